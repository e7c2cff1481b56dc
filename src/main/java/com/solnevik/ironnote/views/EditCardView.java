/*
 * Shows one exercise card and keeps one child row view for each set entry in the record's Data
 * list. setTrainData fills the labels, the description, the video and the history flag, then
 * bindGroups matches rows to entries and reuses detached rows from a FIFO queue. Rows report
 * delete, copy and focus events back through the OnTrainGroupInterface methods. The card tracks
 * the focused row and the one view whose delete control is open. Button taps arrive in
 * onViewClicked from the binding class and are mostly passed to an OnActionListener as ACTION_
 * codes. The focus, copy and completion paths call keyboardUtil directly, so setKeyboardUtil must
 * be called before they run.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.dialog.MotionHistoryDialog;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.pagerView.VideoControaler;
import com.solnevik.ironnote.views.pagerView.VideoPlayView;
import com.solnevik.util.ToastMaster;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;

public class EditCardView extends LinearLayout implements EditCardTrainGroupView.OnTrainGroupInterface, VideoControaler {
    private static final String TAG = "EditCardView";
    /**
     * Limit checked by addGroup: once five or more rows are not marked complete, no row is added
     * and a toast is shown instead.
     */
    public static final int MAX_INCOMPLETE_GROUPS = 5;
    KeyboardUtil keyboardUtil;
    KeyboardTouchListener keyboardTouchListener;

    ViewGroup mRoot;
    TextView mTrainName;
    ImageView mShowGroupDelete;
    ImageView mDeleteGroupConfirm;
    LinearLayout mItemGroups;
    TextView mAddGroup;
    TextView mUnit;
    View mEdit;
    View mShowHistory;
    VideoPlayView mVideoPlayerView;
    TextView mMotionIndex;
    TextView mExchange;
    ViewGroup mDescGroup;
    TextView mDesc;
    TextView mExpand;
    View mFinishIndicator;
    TextView mCount;
    ViewGroup mVideoGrou;
    ViewGroup mBottomGroup;

    private boolean indexIndicatorVisible = true;
    private boolean editMode = false;
    /**
     * Reset to false on every setTrainData and set later on the UI thread when the record lookup
     * finishes; a history tap before that point sees false.
     */
    private boolean hasHistory = false;

    /**
     * 缓存View
     */
    Queue<View> recycledGroupViews = new ArrayDeque<>();

    private TrainData.TrainingDetailsBean trainingDetails;
    private OnActionListener listener;
    /**
     * Holds either this card (the card-level delete confirm) or one row (its own delete button).
     * Each opener calls clearPendingDelete first, so at most one of them is open at a time.
     */
    private View pendingDeleteView;
    private String unit;
    /**
     * Row that last reported gaining focus; cleared only when a row loses focus and nothing inside
     * the card still holds focus.
     */
    EditCardTrainGroupView focusedGroup;

    public EditCardView(Context context) {
        this(context, null);
    }

    public EditCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.card_shadow_bg);
        LayoutInflater.from(context)
                .inflate(R.layout.edit_card_holder, this, true);
        // Must run after inflate so the ids exist; it fills the m-prefixed fields and routes
        // clicks on the bound buttons to onViewClicked.
        ButterKnife.bind(this, this);
    }

    /**
     * 设置内边距
     */
    public void setRootPadding(int left, int top, int right, int bottom) {
        mRoot.setPadding(left, top, right, bottom);
        requestLayout();
    }

    /**
     * 开启编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Returning early when nothing changes avoids re-applying visibilities and silently
        // dropping an open pendingDeleteView.
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        refreshEditMode();
    }

    public void setIndexIndicatorVisiable(boolean visiable) {
        indexIndicatorVisible = visiable;
        mMotionIndex.setVisibility(visiable ? VISIBLE : GONE);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Edit mode shows the delete and exchange controls and hides edit and history; normal mode
     * does the reverse. The delete confirm is hidden in both. The mode is then pushed to every
     * row, and any pending delete is forgotten without animating it closed.
     */
    private void refreshEditMode() {
        if (editMode) {
            //重量设置不显示
            mEdit.setVisibility(GONE);
            //删除显示
            mShowGroupDelete.setVisibility(VISIBLE);
            mDeleteGroupConfirm.setVisibility(GONE);
            //隐藏历史记录
            mShowHistory.setVisibility(GONE);
            //进入编辑模式 交换显示
            mExchange.setVisibility(VISIBLE);
        } else {
            //重量设置显示
            mEdit.setVisibility(VISIBLE);
            //删除不显示
            mShowGroupDelete.setVisibility(GONE);
            mDeleteGroupConfirm.setVisibility(GONE);
            //显示历史记录
            mShowHistory.setVisibility(VISIBLE);
            mExchange.setVisibility(GONE);
        }
        for (int i = 0; i < mItemGroups.getChildCount(); i++) {
            // The cast holds because bindGroupView is the only place that adds children to
            // mItemGroups.
            EditCardTrainGroupView cardTrainGroupView = (EditCardTrainGroupView) mItemGroups.getChildAt(i);
            cardTrainGroupView.setEditMode(editMode);
        }
        pendingDeleteView = null;
    }

    /**
     * 为焦点项显示键盘
     */
    public void showKeyboardForFocus(KeyboardUtil util) {
        if (null == focusedGroup) {
            return;
        }
        // Acts only while the weight field of the focused row has focus, and moves input on to
        // that row's count field.
        if (focusedGroup.isWeightFocused()) {
            focusedGroup.mTrainCount.requestFocus();
            util.showKeyboard(focusedGroup.mTrainCount);
        }
    }

    public boolean hasFocusInside() {
        return findFocus() != null;
    }

    public void setTrainData(TrainData.TrainingDetailsBean data, String index, String weightUnit) {
        // A null record returns right after this reset and leaves the previous labels, rows and
        // trainingDetails in place.
        hasHistory = false;
        if (data == null) {
            return;
        }
        unit = weightUnit;
        // Motion type 1 labels the columns as time in minutes and heart rate; every other type
        // uses weight in the given unit and a repetition count.
        if (data.getMotionType() == 1) {
            //时间类型
            mUnit.setText("时间(分钟)");
            mCount.setText("心率(bpm)");
        } else {
            //训练类型
            mUnit.setText(String.format("重量(%s)", weightUnit));
            mCount.setText("次数");
        }
        // An empty or null remark hides the description block and the finish indicator and
        // switches to the white bottom background.
        if (TextUtils.isEmpty(data.remark)) {
            mBottomGroup.setBackgroundResource(R.drawable.edit_card_bottom_whrite);
            mDescGroup.setVisibility(GONE);
            mFinishIndicator.setVisibility(GONE);
        } else {
            mBottomGroup.setBackgroundResource(R.drawable.edit_card_bottom_gry);
            mDescGroup.setVisibility(VISIBLE);
            mDesc.setText(data.remark);
            mDesc.setMaxLines(3);
            // Line count and ellipsis are only known after layout, so a one-shot listener checks
            // whether the last of the three allowed lines reports an ellipsis and shows expand if
            // so. It removes itself after its first call even when no layout was available yet.
            mDesc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Layout layout = mDesc.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            boolean ellipsized = layout.getEllipsisCount(lines - 1) > 0;
                            mExpand.setVisibility(ellipsized ? VISIBLE : GONE);
                        }
                    }
                    mDesc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            mFinishIndicator.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(data.img)) {
            mVideoGrou.setVisibility(GONE);
        } else {
            mVideoGrou.setVisibility(VISIBLE);
            mVideoPlayerView.setDataSource(data.img);
        }

        mMotionIndex.setText(index);
        this.trainingDetails = data;
        // The lookup is asynchronous; the continuation runs on the UI thread, so hasHistory is
        // written on the same thread that reads it in showHistory.
        TrainManager.getInstance()
                .hasMotionRecord(data.BodyPartId, data.MotionName)
                .continueWith(new Continuation<Boolean, Object>() {
                    @Override
                    public Object then(Task<Boolean> task) throws Exception {
                        if (task != null) {
                            hasHistory = task.getResult();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);


        // bindGroups reads trainingDetails, so it has to come after the assignment above.
        bindGroups();
    }

    /**
     * 加载训练组
     */
    private void bindGroups() {
        // Rows are reused by position: row i is rebound to Data[i], missing rows come from the
        // queue or are created, and surplus rows are recycled. Example: with 5 rows shown and 3
        // entries, rows 0 to 2 are rebound, then rows 4 and 3 are removed and queued.
        mTrainName.setText(trainingDetails.MotionName);
        // A null list is replaced with an empty one because addGroup and onDelete later modify
        // Data in place.
        if (trainingDetails.Data == null) {
            trainingDetails.Data = new ArrayList<>();
        }
        for (int i = 0; i < trainingDetails.Data.size(); i++) {
            bindGroupView(trainingDetails.Data.get(i), i);
        }

        if (trainingDetails.Data.size() < mItemGroups.getChildCount()) {
            //清除掉多余的项目
            for (int i = mItemGroups.getChildCount() - 1; i >= trainingDetails.Data.size(); i--) {
                recycleGroupView(mItemGroups.getChildAt(i));
            }
        }
    }


    public EditCardTrainGroupView getFocusItem() {
        return focusedGroup;
    }

    /**
     * Uses the existing child at this index; otherwise it obtains a row and inserts it there.
     * bindGroups and addGroup pass indices in increasing order, so a new row lands at the end. The
     * row is then given the keyboard listener, the edit mode and this card as callback, and is
     * filled with the entry.
     */
    private void bindGroupView(TrainData.TrainingDetailsBean.DataBean dataBean, int index) {
        View child = mItemGroups.getChildAt(index);
        if (child == null) {
            child = obtainGroupView();
            if (index > mItemGroups.getChildCount()) {
                mItemGroups.addView(child);
            } else {
                mItemGroups.addView(child, index);
            }
        }
        EditCardTrainGroupView view = (EditCardTrainGroupView) child;
        view.setKeyboardTouchListener(keyboardTouchListener);
        view.setEditMode(editMode);
        view.setActionCallBack(this);
        view.bindData(dataBean, trainingDetails.getMotionType());
    }


    public void setKeyboardTouchListener(KeyboardTouchListener listener) {
        this.keyboardTouchListener = listener;
    }

    public void setKeyboardUtil(KeyboardUtil keyboardUtil) {
        this.keyboardUtil = keyboardUtil;
    }

    /**
     * 获取View,如果没有则新增
     */
    private View obtainGroupView() {
        // A reused row keeps its old content until bindGroupView rebinds it.
        if (!recycledGroupViews.isEmpty()) {
            return recycledGroupViews.poll();
        }
        return new EditCardTrainGroupView(getContext());
    }

    /**
     * 缓存View
     */
    private void recycleGroupView(View view) {
        // The view is detached before being queued, because Android's addView throws for a child
        // that still has a parent.
        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            vp.removeView(view);
        }
        recycledGroupViews.add(view);
    }

    /**
     * Dispatches by view id. Expand raises the description to five lines, add_group and
     * show_history are handled here, and show_delete also slides the confirm button in. The other
     * ids are only forwarded to the listener, and unknown ids are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.expand:
                mDesc.setMaxLines(5);
                mExpand.setVisibility(GONE);
                break;
            case R.id.add_group:
                addGroup();
                break;
            case R.id.delete_group_confirm:
                if (null != listener) {
                    listener.onAction(ACTION_DELETE_GROUP, this, trainingDetails);
                }
                break;
            case R.id.show_delete:
                if (listener != null) {
                    listener.onAction(ACTION_SHOW_DELETE, this, trainingDetails);
                }
                animateDeleteConfirm(true);
                break;
            case R.id.edit:
                if (listener != null) {
                    listener.onAction(ACTION_EDIT, this, trainingDetails);
                }
                break;
            case R.id.exchange:
                if (listener != null) {
                    listener.onAction(ACTION_EXCHANGE, this, trainingDetails);
                }
                break;
            case R.id.show_history:
                showHistory();
                break;
        }
    }

    private void showHistory() {
        // The analytics event is sent on every tap, before the history check.
        Analytics.sendEvent("Go.log.history.CK",null);
        if (!hasHistory) {
            ToastMaster.showToast(getContext(), "该动作无历史记录");
            return;
        }
        new MotionHistoryDialog(getContext())
                .setMotion(trainingDetails.BodyPartId, trainingDetails.MotionName)
                .show();
    }

    /**
     * 透出删除组的按钮
     */
    public void animateDeleteConfirm(final boolean show) {
        // Runs when showing, or when hiding while the confirm is visible; hiding an already hidden
        // confirm does nothing. The show animation slides in from one own width to the right, and
        // the hide animation slides out the same way. The view is made visible first so the hide
        // can play; onAnimationEnd sets the final visibilities.
        if (mDeleteGroupConfirm.getVisibility() == VISIBLE || show) {
            //显示删除确认键
            if (show) {
                //temp view 显示删除确认
                clearPendingDelete();
                pendingDeleteView = this;
            }

            mDeleteGroupConfirm.setVisibility(VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, show ? 1 : 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, show ? 0f : 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f
            );
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (show) {
                        mShowGroupDelete.setVisibility(GONE);
                    } else {
                        //菜单隐藏
                        mShowGroupDelete.setVisibility(VISIBLE);
                        mDeleteGroupConfirm.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mDeleteGroupConfirm.startAnimation(animation);
        }
    }

    /**
     * 完成当前输入 跳转到下一个输入组
     */
    public void completeFocusGroup(boolean activeNext) {
        if (null == focusedGroup) {
            return;
        }
        focusedGroup.setCompleteGroup(true);
        if (!activeNext) {
            return;
        }
        int nxtIdx = mItemGroups.indexOfChild(focusedGroup) + 1;
        EditCardTrainGroupView next = findIncompleteGroup(nxtIdx);
        if (next == null) {
            addGroup();
            next = findIncompleteGroup(nxtIdx);
        }
        if (next == null) {
            return;
        }
        next.mWeightSize.requestFocus();
        keyboardUtil.showKeyboard(next.mWeightSize);
    }

    /**
     * Counts rows not marked complete; addGroup compares this against MAX_INCOMPLETE_GROUPS.
     */
    private int getNonCompleteGroupCount() {
        int count = 0;
        for (int i = 0; i < mItemGroups.getChildCount(); i++) {
            EditCardTrainGroupView cardTrainGroupView = (EditCardTrainGroupView) mItemGroups.getChildAt(i);
            if (!cardTrainGroupView.isCompleteGroup()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 添加组
     */
    public void addGroup() {
        if (getNonCompleteGroupCount() >= MAX_INCOMPLETE_GROUPS) {
            ToastMaster.showToast(this.getContext(), "请先完成前面的组");
            return;
        }
        TrainData.TrainingDetailsBean.DataBean dataBean = new TrainData.TrainingDetailsBean.DataBean();
        // Creation time is stored as epoch seconds narrowed to int.
        dataBean.CreateTime = (int) (System.currentTimeMillis() / 1000);
        dataBean.isComplete = false;
        // Type 0 takes the card's weight unit; every other type, including time type 1, gets
        // "min".
        dataBean.Unit = trainingDetails.getMotionType() == 0 ? unit : "min";
        // The entry is added to the model first, so its index (size minus one) equals the current
        // row count and the new row is appended.
        trainingDetails.Data.add(dataBean);
        bindGroupView(dataBean, trainingDetails.Data.size() - 1);
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDelete(EditCardTrainGroupView trainGroupView) {
        if (trainingDetails != null) {
            trainingDetails.Data.remove(trainGroupView.trainingData);
            recycleGroupView(trainGroupView);
        }
        for (int i = 0; i < mItemGroups.getChildCount(); i++) {
            EditCardTrainGroupView cardTrainGroupView = (EditCardTrainGroupView) mItemGroups.getChildAt(i);
            cardTrainGroupView.updateGroupId();
        }
    }

    @Override
    public void onDeleteShow(EditCardTrainGroupView trainGroupView) {
        clearPendingDelete();
        pendingDeleteView = trainGroupView;
        if (null != listener) {
            listener.onAction(ACTION_GROUP_FOCUS, this, trainingDetails);
        }
    }

    /**
     * Closes the pending control with the matching animation, and always clears the reference.
     * Calling animateDeleteConfirm(false) does not come back here, because only its show path
     * calls clearPendingDelete.
     */
    public void clearPendingDelete() {
        if (null == pendingDeleteView) {
            return;
        }
        if (pendingDeleteView instanceof EditCardTrainGroupView) {
            ((EditCardTrainGroupView) pendingDeleteView).animateDeleteButton(false);
        } else {
            if (pendingDeleteView == this) {
                animateDeleteConfirm(false);
            }
        }
        pendingDeleteView = null;
    }

    @Override
    public void onCopyValues(float weight, int count) {
        if (focusedGroup != null) {
            focusedGroup.setValues(weight, count);
            if (focusedGroup.isCompleteGroup()) {
                focusedGroup.mTrainCount.requestFocus();
                keyboardUtil.showKeyboard(focusedGroup.mTrainCount);
                focusedGroup.mTrainCount.setSelection(focusedGroup.mTrainCount.getText().length());
            }
            listener.onAction(ACTION_WEIGHT_CHANGED, this, trainingDetails);
        }
    }

    @Override
    public void onFocusChanged(EditCardTrainGroupView cardTrainGroupView, boolean active, boolean needAnimate) {
        if (active) {
            focusedGroup = cardTrainGroupView;
            keyboardUtil.setNextEnabled(!needAnimate);
        }
        if (!active && findFocus() == null) {
            focusedGroup = null;
        }

        for (int i = 0; i < mItemGroups.getChildCount(); i++) {
            EditCardTrainGroupView cardTrainGroupView1 = (EditCardTrainGroupView) mItemGroups.getChildAt(i);
            cardTrainGroupView1.updateGroupId();
        }
        if (listener != null && active && findFocus() != null) {
            listener.onAction(ACTION_FOCUS_CHANGED, this, trainingDetails);
        }
    }

    /**
     * 查询下一个未完成项目
     */
    public EditCardTrainGroupView findIncompleteGroup(int from) {
        // A start at or past the row count, for example right after the last row, yields null.
        if (from >= mItemGroups.getChildCount()) {
            return null;
        }
        for (int i = from; i < mItemGroups.getChildCount(); i++) {
            EditCardTrainGroupView view = (EditCardTrainGroupView) mItemGroups.getChildAt(i);
            if (!view.isCompleteGroup()) {
                return view;
            }
        }
        return null;
    }

    public interface OnActionListener {
        void onAction(int action, EditCardView view, TrainData.TrainingDetailsBean data);
    }

    public static final int ACTION_DELETE_GROUP = 1;//删除组
    public static final int ACTION_EDIT = 2;
    public static final int ACTION_SHOW_DELETE = 3;
    public static final int ACTION_GROUP_FOCUS = 4;
    public static final int ACTION_WEIGHT_CHANGED = 6;
    public static final int ACTION_EXCHANGE = 7;
    public static final int ACTION_FOCUS_CHANGED = 8;

    /**
     * The video calls are forwarded to the player view, and play maps to the player's resume.
     */
    @Override
    public void release() {
        mVideoPlayerView.release();
    }

    @Override
    public void pause() {
        mVideoPlayerView.pause();
    }

    @Override
    public void play() {
        mVideoPlayerView.resume();
    }

    @Override
    public void stop() {

    }
}
