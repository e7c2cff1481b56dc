/*
 * Lets the user browse motions by body part and either pick a single motion or build a list of
 * motions for an agenda, depending on the mode read from the launching intent. onCreate sets the
 * title, the agenda and the position list, then loadMotions fills MotionAdapter asynchronously and
 * marks motions already in the agenda. Taps from the adapter arrive in onItemSelected. In agenda
 * modes it edits selectedMotions and calls refreshSelection to keep the level-one bar, adapter and
 * confirm bar in step; in other modes it returns or forwards the motion at once. The confirm click
 * copies selectedMotions into the agenda and completeSelection hands it on.
 */
package com.solnevik.ironnote.pages.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.partConfig.PartDetail;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.CreateAgendaNameInputDialog;
import com.solnevik.ironnote.pages.main.detail.AgendaDetailActivity;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.Toast;
import com.solnevik.ironnote.views.MotionSelectLevel1View;
import com.solnevik.util.ToastMaster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择动作
 */
public class MotionSelectActivity extends BaseActivity implements MotionAdapter.OnItemSelectedListener, MotionSelectLevel1View.OnMotionDetailShow {
    private static final String TAG = "MotionSelectActivity";
    /**
     * Intent extra key for the mode; a missing extra falls back to MODE_DEFAULT.
     */
    public static final String MOTION_MODE_EXTRA = "motion_select_mode";
    /**
     * 普通模式
     */
    public static final int MODE_DEFAULT = 1;
    /**
     * Picks a single motion and returns it to the caller as the activity result, the same path
     * MODE_REPLACE takes.
     */
    public static final int MODE_PICK_PART = 2;
    /**
     * 创建训练计划
     */
    public static final int MODE_CREATE_AGENDA = 3;

    /**
     * 新增到计划
     */
    public static final int MODE_ADD_TO_AGENDA = 4;

    /**
     * 替换动作
     */
    public static final int MODE_REPLACE = 5;

    /**
     * Overwritten from the intent in onCreate; it decides the title, agendaMode and what a tap or
     * back press does.
     */
    private int motionSelectMode = MODE_DEFAULT;


    /**
     * This view field and the others declared down to mAgendaSelectCount are assigned by
     * MotionSelectActivity_ViewBinding when ButterKnife.bind runs in onCreate, so they are null
     * before that call.
     */
    TextView mTitle;

    MotionSelectLevel1View level1Bar;

    RecyclerView mRecycler;

    FrameLayout mConfirmGroup;

    ViewGroup mConfirmGroup1;

    TextView mConfirmText;
    TextView mAgendaSelectCount;

    /**
     * Set only in the two agenda modes, where onCreate guarantees a non-null action list; it stays
     * null in the other modes, where the confirm bar is hidden.
     */
    AgendaData agenda;

