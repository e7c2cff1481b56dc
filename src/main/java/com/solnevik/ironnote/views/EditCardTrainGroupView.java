/*
 * A single training set row that edits a weight and a repetition count and writes each keystroke
 * straight into the bound TrainData.TrainingDetailsBean.DataBean. The constructor inflates the
 * layout and wires watchers and focus listeners, but nothing shows until bindData stores the data,
 * because updateUi returns early while trainingData is null. bindData then fills the fields and
 * calls updateGroupId, which numbers the row from its position in its parent and refreshes the
 * buttons and highlight. Clicks, focus changes and copy or delete requests go out through
 * OnTrainGroupInterface, and the visible state is found by walking up the parents to the enclosing
 * EditCardView.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.utils.TextWatcherAdapter;
import com.solnevik.ironnote.utils.Utils;
import com.talrelor.library.KeyboardTouchListener;

import java.util.regex.Pattern;

/**
 * train group of certain train item.
 * <li>one item can have multi groups</li>
 */
public class EditCardTrainGroupView extends FrameLayout implements View.OnFocusChangeListener {
    TextView mGroupId;
    EditText mWeightSize;
    EditText mTrainCount;
    ImageView mDisableEditDelete;
    TextView mDisableEditCopy;
    FrameLayout mDisableEditGroup;
    ImageView mItemDeleteShow;
    ImageView mItemDeleteConfirm;
    FrameLayout mEditGroup;
    // 1: the group is judged by its weight, otherwise by its count
    public int inputMode = 0;
    private OnTrainGroupInterface actionCallback;
    /**
     * editMode shows the edit group with the delete-reveal button; forceDisableCopy hides both
     * copy and delete in the non-edit layout. Their setters call updateUi only when the value
     * actually changes.
     */
    private boolean editMode = false, forceDisableCopy = false;
    KeyboardTouchListener keyboardTouchListener;

    public EditCardTrainGroupView(Context context) {
        this(context, null);
    }

