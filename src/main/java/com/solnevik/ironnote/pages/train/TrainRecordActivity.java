/*
 * Runs one workout-recording session. The session is built from a saved JSON snapshot, an agenda
 * extra or a single motion extra, and each exercise is shown as a card in a pager. A custom
 * keyboard is used to enter group values. Other motions are picked in MotionSelectActivity to add
 * or replace one. Finishing keeps only the valid groups, works out the duration and the distinct
 * body parts, and hands the result to TrainFinishActivity. trainData, positions and editMode are
 * shared by every handler, and onPause saves trainData and positions as the snapshot that restore
 * mode reads back unless the session was finished.
 */
package com.solnevik.ironnote.pages.train;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.RestTimerDialog;
import com.solnevik.ironnote.dialog.TimerSelectDialog;
import com.solnevik.ironnote.pages.train.share.TrainFinishActivity;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.EditCardTrainGroupView;
import com.solnevik.ironnote.views.EditCardView;
import com.solnevik.ironnote.views.ScrollStateView;
import com.solnevik.ironnote.views.StatusBarFrameLayout;
import com.solnevik.ironnote.views.pagerView.TrainPagerView;
import com.solnevik.util.ToastMaster;
import com.solnevik.util.UiUtil;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainRecordActivity extends BaseActivity implements EditCardView.OnActionListener {

    /**
     * Read in parseIntent with MODE_MOTION as the default, so any value other than MODE_RESTORE or
     * MODE_AGENDA takes the single-motion branch.
     */
    public static final String EXTRA_TRAIN_MODE = "train_mode";
    public static final int MODE_RESTORE = 1;
    public static final int MODE_AGENDA = 2;
    public static final int MODE_MOTION = 0;
    private static final String TAG = "TrainRecordActivity";

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, so initPager and parseIntent
     * must come after that call.
     */
    @BindView(R.id.root)
    LinearLayout mRoot;
    @BindView(R.id.status_bar)
    StatusBarFrameLayout mStatuBar;
    @BindView(R.id.pre_motion)
    TextView mPreMotion;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.next_motion)
    TextView mNextMotion;
    @BindView(R.id.add_train)
    TextView mAddTrain;
    /**
     * Takes focus in clearPagerFocus, so no card input is left focused once the keyboard is
     * dismissed.
     */
    @BindView(R.id.ghost_edittext)
    EditText mGhostEditText;
    @BindView(R.id.finish_train)
    TextView mFinishTrain;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.switcher)
    ViewSwitcher mSwitcher;
    @BindView(R.id.scroll_view)
    ScrollStateView mScrollView;
    @BindView(R.id.train_pager_view)
    TrainPagerView mTrainPagerView;
    private TrainRecordAdapter adapter;

    /**
     * Stays null only if restore mode finds no usable snapshot or agenda mode gets no AgendaData;
     * collectValidDetails and openMotionSelect check for null.
     */
    private TrainData trainData;

    /**
     * Starts as the app's weight unit label and is replaced by the restored snapshot's unit;
     * addGroups uses it for new weight groups.
     */
    String unit;
    /**
     * Taken from the "train_time" extra; 0 means saveAndFinish stamps FinishTime with the current
     * time.
     */
    private long trainTime;

    /**
     * Set by card action 2 and cleared by the confirm or cancel buttons; hideOtherCards does
     * nothing while it is false.
     */
    private boolean editMode = false;

    private int trainMode = MODE_MOTION;
    KeyboardTouchListener keyboardTouchListener;
    /**
     * Request codes that onActivityResult matches to tell an added motion from a replaced one.
     */
    private int REQUEST_ADD_MOTION = 888;
    private int REQUEST_REPLACE_MOTION = 889;
    private KeyboardUtil keyboardUtil;
    /**
     * Position strings passed to MotionSelectActivity; an add-motion result replaces them and
     * onPause saves them.
     */
    private ArrayList<String> positions;
    /**
     * Set in saveAndFinish before finish(), so the onPause that follows does not write a resume
     * snapshot.
     */
    private boolean finished = false;
    /**
     * The card's detail chosen in openMotionReplace, kept across the selection screen so
     * onActivityResult can change its fields in place.
     */
    TrainData.TrainingDetailsBean replacingDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_record);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // Read before initPager and parseIntent because parseIntent's addGroups calls and
        // loadTrainData both use unit.
        unit = AppSetting.getWeightUnitLabel();
        // Must run before parseIntent, since loadTrainData calls adapter.setItems and the adapter
        // is created here.
        initPager();
        parseIntent(intent);
        // A touch anywhere on the root clears pending deletes on every card; returning false lets
        // the touch carry on to other handlers.
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideOtherCards(null);
                return false;
            }
        });

        mScrollView.setOnScrollChangeListener(new ScrollStateView.OnScrollChangeListener() {
            @Override
            public void onScrolled(int action) {

            }

            @Override
            public void onTouch2() {
                hideOtherCards(null);
            }
        });
    }

    private void initPager() {
        // Runs first because the adapter constructor takes keyboardUtil and keyboardTouchListener.
        initKeyboard();
        Typeface ding = Typeface.createFromAsset(getAssets(), "font/DINPro-Medium.otf");
        mTime.setTypeface(ding);
        // Shows e.g. "60s" when the rest timer is on and "off" otherwise; the timer dialog's
        // dismiss listener repeats this expression.
        mTime.setText(AppSetting.isTimerEnable() ? AppSetting.getTimerTime() + "s" : "off");
        adapter = new TrainRecordAdapter(this, keyboardUtil, this, keyboardTouchListener);
        mTrainPagerView.setAdapter(adapter);
    }

    private void parseIntent(Intent intent) {
        positions = intent.getStringArrayListExtra("position");
        trainTime = intent.getLongExtra("train_time", 0L);
        trainMode = intent.getIntExtra(EXTRA_TRAIN_MODE, MODE_MOTION);

        // Restore mode reads the JSON written by onPause: a "position" array and a "data" object.
        // Positions come from the intent first and are replaced only when the array is present.
        if (trainMode == MODE_RESTORE) {
            String lastData = AppSetting.getLastTrainData();
            if (!TextUtils.isEmpty(lastData)) {
                JSONObject jsonObject = JSONObject.parseObject(lastData);
                if (jsonObject != null) {
                    JSONArray posArray = jsonObject.getJSONArray("position");
                    if (posArray != null) {
                        positions = new ArrayList<>();
                        positions.addAll(posArray.toJavaList(String.class));
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        // This local shadows the field; loadTrainData is what assigns the field.
                        TrainData trainData = data.toJavaObject(TrainData.class);
                        unit = trainData.getUnit();
                        // Every restored session is flagged createWithAgenda, so updateButtons
                        // switches between next and add on it.
                        trainData.createWithAgenda = true;
                        loadTrainData(trainData);
                    }
                }
            }
        } else if (trainMode == MODE_AGENDA) {
            {
                // Agenda mode builds one detail per agenda action and loads them all at once.
                Serializable extra = intent.getSerializableExtra("agenda_data");
                if (extra instanceof AgendaData) {
                    agendaData = (AgendaData) extra;
                    trainData = new TrainData();
                    // Not uploaded yet, as in motion mode.
                    trainData.isUpdate = 0;
                    trainData.IsSavePlan = 0;
                    trainData.TrainName = agendaData.getTitle();
                    // Until saveAndFinish runs, FinishTime holds the start time in seconds.
                    trainData.FinishTime = System.currentTimeMillis() / 1000;
                    trainData.TrainingDetails = new ArrayList<>();
                    if (agendaData.action != null) {
                        for (int i = 0; i < agendaData.action.size(); i++) {
                            AgendaData.ActionBean actionBean = agendaData.action.get(i);
                            TrainData.TrainingDetailsBean detail = new TrainData.TrainingDetailsBean();
                            detail.MotionName = actionBean.name;
                            detail.BodyPartId = actionBean.BodyPartId;
                            detail.MotionId = actionBean.MotionId;
                            detail.BodyPartDetailsId = actionBean.BodyPartDetailsId;
                            detail.img = actionBean.img;
                            detail.remark = actionBean.remark;
                            // The value becomes the number of empty groups: 3 for a
                            // non-recommended agenda whose detail has getMotionType() 0, otherwise
                            // 1. For example, every action in a recommended agenda starts with one
                            // group.
                            int type = 0;
                            if (!agendaData.isRecommend && detail.getMotionType() == 0) {
                                type = 3;
                            } else {
                                type = 1;
                            }
                            addGroups(detail, unit, type);
                            trainData.TrainingDetails.add(detail);
                        }
                    }
                    // With this flag set, updateButtons shows the add button on the last card
                    // instead of next.
                    trainData.createWithAgenda = true;
                    loadTrainData(trainData);
                }
            }
        } else {
            // Motion mode starts with one detail. If the "data" extra is missing it returns before
            // loadTrainData, so the adapter gets no items.
            trainData = new TrainData();
            trainData.isUpdate = 0;
            trainData.IsSavePlan = 1;
            trainData.FinishTime = System.currentTimeMillis() / 1000;
            trainData.TrainingDetails = new ArrayList<>();
            Motion data = (Motion) intent.getSerializableExtra("data");
            if (data == null) {
                return;
            }
            TrainData.TrainingDetailsBean detail = createDetailBean(data, unit);
            trainData.TrainingDetails.add(detail);
            // With this flag false, updateButtons returns early and the next and add visibility
            // stay as the layout sets them.
            trainData.createWithAgenda = false;
            loadTrainData(trainData);
        }
    }

    private void initKeyboard() {
        keyboardUtil = new KeyboardUtil(this, mRoot, mScrollView);
        // Keyboard state 2 clears the pager focus so no card keeps a focused input.
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyboardStateChanged(int state, EditText focusedEditText) {
                if (state == 2) {
                    clearPagerFocus();
                }
            }
        });
        // Input-finish state 1 asks the focused card to show the keyboard for its focused input;
        // state 2 tries to complete the focused group.
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int state, EditText focusedEditText) {
                if (state == 1) {
                    onInputFinished(focusedEditText);
                } else if (state == 2) {
                    confirmInput(true);
                }
            }
        });

        keyboardTouchListener = new KeyboardTouchListener(keyboardUtil, 9, -1) {
            @Override
            public int getTouchPosition(View v) {
                View target = mScrollView.findViewById(v.getId());
                Log.d(TAG, "getScrollTo: ");
                return -1;
            }
        };
        // A click on the scroll view hides the keyboard without completing the focused group.
        mScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmInput(false);
            }
        });
    }

    /**
     * Returns null when nothing in the pager has focus; otherwise returns the first card reporting
     * hasFocusInside. Every pager child is cast to EditCardView, so the pager must hold only
     * those.
     */
    private EditCardView findEditingCard() {
        EditCardView result = null;
        View focusView = mTrainPagerView.findFocus();
        if (focusView == null) {
            return null;
        }
        for (int i = 0; i < mTrainPagerView.getChildCount(); i++) {
            EditCardView child = (EditCardView) mTrainPagerView.getChildAt(i);
            if (child.hasFocusInside()) {
                result = child;
                break;
            }
        }
        return result;
    }

    /**
     * With feedback on and an unfinished focused group: a value completes the group, opens the
     * rest timer if it is enabled, and keeps the keyboard open; no value shows a toast and also
     * keeps it open. In every other case the keyboard is hidden.
     */
    private void confirmInput(boolean feedback) {
        EditCardView editCardView = findEditingCard();
        if (editCardView != null && feedback) {
            EditCardTrainGroupView item = editCardView.getFocusItem();
            if (item != null && !item.isCompleteGroup()) {
                if (item.hasValue()) {
                    editCardView.completeFocusGroup(true);
                    if (AppSetting.isTimerEnable()) {
                        RestTimerDialog timerDialog = new RestTimerDialog(this);
                        timerDialog.setOwnerActivity(this);
                        timerDialog.show();
                    }
                    return;
                } else {
                    // The toast text depends on the group's inputMode: 0 gets one message, any
                    // other mode the other.
                    ToastMaster.show(this, item.inputMode == 0 ? "训练次数不能为空" : "训练时间不能为空");
                    return;
                }
            }
        }
        hideKeyboard();
    }

    /**
     * finishTrain calls this before collectValidDetails, so every card runs
     * completeFocusGroup(false) before the data is filtered.
     */
    private void clearCardEditing() {
        for (int i = 0; i < mTrainPagerView.getChildCount(); i++) {
            EditCardView child = (EditCardView) mTrainPagerView.getChildAt(i);
            child.completeFocusGroup(false);
        }
    }

    /**
     * The isShow guard avoids hiding a keyboard that is not shown; pager focus is cleared either
     * way.
     */
    private void hideKeyboard() {
        if (keyboardUtil != null && keyboardUtil.isShow) {
            keyboardUtil.hideKeyboard();
        }

        clearPagerFocus();
    }

    private void clearPagerFocus() {
        View view = mTrainPagerView.findFocus();
        if (view != null) {
            view.clearFocus();
        }
        mGhostEditText.requestFocus();
    }

    /**
     * Looks up the card holding focus and lets it show the keyboard for its focused input; does
     * nothing if no card has focus.
     */
    private void onInputFinished(EditText toView) {
        EditCardView itemView = findEditingCard();
        if (itemView == null) {
            return;
        }
        itemView.showKeyboardForFocus(keyboardUtil);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While keyboardUtil.isShow is set, back only closes the keyboard. Otherwise it reaches
        // onBackPressed and the finish confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideKeyboard();
                keyboardUtil.hideKeyboardLayout();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finishTrain(true);
    }

    /**
     * Set only in parseIntent's agenda branch and read only there.
     */
    AgendaData agendaData;

    @Override
    public void onAction(int action, EditCardView card, final TrainData.TrainingDetailsBean detail) {
        // Deleting the last remaining motion offers a restart: the user confirms,
        // MotionSelectActivity opens with the current positions, and this activity finishes. With
        // more than one motion the detail is just removed.
        if (action == 1) {
            // 删除动作
            if (trainData.TrainingDetails.size() == 1) {
                new ConfirmDialog(this).setWord("是否选择新动作重新开始？")
                        .setButtonTexts("取消", "重新选择")
                        .setListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(TrainRecordActivity.this, MotionSelectActivity.class);
                                if (positions != null) {
                                    intent.putStringArrayListExtra("position", positions);
                                }
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
            } else {
                removeDetail(card, detail);
            }
        } else if (action == 7) {
            // 更换动作
            openMotionReplace(detail);
        } else if (action == 4) {
            Analytics.sendEvent("Go.log.edit.set.delete.CK", null);
            // Actions 3 and 4 clear pending deletes on every card except the one that raised the
            // action.
            hideOtherCards(card);
        } else if (action == 2) {
            // 进入编辑模式
            Analytics.sendEvent("Go.log.edit.CK", null);
            editMode = true;
            updateEditMode();
        } else if (action == 3) {
            Analytics.sendEvent("Go.log.edit.card.delete.CK", null);
            hideOtherCards(card);
        } else if (action == 5) {
            hideKeyboard();
        } else if (action == 6) {
            confirmInput(true);
        } else if (action == 8) {
            // 滚动使焦点输入框不被键盘遮挡
            scrollToFocus(card);
        }

    }

    /**
     * Posted so the position is read after layout. bottom is the space from the view's top to the
     * screen bottom, and the keyboard is taken as 406dp. On a 2000px screen at density 3 with the
     * view at y=1500, bottom is 500, the keyboard is 1218px, and the view scrolls by 718px.
     */
    private void scrollToFocus(EditCardView card) {
        View view = card.findFocus();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    int[] l = new int[2];
                    view.getLocationOnScreen(l);
                    int bottom = UiUtil.getScreenHeight(TrainRecordActivity.this) - l[1];
                    int keyboardHeight = UiUtil.dp2px(TrainRecordActivity.this, 406.0F);
                    if (bottom < keyboardHeight) {
                        mScrollView.smoothScrollBy(0, keyboardHeight - bottom);
                    }
                }
            });
        }
    }

    /**
     * Does nothing outside edit mode; passing null clears pending deletes on every card.
     */
    private void hideOtherCards(EditCardView detailView) {
        if (!editMode) return;
        for (int i = 0; i < mTrainPagerView.getChildCount(); i++) {
            EditCardView edit = (EditCardView) mTrainPagerView.getChildAt(i);
            if (edit != detailView)
                edit.clearPendingDelete();
        }
    }

    /**
     * Marks the plan as changed, gives the adapter the same list again, and refreshes the buttons,
     * which also hides the keyboard.
     */
    private void removeDetail(EditCardView card, TrainData.TrainingDetailsBean detail) {
        trainData.TrainingDetails.remove(detail);
        trainData.IsSavePlan = 1;
        adapter.setItems(trainData.TrainingDetails);
        updateButtons();

    }

    /**
     * Appends the new detail, marks the plan as changed, and moves the pager one card forward.
     */
    private void addMotion(Motion motion) {
        TrainData.TrainingDetailsBean detail = createDetailBean(motion, unit);
        trainData.TrainingDetails.add(detail);
        trainData.IsSavePlan = 1;
        adapter.setItems(trainData.TrainingDetails);
        mTrainPagerView.scrollToNext();
        updateButtons();
    }


    /**
     * Gives 3 empty groups when the detail's getMotionType() is 0 and 1 otherwise; unlike the
     * agenda branch, there is no recommended-agenda check.
     */
    public static TrainData.TrainingDetailsBean createDetailBean(Motion data, String unit) {
        TrainData.TrainingDetailsBean detail = new TrainData.TrainingDetailsBean();
        detail.MotionId = data.Id;
        detail.MotionName = data.Name;
        detail.BodyPartDetailsId = data.BodyPartDetailsId;
        detail.BodyPartId = data.BodyPartId;
        int type = 0;
        if (detail.getMotionType() == 0) {
            type = 3;
        } else {
            type = 1;
        }
        addGroups(detail, unit, type);
        return detail;
    }

    /**
     * Appends count incomplete groups numbered after the existing ones. If Data holds 2 entries
     * and count is 3, groups 3, 4 and 5 are added. Motion type 0 uses the given unit and any other
     * type uses "min". Null details and counts of zero or less change nothing.
     */
    public static void addGroups(TrainData.TrainingDetailsBean detail, String unit, int count) {
        if (detail == null) return;
        if (count <= 0) return;
        if (detail.Data == null) {
            detail.Data = new ArrayList<>();
        }
        int start = detail.Data.size();
        for (int i = 0; i < count; i++) {
            TrainData.TrainingDetailsBean.DataBean dataBean = new TrainData.TrainingDetailsBean.DataBean();
            dataBean.isComplete = false;
            dataBean.Group = start + i + 1;
            dataBean.Unit = detail.getMotionType() == 0 ? unit : "min";
            detail.Data.add(dataBean);
        }
    }

    private void loadTrainData(TrainData trainData) {
        this.trainData = trainData;
        // The unit is set before the items, so the cards are built with the session's unit.
        adapter.setSetting(unit);
        adapter.setItems(trainData.TrainingDetails);
        updateButtons();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_MOTION && resultCode == RESULT_OK && data != null) {
            final Motion motion = (Motion) data.getSerializableExtra("data");
            if (motion == null) {
                return;
            }
            // Replaced with whatever the picker returned, which can be null.
            positions = data.getStringArrayListExtra("position");
            if (trainData.TrainingDetails == null) {
                trainData.TrainingDetails = new ArrayList<>();
            }
            // With no details yet, the start time is reset to now, because FinishTime measures the
            // session duration.
            if (trainData.TrainingDetails.isEmpty()) {
                trainData.FinishTime = System.currentTimeMillis() / 1000;
            }

            addMotion(motion);
        } else if (requestCode == REQUEST_REPLACE_MOTION && resultCode == RESULT_OK && data != null) {
            final Motion motion = (Motion) data.getSerializableExtra("data");
            if (replacingDetail == null || motion == null) {
                return;
            }
            // Only the body part and motion fields are overwritten; the detail's groups, img and
            // remark are kept.
            this.replacingDetail.BodyPartId = motion.BodyPartId;
            this.replacingDetail.BodyPartDetailsId = motion.BodyPartDetailsId;
            this.replacingDetail.MotionId = motion.Id;
            this.replacingDetail.MotionName = motion.Name;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pushes the flag to every card and shows switcher child 1 in edit mode or child 0 outside it.
     */
    private void updateEditMode() {
        for (int i = 0; i < mTrainPagerView.getChildCount(); i++) {
            EditCardView edit = (EditCardView) mTrainPagerView.getChildAt(i);
            edit.setEditMode(editMode);
        }
        if (editMode) {
            mSwitcher.setDisplayedChild(1);
        } else {
            mSwitcher.setDisplayedChild(0);
        }
    }

    @OnClick({R.id.time, R.id.pre_motion, R.id.next_motion, R.id.add_train, R.id.finish_train, R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.time:
                Analytics.sendEvent("Timer.CK", null);
                TimerSelectDialog timerSelectDialog = new TimerSelectDialog(this);
                // The label is refreshed on dismiss because the dialog may change the timer
                // settings.
                timerSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mTime.setText(AppSetting.isTimerEnable() ? AppSetting.getTimerTime() + "s" : "off");
                    }
                });
                timerSelectDialog.setOwnerActivity(this);
                timerSelectDialog.show();
                break;
            case R.id.pre_motion:
                mTrainPagerView.scrollToPrevious();
                updateButtons();
                break;
            case R.id.next_motion:
                // On the last card, next opens the motion picker instead of scrolling.
                if (mTrainPagerView.hasNext()) {
                    mTrainPagerView.scrollToNext();
                    updateButtons();
                } else {
                    openMotionSelect();
                }

                break;
            case R.id.add_train:
                if (editMode) {
                    Analytics.sendEvent("Go.log.edit.add.CK", null);
                } else {
                    Analytics.sendEvent("Go.log.add.CK", String.valueOf(mTrainPagerView.getChildCount()));
                }
                // For agenda or restored sessions, a dialog lets the user add more (confirm) or
                // end now (cancel), which skips the finish confirmation.
                if (trainData.createWithAgenda) {
                    new ConfirmDialog(this).setWord("已完成本次计划所有动作,\n是否加练其他动作")
                            .setButtonTexts("结束本次训练", "继续加练")
                            .setListener(new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    openMotionSelect();
                                }

                                @Override
                                public void onCancel() {
                                    finishTrain(false);
                                }
                            }).show();
                } else {
                    openMotionSelect();
                }

                break;
            case R.id.finish_train:
                Analytics.sendEvent("Go.log.finish.CK", String.valueOf(mTrainPagerView.getChildCount()));
                finishTrain(true);
                break;
            // Confirm and cancel both just leave edit mode; neither undoes changes made while
            // editing.
            case R.id.confirm:
                editMode = false;
                updateEditMode();
                break;
            case R.id.cancel:
                editMode = false;
                updateEditMode();
                break;
        }
    }

    /**
     * Always hides the keyboard first. The previous button shows only when there is an earlier
     * card. Next and add are switched only when createWithAgenda is set.
     */
    private void updateButtons() {
        hideKeyboard();
        mPreMotion.setVisibility(mTrainPagerView.hasPrevious() ? View.VISIBLE : View.GONE);
        if (!trainData.createWithAgenda) {
            return;
        }
        if (mTrainPagerView.hasNext()) {
            mNextMotion.setVisibility(View.VISIBLE);
            mAddTrain.setVisibility(View.GONE);
        } else {
            mNextMotion.setVisibility(View.GONE);
            mAddTrain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null result means collectValidDetails has already shown its dialog, so nothing more
     * happens here.
     */
    private void finishTrain(boolean showTip) {
        clearCardEditing();
        final List<TrainData.TrainingDetailsBean> details = collectValidDetails();
        if (details == null) {
            return;
        }
        if (!showTip) {
            saveAndFinish(details);
            return;
        }
        new ConfirmDialog(this).setWord("确认完成本次训练？")
                .setButtonTexts("再来几组", "完成训练")
                .setListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        saveAndFinish(details);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    /**
     * Takes the filtered copies as the session's details, so groups dropped by the filter are not
     * saved.
     */
    private void saveAndFinish(List<TrainData.TrainingDetailsBean> details) {
        trainData.TrainingDetails = details;
        // FinishTime 此时保存的是训练开始时间
        long duration = System.currentTimeMillis() / 1000 - trainData.FinishTime;
        int hour = (int) (duration / 3600);
        int min = (int) (duration % 3600 / 60);
        int sec = (int) (duration % 60);
        String totalTime = String.format("%d:%02d:%02d", hour, min, sec);
        trainData.TotalTime = totalTime;
        // After the duration is worked out, FinishTime is overwritten with the given train time,
        // or with now when that is 0.
        trainData.FinishTime = trainTime == 0 ? System.currentTimeMillis() / 1000 : trainTime;
        List<TrainData.TrainingDetailsBean> bodyParts = trainData.TrainingDetails;
        StringBuilder bodyPartIds = new StringBuilder();
        for (int i = 0; i < bodyParts.size(); i++) {
            TrainData.TrainingDetailsBean bodyPartBean = bodyParts.get(i);
            // The leading comma makes every stored id comma-bounded, so id 1 is not matched inside
            // 12. Ids 2, 5, 2 build "2,5,".
            if (!("," + bodyPartIds.toString()).contains("," + bodyPartBean.BodyPartId + ",")) {
                bodyPartIds.append(bodyPartBean.BodyPartId);
                bodyPartIds.append(",");
            }
        }
        // Drops the trailing comma. collectValidDetails returns at least one detail, so the
        // builder is never empty here.
        trainData.BodyPartId = bodyPartIds.substring(0, bodyPartIds.length() - 1);
        Intent intent = new Intent(this, TrainFinishActivity.class);
        intent.putExtra("data", trainData);
        startActivity(intent);
        // Set before finish() so onPause skips writing a snapshot; the inter-time is reset to 0.
        finished = true;
        AppSetting.setLastTrainInterTime(0);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Unless the session was finished, records the pause time in seconds and saves the session
     * under the "data" and "position" keys that restore mode reads.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!finished) {
            AppSetting.setLastTrainInterTime(System.currentTimeMillis() / 1000);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", trainData);
            jsonObject.put("position", positions);
            AppSetting.setLastTrainData(JSONObject.toJSONString(jsonObject));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pager's videos when the activity is destroyed.
        mTrainPagerView.releaseVideos();
    }

    /**
     * Clones each detail and filters the clone, so trainData itself is unchanged; only details
     * left with groups are kept. If 3 details exist and one has no valid group, 2 come back. An
     * empty result shows a dialog: confirm stays on the screen, cancel finishes without a finish
     * flag, so onPause still saves a snapshot.
     */
    private List<TrainData.TrainingDetailsBean> collectValidDetails() {
        if (trainData == null) return null;
        List<TrainData.TrainingDetailsBean> allDetails = trainData.TrainingDetails;
        List<TrainData.TrainingDetailsBean> result = new ArrayList<>();
        for (int i = 0; i < allDetails.size(); i++) {
            TrainData.TrainingDetailsBean detailsBean = allDetails.get(i);
            if (detailsBean != null) {
                TrainData.TrainingDetailsBean clone = detailsBean.clone();
                clone.filterValidData();
                if (clone.Data != null && !clone.Data.isEmpty()) {
                    result.add(clone);
                }
            }
        }

        if (result.isEmpty()) {
            new ConfirmDialog(this).setWord("请至少完成一组动作")
                    .setButtonTexts("结束训练", "前去完成")
                    .setListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                            TrainRecordActivity.this.finish();
                        }
                    }).show();
            return null;
        }
        return result;
    }

    /**
     * Mode 2 adds a motion; the current positions are passed on when set.
     */
    private void openMotionSelect() {
        if (trainData == null) {
            return;
        }
        Intent intent = new Intent(this, MotionSelectActivity.class);
        intent.putExtra("motion_select_mode", 2);
        if (positions != null) {
            intent.putStringArrayListExtra("position", positions);
        }
        startActivityForResult(intent, REQUEST_ADD_MOTION);
    }

    /**
     * Mode 5 replaces a motion. The picker is limited to the detail's body part through a local
     * list that shadows the positions field, so that field is not changed.
     */
    private void openMotionReplace(TrainData.TrainingDetailsBean detail) {
        replacingDetail = detail;
        Intent intent = new Intent(this, MotionSelectActivity.class);
        intent.putExtra("motion_select_mode", 5);
        ArrayList<String> positions = new ArrayList<>();
        positions.add(String.valueOf(detail.BodyPartId));
        intent.putStringArrayListExtra("position", positions);
        startActivityForResult(intent, REQUEST_REPLACE_MOTION);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }
}
