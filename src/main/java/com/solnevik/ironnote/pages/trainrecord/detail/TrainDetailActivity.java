/*
 * Shows one finished training record passed in the launching Intent under the "data" extra:
 * summary totals, title, body part, finish date, and a list of exercises fed to
 * TrainDetailAdapter. Scrolling the NestedScrollView past a small threshold fades in the status
 * bar background, and returning near the top fades it out again. Buttons open editing or sharing
 * with the same record, delete it after a confirmation, or turn it into a new agenda. EventBus
 * handlers rebind the page when the same record, matched by LocalId, changes elsewhere, and close
 * the page when another screen deletes that record.
 */
package com.solnevik.ironnote.pages.trainrecord.detail;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.SaveToAgendaDialog;
import com.solnevik.ironnote.event.TrainDataChangeEvent;
import com.solnevik.ironnote.event.TrainDataDeleteEvent;
import com.solnevik.ironnote.pages.main.detail.AgendaDetailActivity;
import com.solnevik.ironnote.pages.train.share.ShareTrainActivity;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.Utils;
import com.solnevik.ironnote.views.StatusBarFrameLayout;
import com.solnevik.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainDetailActivity extends BaseActivity {

    ImageView mBack;
    TextView mTrainPosition;
    TextView mDate;
    TextView mDateTotal;
    TextView mCountTotal;
    TextView mFeeling;
    TextView mEdit;
    TextView mShare;
    TextView mTitalWeight;
    RecyclerView mRecyclerView;
    ImageView mDeleteView;
    TextView mSource;
    TextView mCreateAgenda;
    TextView timePre;
    TextView weightPre;
    TextView countPre;
    TextView feelingPre;
    StatusBarFrameLayout top;
    ViewGroup mStatusBar;
    NestedScrollView mNestedScrollView;
    private TrainData trainData;
    private TrainDetailAdapter adapter;

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated and its views bound before initRecyclerView, which uses
        // mRecyclerView, and before bindTrainData, which fills the bound TextViews and the
        // adapter.
        setContentView(R.layout.acitivity_train_detail);
        ButterKnife.bind(this);
        initRecyclerView();
        Intent intent = getIntent();
        if (intent != null) {
            TrainData trainData = (TrainData) intent
                    .getSerializableExtra("data");
            if (trainData != null) {
                bindTrainData(trainData);
            }
        }
        // Scroll offset at or below which the page counts as being at the top; it is compared with
        // scrollY on every scroll change.
        final int threshold = UiUtil.dp2px(TrainDetailActivity.this,20);
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView NestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                animateStatusBar(scrollY <=threshold);
            }
        });

    }
    /**
     * Starts true, matching an unscrolled page, so scroll events that stay within the threshold
     * trigger no animation.
     */
    private boolean atTop = true;
    ValueAnimator statusBarAnimator;
    // Fades the status bar background out at the top of the page and in once scrolled down.
    private void animateStatusBar(boolean atTop) {
        // Scroll callbacks arrive on every small movement, so returning when the state is
        // unchanged keeps a running fade from restarting on each one.
        if(this.atTop==atTop){
            return;
        }
        this.atTop = atTop;
        if(statusBarAnimator==null){
            statusBarAnimator = ValueAnimator.ofFloat();
            statusBarAnimator.setDuration(260);
        }
        // A reversal during a running fade cancels it and restarts from the full end value, so the
        // colour can jump instead of continuing from its current alpha.
        if(statusBarAnimator.isStarted()){
            statusBarAnimator.cancel();
        }
        statusBarAnimator.setFloatValues(this.atTop?1f:0f,this.atTop?0f:1f);
        // The listeners are cleared before one is added, so only one listener writes the colour
        // even though this code runs on every transition.
        statusBarAnimator.removeAllUpdateListeners();
        statusBarAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // The animated fraction becomes the alpha of a fixed dark grey; for example, 0.5
                // gives (int) 127.5, which is 127.
                mStatusBar.setBackgroundColor(Color.argb((int) (value * 255),51,54,58));
            }
        });
        statusBarAnimator.start();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        adapter = new TrainDetailAdapter();
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Stores the record first, so a record with no exercises still becomes the target of edit,
     * share, delete and event matching. In that case the method returns without touching any view.
     */
    private void bindTrainData(TrainData trainData) {
        if (trainData == null) {
            return;
        }
        this.trainData = trainData;
        List<TrainData.TrainingDetailsBean> list = trainData.TrainingDetails;
        if (list == null || list.isEmpty()) {
            return;
        }
        String unit = trainData.getUnit();
        float weight = trainData.getTrainTotalWeight(unit);
        // When the total weight is zero, the weight row is relabelled to show the feeling text and
        // the separate feeling caption is hidden. Otherwise the weight is shown with its unit and
        // the feeling goes on its own row.
        if (weight == 0) {
            weightPre.setText("感受:");
            feelingPre.setVisibility(View.GONE);
            mTitalWeight.setText(String.format("%s", trainData.getFeelString()));
        } else {
            mTitalWeight.setText(String.format("%s%s", Utils.formatDecimal(weight), unit));
            mFeeling.setText(String.format("%s", trainData.getFeelString()));
        }
        // The int cast truncates the minutes, so 45.9 shows as 45. The count is the number of
        // exercise entries, not the number of sets.
        mDateTotal.setText(String.format("%d分钟", (int) trainData.getTotalTimeForMinute()));
        mCountTotal.setText(String.format("%d个", list.size()));
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String bodyPartName = MotionManagerCenter.getBodyPartName(list.get(i).BodyPartId);
            if (!strings.contains(bodyPartName)) {
                strings.add(bodyPartName);
            }
        }
        // The create-agenda button appears only when IsSavePlan equals 1.
        mCreateAgenda.setVisibility(this.trainData.IsSavePlan == 1 ? View.VISIBLE : View.GONE);
        mTrainPosition.setText(this.trainData.getTitle());
        mSource.setText(this.trainData.getTrainPart());
        mDate.setText(trainData.getFinishTimeSimpleString("yyyy年M月dd日"));
        adapter.setTrainingDetails(list);
    }

    /**
     * Rebinds only when the changed record has the same LocalId as the one shown, so updates to
     * other records are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainDataChangeEvent event) {
        if (event != null && event.trainData != null && event.trainData.LocalId == trainData.LocalId) {
            bindTrainData(event.trainData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainDataDeleteEvent event) {
        if (event == null) {
            return;
        }
        // Position 1 is what showDeleteDialog posts for a delete made on this page, which has
        // already finished itself, so those events are skipped here.
        if (event.position == 1) {
            return;
        }
        if (event.trainData != null && event.trainData.LocalId == trainData.LocalId) {
            finish();
        }
    }


    /**
     * Handles clicks from the bound back, delete, create-agenda, edit and share views. Edit and
     * share pass the current record under the same "data" key that onCreate reads.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete_icon:
                showDeleteDialog();
                break;
            case R.id.create_agenda:
                showSaveToAgendaDialog();
                break;
            case R.id.edit:
                Analytics.sendEvent("Train.detail.edit.CK", null, new String[0]);
                Intent intentEdit = new Intent(TrainDetailActivity.this, TrainDetailEditActivity.class);
                intentEdit.putExtra("data", trainData);
                startActivity(intentEdit);
                break;
            case R.id.share:
                Analytics.sendEvent("Train.detail.share.CK", null, new String[0]);
                Intent intent = new Intent(TrainDetailActivity.this, ShareTrainActivity.class);
                intent.putExtra("data", trainData);
                startActivity(intent);
                break;
        }
    }

    private void showSaveToAgendaDialog() {
        new SaveToAgendaDialog(this)
                .setListener(new SaveToAgendaDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        saveAsAgenda();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * Builds a new agenda from the record: a fresh code from AgendaManager, the record's title and
     * part description, a creation time in whole seconds, and one action per exercise. Each
     * action's sort equals its list index and copies the ids and motion name, but not the set
     * data. IsSavePlan is set to 0 on the in-memory record, then the agenda opens in create mode
     * and this page closes.
     */
    private void saveAsAgenda() {
        AgendaData agendaData = new AgendaData();
        trainData.IsSavePlan = 0;
        agendaData.code = AgendaManager.generateId();
        agendaData.title = trainData.getTitle();
        agendaData.partDesc = trainData.getTrainPart();
        agendaData.createTime = System.currentTimeMillis() / 1000L;
        agendaData.action = new ArrayList<>();
        for (int i = 0; i < trainData.TrainingDetails.size(); i++) {
            TrainData.TrainingDetailsBean trainingDetailsBean = trainData.TrainingDetails.get(i);
            AgendaData.ActionBean actionBean = new AgendaData.ActionBean();
            actionBean.sort = i;
            actionBean.BodyPartId = trainingDetailsBean.BodyPartId;
            actionBean.BodyPartDetailsId = trainingDetailsBean.BodyPartDetailsId;
            actionBean.name = trainingDetailsBean.MotionName;
            actionBean.MotionId = trainingDetailsBean.MotionId;
            agendaData.action.add(actionBean);
        }
        Intent intent = new Intent(this, AgendaDetailActivity.class);
        intent.putExtra("agenda_data", agendaData);
        intent.putExtra("isCreate", true);
        startActivity(intent);
        finish();
    }

    private void showDeleteDialog() {
        new ConfirmDialog(this).setWord("确认删除整个训练？")
                .setListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // On confirmation the page closes, the record is deleted by LocalId, and a
                        // TrainDataDeleteEvent with position 1 notifies other subscribers; this
                        // page's own handler ignores that position.
                        finish();
                        TrainManager.getInstance().deleteTrainData(trainData.LocalId);
                        EventBus.getDefault().post(new TrainDataDeleteEvent(trainData, 1));
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }
}