    private MotionAdapter adapter;
    PartDetail partDetail;
    /**
     * Body part ids as strings; when the intent gives none or an empty list, onCreate fills it
     * with every id in MotionManagerCenter.bodyPartIds.
     */
    private List<String> positions;
    /**
     * Read from the train_time extra (0 if absent) and passed on unchanged to the record and
     * agenda detail screens.
     */
    private long trainTime;
    /**
     * True for MODE_CREATE_AGENDA and MODE_ADD_TO_AGENDA; turns on multi-select and the confirm
     * bar.
     */
    private boolean agendaMode;
    /**
     * The current multi-select list in agenda modes, capped at 20 entries by onItemSelected;
     * refreshSelection hands this same list to the level-one bar and the adapter.
     */
    ArrayList<MotionAdapter.SelectMotionWrapper> selectedMotions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_select);
        // Binding must happen before any view field is touched below.
        ButterKnife.bind(this);
        final Intent intent = getIntent();
        if (intent != null) {
            trainTime = intent.getLongExtra("train_time", 0);
            positions = intent.getStringArrayListExtra("position");
            motionSelectMode = intent.getIntExtra(MOTION_MODE_EXTRA, MotionSelectActivity.MODE_DEFAULT);
            agendaMode = motionSelectMode == MotionSelectActivity.MODE_CREATE_AGENDA || motionSelectMode == MODE_ADD_TO_AGENDA;
            if (agendaMode) {
                if (motionSelectMode == MODE_CREATE_AGENDA) {
                    mTitle.setText("新建计划");
                } else {
                    mTitle.setText("新增动作");
                }
                //添加到了计划
                Serializable data = intent.getSerializableExtra("agendaDetail");
                if (data instanceof AgendaData) {
                    agenda = (AgendaData) data;
                } else {
                    agenda = new AgendaData();
                    agenda.code = AgendaManager.generateId();
                }
                // Guarantees a non-null action list, which loadMotions and onViewClicked read
                // without checking.
                if (agenda.action == null) {
                    agenda.action = new ArrayList<>();
                }
            } else if (motionSelectMode == MODE_REPLACE) {
                mTitle.setText("选择替换动作");
                // An empty string stands in when no position was given, so the equals check below
                // cannot hit null; only the string 800 selects filter 2, and every other value
                // selects filter 1.
                String firstPosition = positions != null && !positions.isEmpty() ? positions.get(0) : "";

                if (firstPosition.equals("800")) {
                    level1Bar.setFilter(2);
                } else {
                    level1Bar.setFilter(1);
                }
            }
        }
        level1Bar.setAgendaMode(agendaMode);
        // Runs after the mode block so that MODE_REPLACE reads the caller's own positions before
        // they are defaulted.
        if (positions == null || positions.isEmpty()) {
            positions = new ArrayList<>();
            for (int p : MotionManagerCenter.bodyPartIds) {
                positions.add(String.valueOf(p));
            }
        }
        // The confirm bar is shown only in agenda modes, the only modes where agenda is non-null.
        mConfirmGroup.setVisibility(agendaMode ? View.VISIBLE : View.GONE);
        adapter = new MotionAdapter(this, agendaMode);
        adapter.setOnItemSelectedListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(adapter);
        level1Bar.setListener(this);
        level1Bar.setLevelOne(positions);
        loadMotions();
    }

    /**
     * Loads all motions asynchronously and continues on Task.UI_THREAD_EXECUTOR, so the adapter
     * and view updates in the continuation run on the UI thread.
     */
    private void loadMotions() {
        MotionManagerCenter.getInstance()
                .loadMotionsAsync()
                .continueWith(new Continuation<List<Motion>, Object>() {

                    @Override
                    public Object then(Task<List<Motion>> task) throws Exception {
                        // A null task or result ends the chain without touching the adapter or
                        // showing the guide.
                        if (task == null || task.getResult() == null) return null;
                        List<Motion> res = task.getResult();
                        adapter.setMotions(res);
                        //检查已经被选中的节点
                        if (agenda != null && !agenda.action.isEmpty()) {
                            for (int i = 0; i < res.size(); i++) {
                                Motion motion = res.get(i);
                                for (int j = 0; j < agenda.action.size(); j++) {
                                    AgendaData.ActionBean actionBean = agenda.action.get(j);
                                    if (motion.BodyPartId == actionBean.BodyPartId &&
                                            motion.BodyPartDetailsId == actionBean.BodyPartDetailsId &&
                                            motion.Name.equals(actionBean.name)) {
                                        //此动作被选择过
                                        selectedMotions.add(new MotionAdapter.SelectMotionWrapper(false, motion));
                                    }
                                }

                            }
                            // Runs only when something may have been pre-selected; otherwise the
                            // confirm bar keeps its layout state.
                            refreshSelection();
                        }
                        showAgendaGuide();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Shows a one-time hint anchored to the select indicator of the first bound item row, and only
     * in MODE_CREATE_AGENDA.
     */
    private void showAgendaGuide() {

        // The 500 ms delay gives the recycler time to lay out rows after setMotions; positions
        // with no holder yet return null and are skipped.
        mRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (motionSelectMode != MODE_CREATE_AGENDA) return;
                AppSetting setting = AppSetting.getInstance();
                if (setting.getBoolean("is_add_agenda_guide_show", false)) {
                    return;
                }
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(i);
                    if (holder instanceof MotionAdapter.ItemHolder) {
                        View indicator = holder.itemView.findViewById(R.id.select_indicator);
                        AgendaCreateGuideView guide = new AgendaCreateGuideView(MotionSelectActivity.this);
                        guide.show(MotionSelectActivity.this, indicator);
                        // The flag is stored only once a row was found, so if no ItemHolder is
                        // bound yet the hint can still appear on a later visit.
                        AppSetting.getInstance().putBoolean2("is_add_agenda_guide_show", true);

                        break;
                    }
                }
            }
        }, 500);

    }

    /**
     * Click handler wired by the view binding for the confirm area and the finish button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm_group:
                //完成
                if (selectedMotions.size() == 0) {
                    ToastMaster.showShortToast(this, "请勾选动作");
                } else {
                    //加入到agendas
                    agenda.action.clear();
                    for (int i = 0; i < selectedMotions.size(); i++) {
                        Motion motion = selectedMotions.get(i).motion;
                        AgendaData.ActionBean actionBean = new AgendaData.ActionBean();
                        actionBean.MotionId = motion.Id;
                        actionBean.BodyPartId = motion.BodyPartId;
                        actionBean.BodyPartDetailsId = motion.BodyPartDetailsId;
                        actionBean.name = motion.Name;
                        agenda.action.add(actionBean);
                    }
                    // defaultTitle is cleared before getTitle is read; the title that comes back
                    // prefills the name dialog.
                    agenda.defaultTitle = null;
                    String des = agenda.getTitle();
                    //去创建计划
                    if (motionSelectMode == MODE_CREATE_AGENDA) {
                        CreateAgendaNameInputDialog inputDialog = new CreateAgendaNameInputDialog(this);
                        inputDialog.setName(des).setListener(new CreateAgendaNameInputDialog.OnNameListener() {
                            @Override
                            public void onNameEntered(String name) {
                                agenda.title = name;
                                completeSelection();
                            }
                        }).show();
                    } else {
                        completeSelection();
                    }

                }
                break;
            case R.id.finish:
                onBackPressed();
                break;
        }
    }

    /**
     * Stamps the agenda and hands it on: a new agenda opens AgendaDetailActivity, and an agenda
     * being added to goes back to the caller as RESULT_OK data; other modes do nothing here.
     */
    private void completeSelection() {
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        agenda.createTime = System.currentTimeMillis() / 1000L;
        if (motionSelectMode == MODE_CREATE_AGENDA) {
            Intent intent = new Intent(this, AgendaDetailActivity.class);
            intent.putExtra("agenda_data", agenda);
            intent.putExtra("isCreate", true);
            intent.putExtra("train_time", trainTime);
            // Positions travel along only while the level-one bar is collapsed, copied into an
            // ArrayList because putStringArrayListExtra takes one.
            if (!level1Bar.expanded) {
                ArrayList<String> pos = new ArrayList<>();
                pos.addAll(positions);
                intent.putStringArrayListExtra("position", pos);
            }
            startActivity(intent);
            finish();
        } else if (motionSelectMode == MODE_ADD_TO_AGENDA) {
            Intent intent = new Intent();
            intent.putExtra("agenda_data", agenda);
            setResult(RESULT_OK, intent);
            if (!level1Bar.expanded) {
                ArrayList<String> pos = new ArrayList<>();
                pos.addAll(positions);
                intent.putStringArrayListExtra("position", pos);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (agendaMode) {
            new ConfirmDialog(this)
                    .setDismissOnBack(false)
                    .setButtonTexts("继续创建", "放弃")
                    .setWord("放弃本次操作?")
                    .setListener(
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            MotionSelectActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        } else {
            // In MODE_DEFAULT back goes to TrainPartSelectActivity instead of just closing; the
            // pick and replace modes finish without setting a result.
            if (motionSelectMode == MODE_DEFAULT) {
                Intent detailIntent = new Intent(this, TrainPartSelectActivity.class);
                startActivity(detailIntent);
            }
            finish();
        }
    }

    /**
     * Called by the level-one bar when a part detail is chosen; a null detail is ignored,
     * otherwise it is stored, logged and passed to the adapter.
     */
    @Override
    public void onDetailSelected(PartDetail detail) {
        if (detail == null) return;
        partDetail = detail;
        Analytics.sendEvent("Go.exercise.muscle.CK", null);
        if (adapter != null) {
            adapter.setPartDetail(detail);
        }
    }

    /**
     * Matches by reference identity, not equals, so only the same Motion instance counts as
     * already selected.
     */
    public MotionAdapter.SelectMotionWrapper findWrapper(Motion motion) {
        for (int i = 0; i < selectedMotions.size(); i++) {
            MotionAdapter.SelectMotionWrapper wrapper = selectedMotions.get(i);
            if (wrapper.motion == motion) {
                return wrapper;
            }
        }
        return null;
    }

    @Override
    public void onItemSelected(Motion motion, boolean checked) {
        if (agendaMode) {
            //启用多选模式
            MotionAdapter.SelectMotionWrapper wrapper = findWrapper(motion);
            if (wrapper != null) {
                // A tap that repeats the wrapper's stored state removes it, unless it is the last
                // one; a differing state only shows a toast. Pre-selected wrappers store false.
                if (checked == wrapper.selected)//相同的选中状态
                {
                    if (selectedMotions.size() == 1) {
                        new Toast(this, "至少保留一个动作").show();
                        return;
                    }
                    selectedMotions.remove(wrapper);
                    refreshSelection();
                } else {
                    new Toast(this, "此动作已选择").show();
                }
            } else {
                // Caps the list at 20: with 19 selected a new motion is added, making 20, and the
                // next one is refused with a toast.
                if (selectedMotions.size() == 20) {
                    new Toast(this, "20个动作还不够?").show();
                    return;
                }
                selectedMotions.add(new MotionAdapter.SelectMotionWrapper(checked, motion));
                refreshSelection();
            }
        } else
        //统计常用的动作
        {
            // Only an unchecked tap updates the motion's often-used time.
            if (!checked) {
                MotionManagerCenter.getInstance().updateOftenUseTime(motion);
            }

            // Pick and replace return the motion as RESULT_OK data; any other non-agenda mode
            // opens TrainRecordActivity with train_mode 0 and the train time, then closes.
            if (motionSelectMode == MODE_PICK_PART || motionSelectMode == MODE_REPLACE) {
                Intent data = new Intent();
                data.putExtra("data", motion);
                if (!level1Bar.expanded) {
                    ArrayList<String> pos = new ArrayList<>();
                    pos.addAll(positions);
                    data.putStringArrayListExtra("position", pos);
                }
                //结果返回
                setResult(RESULT_OK, data);
                finish();
            } else {
                //加入
                Intent detailIntent = new Intent(this, TrainRecordActivity.class);
                detailIntent.putExtra("data", motion);
                detailIntent.putExtra("train_mode", 0);
                detailIntent.putExtra("train_time", trainTime);
                if (!level1Bar.expanded) {
                    ArrayList<String> pos = new ArrayList<>();
                    pos.addAll(positions);
                    detailIntent.putStringArrayListExtra("position", pos);
                }
                startActivity(detailIntent);
                finish();
            }
        }
    }


    /**
     * 刷新选中的动作
     */
    private void refreshSelection() {
        level1Bar.setSelectedMotion(selectedMotions);
        adapter.setSelectedWrappers(selectedMotions);
        //修改界面
        if (selectedMotions.size() == 0) {
            mConfirmGroup1.setSelected(false);
            mAgendaSelectCount.setVisibility(View.GONE);
            mConfirmText.setText("勾选动作至该计划");

        } else {
            mConfirmGroup1.setSelected(true);
            mAgendaSelectCount.setVisibility(View.VISIBLE);
            mAgendaSelectCount.setText(String.format("已选%d个动作", selectedMotions.size()));
            mConfirmText.setText("完成创建");
        }

    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }
}
