/*
 * Lets the user add a custom motion to a body part, or rename an existing one, with a single name
 * field. setData must be called before the first show: onCreate reads partDetail in both modes and
 * treats a non-null motion as edit mode, pre-filling its name. Confirm runs saveMotion, which
 * trims the name and rejects empty or taken names with a toast. It then either changes the given
 * motion and calls onUpdate, or builds a new one and calls onAdd, closing the dialog afterwards.
 * The dialog sits at the top of the window and fades in and out.
 */
package com.solnevik.ironnote.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.partConfig.PartDetail;
import com.solnevik.util.ToastMaster;

/**
 * 新建动作
 */
public class MotionAddDialog extends PickerBaseDialog {

    TextView addTitle;
    EditText mEditText;
    TextView cancel;
    TextView confirm;

    private OnAddListener listener;
    private PartDetail partDetail;
    private Motion motion;

    public MotionAddDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_add);
        ButterKnife.bind(this);
        if (motion != null) {
            addTitle.setText("修改自定义动作-" + partDetail.Name);
            mEditText.setText(motion.Name);
            mEditText.setSelection(motion.Name.length());
        } else {
            addTitle.setText("添加自定义动作-" + partDetail.Name);
        }
        // Deferred with post, so focus and the soft keyboard are requested after the field is
        // attached to the window.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                //请求获取焦点
                mEditText.requestFocus();
                InputMethodManager manager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(mEditText, 0);
            }
        });
    }

    public MotionAddDialog setData(PartDetail partDetail, Motion motion) {
        this.partDetail = partDetail;
        this.motion = motion;
        return this;
    }

    @Override
    protected ValueAnimator createTranslationAnimator(boolean show) {
        // Fades in from 0.9 to full alpha and out from full alpha to 0.
        return ObjectAnimator.ofFloat(contentView, View.ALPHA,
                show ? 0.9f : 1, !show ? 0f : 1f);
    }

    public MotionAddDialog setListener(OnAddListener listener) {
        this.listener = listener;
        return this;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                saveMotion();
                break;
        }
    }

    private void saveMotion() {
        String name = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastMaster.showToast(getContext(), "请输入动作名称");
            return;
        }
        // Without a listener nothing is saved and the dialog stays open, with no message.
        if (listener == null) {
            return;
        }
        // Also checked when editing, so keeping a motion's current name depends on the listener
        // accepting it.
        if (!listener.isNameAvailable(name)) {
            ToastMaster.showToast(getContext(), "该动作已存在");
            return;
        }

        if (motion != null) {
            // Edits the caller's Motion object in place before handing it to onUpdate.
            motion.Name = name;
            if (listener != null) {
                listener.onUpdate(motion);
                dismiss();
            }
        } else {
            Motion motion = new Motion();
            motion.Name = name;
            motion.BodyPartId = partDetail.BodyPartId;
            motion.BodyPartDetailsId = partDetail.Id;
            motion.IsCustom = true;
            motion.isUpdate = false;
            motion.IsDeleted = false;
            // Stored in whole seconds: 12,345,678 ms becomes 12,345.
            motion.CreateTime = System.currentTimeMillis() / 1000;
            listener.onAdd(motion);
            ToastMaster.showToast(getContext(), "创建成功");
            dismiss();
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    public interface OnAddListener {
        void onAdd(Motion motion);

        void onUpdate(Motion motion);

        boolean isNameAvailable(String name);
    }
}
