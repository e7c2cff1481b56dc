/*
 * Builds the history content when the dialog is created. It asks TrainManager for the motion's
 * training details, passing the current time, and then, on the UI thread, turns each day into a
 * date header followed by one text line per recorded set. Rows are plain TextViews appended in
 * order to a LinearLayout. The title and the query both read setMotion's values inside onCreate.
 */
package com.solnevik.ironnote.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A motion's history: its recent training days (at most 10, newest first, as TrainManager keeps
 * them) with every set recorded on each day. Call setMotion before show.
 */
public class MotionHistoryDialog extends PickerBaseDialog {

    private int bodyPartId;
    private String motionName;
    private LinearLayout historyList;

    public MotionHistoryDialog(Context context) {
        super(context);
    }

    /**
     * Returns this for chaining; the values are read only when onCreate runs, so a call after the
     * dialog has been created changes nothing on screen.
     */
    public MotionHistoryDialog setMotion(int bodyPartId, String motionName) {
        this.bodyPartId = bodyPartId;
        this.motionName = motionName;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_motion_history);
        ((TextView) findViewById(R.id.history_title)).setText(motionName);
        historyList = findViewById(R.id.history_list);
        findViewById(R.id.history_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The continuation runs on the UI thread because it adds views; a faulted task produces a
        // single non-header line and no rows.
        TrainManager.getInstance().getMotionDetailsHistory(bodyPartId, motionName, System.currentTimeMillis())
                .continueWith(new Continuation<List<List<TrainData.TrainingDetailsBean>>, Object>() {
                    @Override
                    public Object then(Task<List<List<TrainData.TrainingDetailsBean>>> task) throws Exception {
                        if (task.isFaulted()) {
                            Log.e("MotionHistoryDialog", "load motion history failed", task.getError());
                            addLine("加载失败", false);
                            return null;
                        }
                        showDays(task.getResult());
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void showDays(List<List<TrainData.TrainingDetailsBean>> days) {
        // A null or empty result shows one plain message line instead of any day.
        if (days == null || days.isEmpty()) {
            addLine("暂无记录", false);
            return;
        }
        // The formatter uses the device's default time zone, so the header shows the local
        // calendar day of the finish time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Each day list must hold at least one entry, because the header takes its date from the
        // first one; for example, a FinishTime of 90 becomes 90000 ms.
        for (List<TrainData.TrainingDetailsBean> day : days) {
            // FinishTime is in seconds.
            addLine(format.format(new Date(day.get(0).FinishTime * 1000L)), true);
            for (TrainData.TrainingDetailsBean detail : day) {
                // An entry without sets still leaves its day's header in place and adds no lines.
                if (detail.Data == null) {
                    continue;
                }
                for (TrainData.TrainingDetailsBean.DataBean set : detail.Data) {
                    // Type 0 prints weight and unit with no space between them, then the
                    // repetitions; every other type uses the aerobic layout below.
                    if (detail.getMotionType() == 0) {
                        addLine(String.format("第%d组  %s%s × %d次", set.Group, Utils.formatDecimal(set.Weight), set.Unit, set.Num), false);
                    } else {
                        // Aerobic sets keep minutes in Weight and the heart rate in Num.
                        addLine(String.format("第%d组  %s分钟  %dbpm", set.Group, Utils.formatDecimal(set.Weight), set.Num), false);
                    }
                }
            }
        }
    }

    /**
     * Header lines get larger, darker text and extra top padding, which visually separates the
     * days.
     */
    private void addLine(String text, boolean header) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextSize(header ? 15 : 14);
        line.setTextColor(header ? 0xFF222222 : 0xFF555555);
        // The base spacing is 6 dp in pixels: at density 2 this is 12, so a header gets 24 px
        // above it and other lines get 6 px; at density 1.5 it is 9, and 9 / 2 rounds down to 4.
        int padding = (int) (6 * getContext().getResources().getDisplayMetrics().density);
        line.setPadding(0, header ? padding * 2 : padding / 2, 0, padding / 2);
        historyList.addView(line);
    }
}
