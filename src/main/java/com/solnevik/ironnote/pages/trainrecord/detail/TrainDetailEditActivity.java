/*
 * Lets the user edit one saved training record in place, with every exercise card in edit mode.
 * onCreate reads the record from the intent, and bindTrainData fills the title, the feel choice
 * and one EditCardView per detail. Card callbacks, the custom keyboard and the motion picker
 * results then change the shared trainData and the card list, keeping both in the same order.
 * Saving keeps only details with valid sets. It rebuilds the body part id string and writes the
 * record through TrainManager on a background executor, then posts a change event, starts an
 * upload sync and closes the page.
 */
package com.solnevik.ironnote.pages.trainrecord.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.event.TrainDataChangeEvent;
import com.solnevik.ironnote.event.TrainDataDeleteEvent;
import com.solnevik.ironnote.pages.train.MotionSelectActivity;
import com.solnevik.ironnote.pages.train.TrainRecordActivity;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.EditCardTrainGroupView;
import com.solnevik.ironnote.views.EditCardView;
import com.solnevik.ironnote.views.ScrollStateView;
import com.solnevik.ironnote.views.StatusBarFrameLayout;
import com.solnevik.util.ToastMaster;
import com.solnevik.util.UiUtil;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 训练详情 - 整页编辑模式，所有卡片均为编辑态，可增删动作。
 *
 * 入参：Intent 中 key 为 "data" 的 TrainData（必传）
 */
public class TrainDetailEditActivity extends BaseActivity implements EditCardView.OnActionListener {

    /**
     * The view fields are package-private because TrainDetailEditActivity_ViewBinding assigns them
     * directly during ButterKnife.bind in onCreate.
     */
    LinearLayout        mRoot;
    TextView            cancel;
    TextView            confirm;
    StatusBarFrameLayout mStatuBar;
    TextView            mFeelBad;
    TextView            mFeelNormal;
    TextView            mFeelGood;
    LinearLayout       mTrainDetailGroup;
    ScrollStateView     mScroll;
    EditText            mTitle;
    EditText mGhostEditText;

    /**
     * This is the record being edited, and it is changed in place. Card removal and motion picks
     * write to its TrainingDetails list as they happen, not only on save.
     */
    private TrainData           trainData;
    private String              unit;
    private KeyboardUtil        keyboardUtil;
    /**
     * These request codes tell onActivityResult whether a picked motion adds a new card (888) or
     * replaces the motion of editingCard (889).
     */
    private int                 REQUEST_ADD_MOTION     = 888;
    private int                 REQUEST_CHANGE_MOTION  = 889;
    /**
     * The value -1 matches no feel view, so the first selectFeel call never skips and always marks
     * one view as selected.
     */
    private int                 feel                   = -1;
    /**
     * These are set by pickMotionForCard and read back in onActivityResult when the
     * REQUEST_CHANGE_MOTION result arrives.
     */
    TrainData.TrainingDetailsBean editingDetail;
    EditCardView editingCard;

