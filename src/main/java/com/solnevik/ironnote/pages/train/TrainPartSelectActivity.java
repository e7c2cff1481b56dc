/*
 * Shows a screen where the user picks one or more body parts and then moves on to
 * MotionSelectActivity with the chosen part ids. onCreate fills each item tile from
 * MotionManagerCenter's parallel name and id arrays. Every tile and button click goes through
 * onViewClicked, which flips one slot of partSelected via toggleItem or calls startTraining.
 * partSelected is the only state shared between those paths. The intent extras "create_agenda" and
 * "train_time" are read once in onCreate and later decide the extras passed to the next screen.
 */
package com.solnevik.ironnote.pages.train;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.util.ToastMaster;

import java.util.ArrayList;

public class TrainPartSelectActivity extends BaseActivity {

    ImageView finish;
    TextView mTitle;
    FrameLayout item1;
    FrameLayout item2;
    FrameLayout item3;
    FrameLayout item4;
    FrameLayout item5;
    FrameLayout item6;
    FrameLayout item7;
    TextView mStartText;
    FrameLayout startGroup;
    ViewGroup mTopGroup;


    private boolean createAgenda;//标记从新建计划进入
    private long trainTime;//训练时间
    /**
     * One flag per body part, indexed the same as MotionManagerCenter.bodyPartNames and
     * bodyPartIds, so slot i stands for tile "item(i+1)".
     */
    boolean[] partSelected;

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_part_select);
        ButterKnife.bind(this);

        // When an extra is missing its default is used: createAgenda becomes false and trainTime
        // becomes 0, and startTraining reads 0 as "no time given".
        Intent intent = getIntent();
        if (intent != null) {
            createAgenda = intent.getBooleanExtra("create_agenda", false);
            trainTime = intent.getLongExtra("train_time", 0L);
        }
        mTitle.setText(createAgenda ? "新建计划" : "选择部位");

        // The layout must define ids item1 to itemN, where N is bodyPartNames.length, because each
        // tile is looked up by that generated name.
        partSelected = new boolean[MotionManagerCenter.bodyPartNames.length];
        for (int i = 0; i < partSelected.length; i++) {
            partSelected[i] = false;

            Resources resources = getResources();
            // The id is resolved at runtime from its name, so i = 2 looks for "item3"; this ties
            // tile order to the array order in MotionManagerCenter.
            View itemView = findViewById(resources.getIdentifier("item" + (i + 1), "id", getPackageName()));
            TextView nameText = itemView.findViewById(R.id.item_name);
            ImageView itemImageView = itemView.findViewById(R.id.item_image);

            nameText.setText(MotionManagerCenter.bodyPartNames[i]);
            itemImageView.setImageResource(getPartImageResource(MotionManagerCenter.bodyPartIds[i]));
        }
    }

    /**
     * Maps each tile id to a 1-based position, which toggleItem turns back into a 0-based
     * partSelected index.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.item1:
                toggleItem(view, 1);
                break;
            case R.id.item2:
                toggleItem(view, 2);
                break;
            case R.id.item3:
                toggleItem(view, 3);
                break;
            case R.id.item4:
                toggleItem(view, 4);
                break;
            case R.id.item5:
                toggleItem(view, 5);
                break;
            case R.id.item6:
                toggleItem(view, 6);
                break;
            case R.id.item7:
                toggleItem(view, 7);
                break;
            case R.id.item8:
                toggleItem(view, 8);
                break;
            case R.id.start:
                startTraining();
                break;
        }

    }

    /**
     * Collects the ids of the selected parts as strings, in array order; if only slots 0 and 2 are
     * set, the list holds bodyPartIds[0] and bodyPartIds[2].
     */
    private void startTraining() {
        ArrayList<String> positions = new ArrayList<>();
        for (int i = 0; i < partSelected.length; i++) {
            if (partSelected[i])
                positions.add(String.valueOf(MotionManagerCenter.bodyPartIds[i]));
        }
        // The start button stays clickable even when it is dimmed, so this branch keeps the user
        // here with a prompt when nothing is selected.
        if (positions.isEmpty()) {
            ToastMaster.showToast(this, "请选择部位");
        } else {
            Analytics.sendEvent("Go.start.CK", null);
            final Intent intent = new Intent(this, MotionSelectActivity.class);
            intent.putExtra("position", positions);
            // The next screen's mode depends on whether this screen was opened from plan creation
            // (3) or not (1).
            intent.putExtra("motion_select_mode", createAgenda ? 3 : 1);
            // 0 is the default for a missing extra, so the time is passed on only when the caller
            // supplied one.
            if (trainTime != 0) {
                intent.putExtra("train_time", trainTime);
            }
            startActivity(intent);
            // Closing this screen after starting the next one keeps it off the back stack.
            finish();
        }
    }


    /**
     * Flips one part, updates that tile's selected state and check mark, then restyles the start
     * button from the whole array, not just the flipped slot.
     */
    private void toggleItem(View view, int index) {
        partSelected[index - 1] = !partSelected[index - 1];

        view.findViewById(R.id.item_group).setSelected(partSelected[index - 1]);
        view.findViewById(R.id.item_selected).setVisibility(partSelected[index - 1] ? View.VISIBLE : View.INVISIBLE);

        // Stops at the first selected part: the button becomes fully opaque with the start label.
        for (boolean aPartSelected : partSelected) {
            if (aPartSelected) {
                mStartText.setText("开始训练");
                startGroup.setAlpha(1.0f);
                return;
            }
        }

        // Reached only when no part is selected, so the button is dimmed to half opacity and asks
        // the user to choose.
        mStartText.setText("选择训练部位");
        startGroup.setAlpha(0.5f);
    }

    /**
     * Maps a part id to its tile image, for example 300 returns buwei_jian; any id outside 100 to
     * 700, such as 0, falls back to buwei_youyang.
     */
    private int getPartImageResource(int id) {
        switch (id) {
            case 100:
                return R.drawable.buwei_bei;
            case 200:
                return R.drawable.buwei_xiong;
            case 300:
                return R.drawable.buwei_jian;
            case 400:
                return R.drawable.buwei_tui;
            case 500:
                return R.drawable.buwei_shou;
            case 600:
                return R.drawable.buwei_tun;
            case 700:
                return R.drawable.buwei_fu;
            default:
                return R.drawable.buwei_youyang;
        }
    }
}