    public EditCardTrainGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditCardTrainGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.edit_group_item, this);
        // Binding must come before updateUi and the listener setup, since all three use the bound
        // child views.
        ButterKnife.bind(this, this);
        updateUi();
        addTextWatchers();
        setFocusListeners();
    }

    public void setFocusListeners() {
        mTrainCount.setOnFocusChangeListener(this);
        mWeightSize.setOnFocusChangeListener(this);
    }

    private void addTextWatchers() {
        mWeightSize.addTextChangedListener(new TextWatcherAdapter() {
            // Text as it was before the current edit, so an invalid weight can be put back.
            String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                previousText = String.valueOf(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String weight = s.toString().trim();
                // An invalid entry is replaced by the previous text. That setText runs this
                // watcher again with the restored value, which passes the check and is written to
                // trainingData. Example: "12.34" followed by a typed "5" gives "12.345", which
                // fails the two-decimal rule and reverts to "12.34".
                if (!TextUtils.isEmpty(weight) && !isValidWeight(weight)) {
                    String restoredText = previousText;
                    mWeightSize.setText(restoredText);
                    mWeightSize.setSelection(Math.max(0, restoredText.length() - 1));
                } else {
                    // Before bindData there is nothing to write to, so edits are only kept on
                    // screen.
                    if (trainingData == null) return;
                    if (TextUtils.isEmpty(weight)) {
                        trainingData.Weight = 0;
                    } else {
                        // A trailing dot is allowed while typing. Example: "80." stores 80 by
                        // parsing "80".
                        if (weight.endsWith(".")) {
                            trainingData.Weight = Integer.parseInt(weight.substring(0, weight.length() - 1));
                        } else
                            trainingData.Weight = Float.parseFloat(weight);
                    }
                }

            }
        });
        mTrainCount.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String count = s.toString();
                // Caps the count at three digits. Removing the last character runs this watcher
                // again with "123" from "1234", and that pass stores the number.
                if (count.length() > 3) {
                    s.delete(s.length() - 1, s.length());
                } else {
                    if (trainingData == null) return;
                    if (TextUtils.isEmpty(count)) {
                        trainingData.Num = 0;
                    } else {
                        trainingData.Num = Integer.parseInt(count);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }
        });
    }

    /**
     * Accepts one to four digits, optionally followed by a dot and up to two decimals, for example
     * "1234", "12." or "12.5". Pattern.matches must match the whole string.
     */
    private boolean isValidWeight(String value) {
        return Pattern.matches("^(\\d{1,4}\\.\\d{0,2})|(\\d{1,4})$", value);
    }

    /**
     * Shared with the text watchers and the button logic. Its Weight, Num, Group and isComplete
     * fields are changed in place, with no copy.
     */
    public TrainData.TrainingDetailsBean.DataBean trainingData;

    public boolean isCompleteGroup() {
        return trainingData.isComplete;
    }

    public void setCompleteGroup(boolean completeGroup) {
        trainingData.isComplete = completeGroup;
    }

    /**
     * editMode here becomes inputMode and picks the weight keyboard in updateUi. A zero weight or
     * count is shown as an empty field, and the setText calls send those values back through the
     * watchers.
     */
    public void bindData(TrainData.TrainingDetailsBean.DataBean data, int editMode) {
        this.trainingData = data;
        this.inputMode = editMode;
        mWeightSize.setText(data.Weight == 0 ? "" : Utils.formatDecimal(data.Weight));
        mTrainCount.setText(data.Num == 0 ? "" : String.valueOf(data.Num));
        updateGroupId();
    }

    public void setHighlight(boolean on) {
        if (on) {
            mWeightSize.setSelected(true);
            mTrainCount.setSelected(true);
        } else {
            mWeightSize.setSelected(false);
            mTrainCount.setSelected(false);
        }
    }

    /**
     * Group is the one-based position among the parent's children, so the third child gets 3.
     * Without a ViewGroup parent the stored Group is kept.
     */
    public void updateGroupId() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            int index = ((ViewGroup) viewParent).indexOfChild(this);
            trainingData.Group = index + 1;
        }
        mGroupId.setText(String.valueOf(trainingData.Group));
        updateUi();
    }

    /**
     * Set as the click target in the binding class. A tap on delete-show also slides in the
     * confirm button, while both delete ids go to onDelete.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.disable_edit_copy:
                if (actionCallback != null)
                    actionCallback.onCopyValues(trainingData.Weight, trainingData.Num);
                break;
            case R.id.item_delete_show:
                if (actionCallback != null)
                    actionCallback.onDeleteShow(this);
                animateDeleteButton(true);
                break;
            case R.id.item_delete_confirm:
            case R.id.disable_edit_delete:
                if (actionCallback != null)
                    actionCallback.onDelete(this);
                break;

        }
    }

    public void setEditMode(boolean editMode) {
        if (this.editMode == editMode) return;
        this.editMode = editMode;
        updateUi();
    }

    /**
     * Fills both fields with no empty-for-zero rule, and the watchers then store the values in
     * trainingData.
     */
    public void setValues(float weight, int times) {
        mWeightSize.setText(Utils.formatDecimal(weight));
        mTrainCount.setText(String.valueOf(times));
    }

    public void setKeyboardTouchListener(KeyboardTouchListener keyboardTouchListener) {
        this.keyboardTouchListener = keyboardTouchListener;
        mWeightSize.setOnTouchListener(keyboardTouchListener);
        mTrainCount.setOnTouchListener(keyboardTouchListener);
    }

    public void setForceDisableCopy(boolean forceDisableCopy) {
        if (this.forceDisableCopy == forceDisableCopy) return;
        this.forceDisableCopy = forceDisableCopy;
        updateUi();
    }

    /**
     * Mode 1 uses an integer-only keyboard for the weight field; any other mode allows decimals.
     */
    private void updateUi() {
        if (trainingData == null) return;
        if (inputMode == 1)
            mWeightSize.setInputType(InputType.TYPE_CLASS_NUMBER);
        else
            mWeightSize.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (editMode) {
            mEditGroup.setVisibility(View.VISIBLE);
            mDisableEditGroup.setVisibility(View.GONE);
            mItemDeleteShow.setVisibility(View.VISIBLE);
            mItemDeleteConfirm.setVisibility(View.GONE);
        } else {
            mEditGroup.setVisibility(View.GONE);
            mDisableEditGroup.setVisibility(View.VISIBLE);
            // With copy forced off, neither button appears, whatever the group's state.
            if (forceDisableCopy) {
                mDisableEditCopy.setVisibility(View.GONE);
                mDisableEditDelete.setVisibility(View.GONE);
                updateHighlight();
                return;
            }
            // For an incomplete group, copy is never shown. Delete appears only when the group
            // number is not 1 and some view inside the EditCardView has focus. Example: group 3
            // while the user types elsewhere in the card shows delete.
            if (!trainingData.isComplete) {
                EditCardView editCardView = findEditCardView();
                boolean firstIncomplete = trainingData.Group == 1 || (editCardView != null && editCardView.findFocus() == null);
                if (firstIncomplete) {
                    mDisableEditCopy.setVisibility(View.GONE);
                    mDisableEditDelete.setVisibility(View.GONE);
                } else {
                    mDisableEditCopy.setVisibility(View.GONE);
                    mDisableEditDelete.setVisibility(View.VISIBLE);
                }
            } else {
                // A complete group offers copy only when its key field holds text (the count in
                // mode 0, the weight in mode 1) and the card holds focus. Otherwise it shows
                // neither button.
                boolean copyValid = inputMode == 0 ? !TextUtils.isEmpty(mTrainCount.getText().toString()) : !TextUtils.isEmpty(mWeightSize.getText().toString());
                EditCardView editCardView = findEditCardView();
                if (copyValid && editCardView != null && editCardView.findFocus() != null) {
                    mDisableEditCopy.setVisibility(View.VISIBLE);
                    mDisableEditDelete.setVisibility(View.GONE);
                } else {
                    mDisableEditCopy.setVisibility(View.GONE);
                    mDisableEditDelete.setVisibility(View.GONE);
                }
            }
        }
        updateHighlight();
    }

    /**
     * The checks run in order. Edit mode turns highlight off. If this row holds focus it is on. A
     * complete row is off. Otherwise it is on only when the card has no focusedGroup and
     * findIncompleteGroup(0) returns this row.
     */
    public void updateHighlight() {
        if (editMode) {
            setHighlight(false);
            return;
        }
        if (findFocus() != null) {
            setHighlight(true);
            return;
        }
        if (trainingData.isComplete) {
            setHighlight(false);
        } else {
            EditCardView editCardView = findEditCardView();
            if (editCardView != null && editCardView.focusedGroup == null && editCardView.findIncompleteGroup(0) == this) {
                setHighlight(true);
            } else {
                setHighlight(false);
            }
        }
    }

    /**
     * Walks up the parent chain to the nearest EditCardView, and returns null when the chain ends
     * before one is found.
     */
    private EditCardView findEditCardView() {
        ViewParent parentView = getParent();
        while (!(parentView instanceof EditCardView)) {
            if (parentView == null) return null;
            parentView = parentView.getParent();
        }
        return (EditCardView) parentView;
    }

    /**
     * Hiding returns early when the confirm button is already hidden. Otherwise confirm is made
     * visible and slides along x over 300 ms, from one own-width to the right into place when
     * showing, and the reverse when hiding.
     */
    public void animateDeleteButton(final boolean show) {
        if (!show && mItemDeleteConfirm.getVisibility() != View.VISIBLE)
            return;
        mItemDeleteConfirm.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, show ? 1f : 0,
                Animation.RELATIVE_TO_SELF, show ? 0 : 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The visibility swap waits for the slide to end. Showing hides the reveal button;
                // hiding restores it and removes confirm.
                if (show) {
                    mItemDeleteShow.setVisibility(GONE);
                } else {
                    mItemDeleteShow.setVisibility(VISIBLE);
                    mItemDeleteConfirm.setVisibility(GONE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mItemDeleteConfirm.startAnimation(animation);
    }

    public void setActionCallBack(OnTrainGroupInterface onTrainGroupInterface) {
        this.actionCallback = onTrainGroupInterface;
    }

    /**
     * 训练组是否有值
     *
     * @return true if has value
     */
    public boolean hasValue() {
        // Mode 1 counts a positive weight as a value; any other mode needs a positive count. It
        // returns false before data is bound.
        return inputMode == 1 ? trainingData != null && trainingData.Weight > 0 :
                trainingData != null && trainingData.Num > 0;
    }

    /**
     * True while nothing is typed in the group: no data bound, or neither weight nor count.
     */
    public boolean isEmptyInput() {
        return trainingData == null || (trainingData.Weight == 0 && trainingData.Num == 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (actionCallback != null) {
            // The third argument tells the callback whether the count field (true) or the weight
            // field (false) changed focus.
            actionCallback.onFocusChanged(this, hasFocus, v == mTrainCount);
        }
    }

    public boolean isWeightFocused() {
        // True whenever the focused view is not the count field, including when nothing in this
        // row has focus.
        return findFocus() != mTrainCount;
    }

    public interface OnTrainGroupInterface {
        void onDelete(EditCardTrainGroupView trainGroupView);

        void onDeleteShow(EditCardTrainGroupView trainGroupView);

        /**
         * Receives the weight and count of the group whose copy button was tapped.
         */
        void onCopyValues(float previousWeight, int previousNum);

        void onFocusChanged(EditCardTrainGroupView trainGroupView, boolean hasFocus, boolean isTrainCount);
    }
}
