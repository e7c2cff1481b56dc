/*
 * Shows a bottom-aligned date wheel and reports the picked date to an
 * OnPickerSelectListener<Calendar>. The constructor sets the content view immediately rather than
 * in onCreate, so the picker exists as soon as the object is built and the setters can push values
 * into it before show(). The picker's change callback keeps the shared calendar field in step with
 * the wheels. The confirm button passes that same instance to the listener, whose return value
 * decides whether the dialog closes. Cancel closes it only when the listener asks for
 * auto-dismiss, or always when there is no listener.
 */
package com.solnevik.ironnote.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.timepicker.CanShow;
import com.solnevik.ironnote.views.timepicker.DatePickerView;
import com.solnevik.ironnote.views.timepicker.OnPickerSelectListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialog extends PickerBaseDialog
        implements CanShow,  DatePickerView.onDateChangedListener {

    Context context;

    private DatePickerView picker;
    private final View confirmView;
    private final View cancelView;
    private OnPickerSelectListener<Calendar> listener;
    /**
     * Starts at the current time, so an unconfigured picker opens on today; this one instance is
     * reused for every callback.
     */
    private Calendar calendar = new GregorianCalendar();
    private Calendar minDate;
    private Calendar maxDate;

    public DatePickerDialog (Context context) {
        super(context,R.style.TimePicker);
        setContentView(R.layout.pop_datepicker);
        this.context = context;
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        picker = (DatePickerView) findViewById(R.id.date_picker);
        picker.setDateChangedListener(this);
        picker.setRollYear(true);


        updateDate();
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null ) {
                    // A false return from onSelected keeps the dialog open; with no listener,
                    // confirm always closes it.
                    if(listener.onSelected(calendar)){
                        hide();
                    }
                } else {
                    hide();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    if(listener.isAutoDismiss()) {
                        hide();
                    }
                } else {
                    hide();
                }

            }
        });
    }

    public DatePickerDialog setListener(OnPickerSelectListener<Calendar> listener) {
        this.listener = listener;
        return this;
    }
    /**
     * Copies the time in milliseconds, so later changes to the caller's object do not reach the
     * picker.
     */
    public DatePickerDialog setDate2(GregorianCalendar date){
        calendar.setTimeInMillis(date.getTimeInMillis());
        updateDate();
        return this;
    }

    public DatePickerDialog setMinDate2(Calendar minDate) {
        this.minDate = minDate;
        if(picker != null ) {
            picker.setMinDate(minDate);
        }
        return this;
    }
    public DatePickerDialog setMaxDate2(Calendar maxDate) {
        this.maxDate = maxDate;
        if(picker != null ) {
            picker.setMaxDate(maxDate);
        }
        return this;
    }

    public static DatePickerDialog create(Context context) {
        return new DatePickerDialog(context);
    }

    /**
     * Passes the five flags to the picker's setFieldsVisible in the same order.
     */
    public DatePickerDialog setColumnsVisible(boolean y,boolean m,boolean d,boolean h,boolean mi){
        picker.setFieldsVisible(y,m,d,h,mi);
        return this;
    }

    private void updateDate() {
        picker.setDate(calendar);
    }

    @Override
    public void show() {
        super.show();
    }
    @Override
    public void hide() {
        // Dismisses only while showing, so hide() on a closed dialog does nothing.
        if(isShowing2()){
            dismiss();
        }
    }

    @Override
    public boolean isShowing2() {
        return isShowing();
    }

    /**
     * Empty, so any requested duration has no effect here.
     */
    @Override
    public void setDuration(int duration) {
    }



    /**
     * Keeps calendar in step with the wheels, so onSelected receives the last picked date. The same
     * Calendar instance is passed every time.
     */
    @Override
    public void onDateChanged(GregorianCalendar data) {
        calendar.setTime(data.getTime());
        if(listener != null ) listener.onChanged(data);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
