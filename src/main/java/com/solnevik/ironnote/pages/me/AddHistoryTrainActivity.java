/*
 * Lets the user pick a moment that is not in the future and hands it to one of two follow-up
 * screens. trainTime holds the chosen moment: it is set in onCreate, changed only by the date
 * picker, and read both for the date label and for the extras sent when a follow-up button is
 * tapped. Clicks arrive through onViewClicked, which the view binding wires to each clickable
 * view.
 */
package com.solnevik.ironnote.pages.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.dialog.DatePickerDialog;
import com.solnevik.ironnote.pages.main.AgendaListActivity;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.StatusBarFrameLayout;
import com.solnevik.ironnote.views.timepicker.OnPickerSelectListener;
import com.solnevik.util.ToastMaster;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class AddHistoryTrainActivity extends BaseActivity {

    ImageView finish;
    StatusBarFrameLayout statuBar;
    FrameLayout card;
    TextView mDate;
    LinearLayout timeSelectGroup;
    TextView selectAgenda;
    TextView fastStart;

    /**
     * Selected moment, read by refreshDateText and by both follow-up intents.
     */
    private GregorianCalendar trainTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_history);
        // Must run before refreshDateText, since mDate stays null until the binding fills it.
        ButterKnife.bind(this);
        trainTime = new GregorianCalendar();
        // Calendar field 5 is DATE, so the default moment is exactly one day before now.
        trainTime.add(5,-1);
        refreshDateText();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.time_select_group:
                Analytics.sendEvent("History.add.time.CK", null, new String[0]);
                DatePickerDialog.create(this).setColumnsVisible(false, true, true, true, true)
                        .setListener(new OnPickerSelectListener<Calendar>() {
                            @Override
                            public boolean onSelected(Calendar value) {
                                // a history training cannot lie in the future
                                if(value.getTimeInMillis()>System.currentTimeMillis()){
                                    ToastMaster.showToast(AddHistoryTrainActivity.this,"\u4e0d\u80fd\u521b\u5efa\u672a\u6765\u7684\u8bad\u7ec3");
                                    // Rejecting leaves trainTime and the label unchanged.
                                    return false;
                                }
                                // setTime copies the picked instant into this activity's own
                                // calendar instead of keeping the picker's object.
                                trainTime.setTime(value.getTime());
                                refreshDateText();
                                return true;
                            }

                            @Override
                            public void onChanged(Calendar value) {

                            }

                            @Override
                            public boolean isAutoDismiss() {
                                return true;
                            }
                        }).setDate2(trainTime).show();
                break;
            case R.id.select_agenda:
                Analytics.sendEvent("History.add.plan.CK", null, new String[0]);
                Intent intent = new Intent(this, AgendaListActivity.class);
                // Sent as whole seconds since the epoch; for example 1,700,000,123,456 ms becomes
                // 1,700,000,123, dropping the milliseconds.
                intent.putExtra("train_time",trainTime.getTimeInMillis()/1000);
                startActivity(intent);
                break;
            case R.id.fast_start:
                Analytics.sendEvent("History.add.start.CK", null, new String[0]);
                Intent intent2 = new Intent(this, TrainPartSelectActivity.class);
                intent2.putExtra("train_time",trainTime.getTimeInMillis()/1000);
                startActivity(intent2);
                break;
        }
    }

    private void refreshDateText(){
        // The kk pattern counts hours 1 to 24, so half past midnight shows as 24:30 rather than
        // 00:30.
        String timeStr =new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5  kk:mm").format(trainTime.getTime());
        mDate.setText(timeStr);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }
}