    /** 自定义键盘的触摸监听，交给各卡片的输入框使用。 */
    KeyboardTouchListener keyboardTouchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_train_detail_edit);
        ButterKnife.bind(this);
        initScrollListener();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra or a missing intent closes the page at once, so no later method runs
            // with trainData left null.
            TrainData extra = (TrainData) intent.getSerializableExtra("data");
            if (extra == null) {
                finish();
                return;
            }
            bindTrainData(extra);
        } else {
            finish();
        }
    }

    /**
     * Fades in the status bar background over the first threshold pixels of scrolling, then wires
     * the keyboard. For example, with a threshold of 120 px, scrollY 60 gives alpha (60/120)*255 =
     * 127, and any scrollY of 120 or more gives 255.
     */
    private void initScrollListener() {
        final int threshold = UiUtil.dp2px(this, 40.0F);
        mScroll.setOnScrollChangeListener(new ScrollStateView.OnScrollChangeListener() {
            @Override
            public void onScrolled(int scrollY) {
                int alpha = scrollY >= threshold
                        ? 255
                        : (int) ((scrollY / (float) threshold) * 255);
                mStatuBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }

            @Override
            public void onTouch2() {
                // 折叠所有卡片的删除态
                collapseOtherCards(null);
            }
        });
        // The keyboard must be set up here, before bindTrainData runs. Otherwise each card would
        // receive a null keyboardUtil and keyboardTouchListener in addDetailCard.
        initKeyboard();
    }

    private void initKeyboard() {
        keyboardUtil = new KeyboardUtil(this, mRoot, mScroll);

        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyboardStateChanged(int type, EditText input) {
                // A state change of type 2 only drops input focus. Hiding the keyboard itself is
                // left to keyboardUtil.
                if (type == 2) {
                    clearInputFocus();
                }
            }
        });

        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int type, EditText inputEditText) {
                // Type 1 moves input to the next field inside the focused card.
                if (type == 1) {
                    onInputFinished(inputEditText);
                } else if (type == 2) {
                    // "完成"按钮 → 校验当前组后收回键盘
                    finishCardEdit(true);
                }
            }
        });

        // The same listener instance is shared by every card's input fields through addDetailCard.
        keyboardTouchListener = new KeyboardTouchListener(keyboardUtil, 9, -1) {
            @Override
            public void handleTouch(View v) {
                super.handleTouch(v);
            }
        };

        // 卡片外空白区点击 → 不校验，直接收回键盘
        mScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCardEdit(false);
            }
        });
    }

    /** 找到当前获得焦点的 EditCardView；如果没焦点 / 不在卡片里返回 null */
    private EditCardView findFocusedCard() {
        View focus = mTrainDetailGroup.findFocus();
        if (focus == null) return null;
        for (int i = 0; i < mTrainDetailGroup.getChildCount(); i++) {
            // Every child of mTrainDetailGroup is cast to EditCardView, so nothing else may be
            // added to that container.
            EditCardView card = (EditCardView) mTrainDetailGroup.getChildAt(i);
            if (card.hasFocusInside()) return card;
        }
        return null;
    }

    /**
     * 退出当前正在编辑的卡片：
     * 1. 需要校验且当前聚焦组已有输入时：必填项已填 → 完成该组；否则提示。两种情况都保留键盘；
     * 2. 其余情况收回键盘。
     *
     * @param validate 是否需要校验
     */
    private void finishCardEdit(boolean validate) {
        EditCardView focusedCard = findFocusedCard();
        if (focusedCard != null && validate) {
            EditCardTrainGroupView focusItem = focusedCard.getFocusItem();
            // If the focused group has no input at all, the method falls through and hides the
            // keyboard even when validate is true.
            if (focusItem != null && !focusItem.isEmptyInput()) {
                if (focusItem.hasValue()) {
                    focusedCard.completeFocusGroup(true);
                    return;
                }
                // The toast names repetitions when inputMode is 0 and time otherwise.
                ToastMaster.showToast(this, focusItem.inputMode == 0 ? "训练次数不能为空" : "训练时间不能为空");
                return;
            }
        }
        hideKeyboard();
    }

    private void hideKeyboard() {
        // The keyboard is only closed when keyboardUtil.isShow is set. Focus is cleared either way.
        if (keyboardUtil != null && keyboardUtil.isShow) {
            keyboardUtil.hideKeyboard();
        }
        clearInputFocus();
    }

    private void clearInputFocus() {
        View childFocus = mTrainDetailGroup.findFocus();
        if (childFocus != null) childFocus.clearFocus();
        // Focus moves to the hidden ghost field, so no card input keeps the cursor after it is
        // cleared.
        mGhostEditText.requestFocus();
    }

    /** 输入切到下一项时，交给当前聚焦的卡片处理键盘 */
    private void onInputFinished(EditText editText) {
        EditCardView focusedCard = findFocusedCard();
        if (focusedCard == null) return;
        focusedCard.showKeyboardForFocus(keyboardUtil);
    }

    /* ==================== 数据绑定 ==================== */

    private void bindTrainData(TrainData data) {
        if (data == null) return;
        this.trainData = data;
        // trainData is assigned first, so selectFeel also writes data.Feel back into the record. A
        // value outside 1 to 3 selects the good view but keeps its own value in Feel.
        selectFeel(data.Feel);
        mTitle.setText(data.getTitle());
        unit = data.getUnit();
        List<TrainData.TrainingDetailsBean> details = data.TrainingDetails;
        if (details != null && !details.isEmpty()) {
            for (int i = 0; i < details.size(); i++) {
                addDetailCard(details.get(i), i);
            }
        }
    }

    /**
     * Reuses the child view at the given index if one exists, and otherwise appends a new card.
     * This only lines up if card positions match TrainingDetails positions. Appending relies on
     * the bean already being in the list, so size() - 1 equals the current child count. The label
     * is the 1-based position over the list size, for example index 0 of 3 gives "1/3".
     */
    private void addDetailCard(TrainData.TrainingDetailsBean bean, int index) {
        View existing = mTrainDetailGroup.getChildAt(index);
        if (existing == null) {
            existing = new EditCardView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mTrainDetailGroup.addView(existing, params);
        }
        EditCardView card = (EditCardView) existing;
        card.setEditMode(true);
        card.setListener(this);
        card.setIndexIndicatorVisiable(false);
        card.setKeyboardTouchListener(keyboardTouchListener);
        card.setKeyboardUtil(keyboardUtil);
        card.setTrainData(bean, String.format("%d/%d", index + 1, trainData.TrainingDetails.size()),
                unit);
    }


    /* ==================== 点击 ==================== */

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.confirm:
                saveTrain();
                break;
            case R.id.feel_bad:
                selectFeel(1);
                break;
            case R.id.feel_normal:
                selectFeel(2);
                break;
            case R.id.feel_good:
                selectFeel(3);
                break;
            case R.id.root:
                // 整页空白点击：折叠所有卡片
                collapseOtherCards(null);
                break;
            case R.id.add_train:
                Analytics.sendEvent("Train.detail.edit.add.CK", null, new String[0]);
                openMotionSelect();
                break;
        }
    }

    /* ==================== 保存 ==================== */

    private void saveTrain() {
        // A null result means no detail had valid data and a dialog is now showing, so nothing is
        // saved.
        List<TrainData.TrainingDetailsBean> validDetails = collectValidDetails();
        if (validDetails == null) return;

        trainData.TrainName = mTitle.getText().toString();
        trainData.IsSavePlan = 1;
        trainData.TrainingDetails = validDetails;

        // 按各动作 BodyPartId 拼部位 id 串，逗号分隔、去重
        List<TrainData.TrainingDetailsBean> details = trainData.TrainingDetails;
        StringBuilder bodyPartIds = new StringBuilder();
        for (int i = 0; i < details.size(); i++) {
            TrainData.TrainingDetailsBean d = details.get(i);
            // Wrapping both sides in commas matches whole ids only. For example, ids 3, 5, 3 give
            // "3," then "3,5,", and the second 3 is skipped because ",3,5," contains ",3,".
            // Without the commas, id 3 would also match inside 13.
            if (!("," + bodyPartIds).contains("," + d.BodyPartId + ",")) {
                bodyPartIds.append(d.BodyPartId).append(",");
            }
        }
        // Drops the trailing comma. The builder is never empty here, because collectValidDetails
        // returns null when no valid detail exists.
        String ids = bodyPartIds.substring(0, bodyPartIds.length() - 1);
        trainData.BodyPartId = ids;
        trainData.isUpdate = 0;
        // The continuation runs on Bolts' background executor. The event post, the sync and finish
        // happen only when the update reports true.
        TrainManager.getInstance().updateTrainData(trainData)
                .continueWith(new Continuation<Boolean, Object>() {
                    @Override
                    public Object then(Task<Boolean> task) throws Exception {
                        if (task != null && task.getResult().booleanValue()) {
                            EventBus.getDefault().post(new TrainDataChangeEvent(trainData, false));
                            SyncCenter.startUploadSync();
                            finish();
                        }
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
    }

    /** 收集所有合法训练数据，无数据时弹"删除/重新编辑"二选一 */
    private List<TrainData.TrainingDetailsBean> collectValidDetails() {
        if (trainData == null) return null;
        List<TrainData.TrainingDetailsBean> source = trainData.TrainingDetails;
        List<TrainData.TrainingDetailsBean> valid = new ArrayList<>();
        for (int i = 0; source != null && i < source.size(); i++) {
            TrainData.TrainingDetailsBean bean = source.get(i);
            if (bean == null) continue;
            TrainData.TrainingDetailsBean clone = bean.clone();
            clone.filterValidData();
            if (clone.Data == null || clone.Data.isEmpty()) continue;
            valid.add(clone);
        }
        if (valid.isEmpty()) {
            new ConfirmDialog(this)
                    .setWord("无任何训练数据，是否删除本次训练？")
                    .setButtonTexts("删除训练", "重新编辑")
                    .setListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            TrainManager.getInstance().deleteTrainData(trainData.LocalId);
                            EventBus.getDefault().post(new TrainDataDeleteEvent(trainData, 2));
                            finish();
                        }
                    })
                    .show();
            return null;
        }
        return valid;
    }

    /* ==================== 添加新动作 ==================== */

    private void openMotionSelect() {
        if (trainData == null) return;
        Intent intent = new Intent(this, MotionSelectActivity.class);
        // Mode 2 asks MotionSelectActivity for a motion to add. The result comes back under
        // REQUEST_ADD_MOTION.
        intent.putExtra("motion_select_mode", 2);
        startActivityForResult(intent, REQUEST_ADD_MOTION);
    }

    @Override
    public void onAction(int action, EditCardView card, TrainData.TrainingDetailsBean bean) {
        // Action 1 removes the card. Actions 3 and 4 collapse every other card's pending delete
        // state and log different events. Action 7 opens the motion picker. Any other action is
        // ignored.
        if (action == 1) {
            removeDetailCard(card, bean);
        } else if (action == 3) {
            // 折叠其它卡片（保留自己）
            collapseOtherCards(card);
            Analytics.sendEvent("Train.detail.edit.card.delete.CK", null, new String[0]);
        } else if (action == 4) {
            collapseOtherCards(card);
            Analytics.sendEvent("Train.detail.edit.set.delete.CK", null, new String[0]);
        } else if (action == 7) {
            pickMotionForCard(card, bean);
        }
    }

    /** 跳到 MotionSelectActivity 选一个新动作替换该卡片的动作。 */
    private void pickMotionForCard(EditCardView card, TrainData.TrainingDetailsBean bean) {
        editingDetail = bean;
        editingCard = card;
        Intent intent = new Intent(this, MotionSelectActivity.class);
        intent.putExtra("motion_select_mode", 5);
        ArrayList<String> bodyPartIds = new ArrayList<>();
        // The bean's BodyPartId is passed as a one-item string list under "position", with mode 5.
        bodyPartIds.add(bean.BodyPartId + "");
        intent.putStringArrayListExtra("position", bodyPartIds);
        startActivityForResult(intent, REQUEST_CHANGE_MOTION);
    }

    /**
     * Passing null clears the pending delete state on every card. Passing a card keeps that card's
     * state unchanged.
     */
    private void collapseOtherCards(EditCardView keep) {
        for (int i = 0; i < mTrainDetailGroup.getChildCount(); i++) {
            EditCardView card = (EditCardView) mTrainDetailGroup.getChildAt(i);
            if (card != keep) card.clearPendingDelete();
        }
    }

    private void removeDetailCard(EditCardView card, TrainData.TrainingDetailsBean bean) {
        // The bean and its view are removed together, so later card indexes still match list
        // indexes.
        trainData.TrainingDetails.remove(bean);
        mTrainDetailGroup.removeView(card);
    }

    @Override
    public void onBackPressed() {
        // 返回键不做处理，需通过"取消"按钮退出
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_MOTION && resultCode == RESULT_OK && data != null) {
            // 用选中的动作构建新的 TrainingDetailsBean 加进 trainData
            Motion motion = (Motion) data.getSerializableExtra("data");
            // A record with no details yet gets an empty list, so the new bean can be appended.
            if (trainData.TrainingDetails == null)
                trainData.TrainingDetails = new ArrayList<TrainData.TrainingDetailsBean>();
            TrainData.TrainingDetailsBean bean = new TrainData.TrainingDetailsBean();
            bean.MotionId = motion.Id;
            bean.MotionName = motion.Name;
            bean.BodyPartDetailsId = motion.BodyPartDetailsId;
            bean.BodyPartId = motion.BodyPartId;
            // Initial groups are added with the record's unit before the card is built, so the new
            // card shows with sets ready to fill in.
            TrainRecordActivity.addGroups(bean, unit, 1);
            trainData.TrainingDetails.add(bean);
            trainData.IsSavePlan = 1;
            addDetailCard(bean, trainData.TrainingDetails.size() - 1);
        } else if (requestCode == REQUEST_CHANGE_MOTION && resultCode == RESULT_OK && data != null) {
            Motion motion = (Motion) data.getSerializableExtra("data");
            if (editingCard == null || editingDetail == null || motion == null) return;
            editingDetail.BodyPartId = motion.BodyPartId;
            editingDetail.BodyPartDetailsId = motion.BodyPartDetailsId;
            editingDetail.MotionId = motion.Id;
            editingDetail.MotionName = motion.Name;
            // bean 引用未变，但字段变了，用 setTrainData 让卡片视图刷新
            editingCard.setTrainData(editingDetail, "", unit);
        }
    }

    /* ==================== 感受选择 ==================== */

    private void selectFeel(int value) {
        // The analytics event is sent on every call, including bindTrainData and re-taps on the
        // current feel, before the same-value check.
        Analytics.sendEvent("Train.detail.edit.emoji.CK", null, new String[0]);
        if (feel == value) return;
        // The previous view is reset first. When feel is still -1, feelView returns mFeelGood, so
        // that view is deselected before the new one is selected.
        TextView selFeel = feelView(feel);
        selFeel.setSelected(false);
        selFeel.setTextColor(0xff6d819c);
        feel = value;
        selFeel = feelView(feel);
        selFeel.setSelected(true);
        selFeel.setTextColor(0xff282c37);
        if (trainData == null) return;
        trainData.Feel = value;
    }

    /**
     * 1 maps to bad and 2 to normal. Any other value, including -1, maps to good.
     */
    private TextView feelView(int feelType) {
        if (feelType == 1) return mFeelBad;
        else if (feelType == 2) return mFeelNormal;
        return mFeelGood;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }
}
