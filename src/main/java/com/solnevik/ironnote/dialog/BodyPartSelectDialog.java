/*
 * Shows a picker dialog with seven body-part items, whose tags are the ids at indexes 0 to 6 of
 * MotionManagerCenter.bodyPartIds. The caller passes the parts that have data and the active part
 * through setSelection before the first show, because onCreate styles the items from those values.
 * Item views and clicks are wired by the generated view binding, which routes every click to
 * onViewClicked. Picking an enabled item that is not already selected reports its id through
 * OnSelectCallback and closes the dialog.
 */
package com.solnevik.ironnote.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.util.ToastMaster;

import java.util.List;

public class BodyPartSelectDialog extends PickerBaseDialog {

    /**
     * Filled by ButterKnife.bind in onCreate. They are null before it.
     */
    TextView mItemXiong;
    TextView mItemBei;
    TextView itemTui;
    TextView mItemJian;
    TextView mItemShou;
    TextView mItemFu;
    TextView mItemTun;
    OnSelectCallback callback;

    /**
     * Ids of parts that have data. Stays null until setSelection is called.
     */
    private List<Integer> selectedParts;
    private int selectedPart;

    private int selectedTextColor = Color.WHITE;
    private int textColor = 0xFF0A1948;

    public BodyPartSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_body_part_switch);
        ButterKnife.bind(this);
        initItems();
    }

    private void initItems() {
        mItemXiong.setTag(MotionManagerCenter.bodyPartIds[0]);
        mItemBei.setTag(MotionManagerCenter.bodyPartIds[1]);
        itemTui.setTag(MotionManagerCenter.bodyPartIds[2]);
        mItemJian.setTag(MotionManagerCenter.bodyPartIds[3]);
        mItemShou.setTag(MotionManagerCenter.bodyPartIds[4]);
        mItemFu.setTag(MotionManagerCenter.bodyPartIds[5]);
        mItemTun.setTag(MotionManagerCenter.bodyPartIds[6]);

        // Item index i maps to bodyPartIds[i], matching the tags set above.
        setupItem(mItemXiong, 0);
        setupItem(mItemBei, 1);
        setupItem(itemTui, 2);
        setupItem(mItemJian, 3);
        setupItem(mItemShou, 4);
        setupItem(mItemFu, 5);
        setupItem(mItemTun, 6);
    }

    /**
     * Styles one item. Without setSelection, items keep the default text colour and their layout
     * background and alpha.
     */
    private void setupItem(TextView item, int index) {
        item.setTag(MotionManagerCenter.bodyPartIds[index]);
        item.setTextColor(textColor);
        if (selectedParts == null) return;
        if (isPartAvailable(MotionManagerCenter.bodyPartIds[index])) {
            item.setBackgroundResource(R.drawable.body_part_select_item_bg);
            // Only an available item can show as selected.
            if (MotionManagerCenter.bodyPartIds[index] == selectedPart) {
                item.setSelected(true);
                item.setTextColor(selectedTextColor);
            }
            // Alpha doubles as the enabled flag: selectItem treats any alpha other than 1.0 as
            // unavailable.
            item.setAlpha(1.0f);
        } else {
            item.setAlpha(0.29f);
            item.setBackgroundResource(R.drawable.body_part_select_disable_bg);
        }
    }

    /**
     * Comparing an Integer element with the int partId unboxes it, so this compares values, not
     * references.
     */
    private boolean isPartAvailable(int partId) {
        for (int i = 0; i < selectedParts.size(); i++) {
            if (selectedParts.get(i) == partId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Styling reads these values only in onCreate, so calls made after the dialog was first shown
     * do not restyle the items.
     */
    public BodyPartSelectDialog setSelection(List<Integer> availableParts, int activePart) {
        selectedParts = availableParts;
        selectedPart = activePart;
        return this;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the background closes the dialog without a callback.
            case R.id.dialog_root:
                dismiss();
                break;
            case R.id.item_xiong:
                selectItem(mItemXiong, true);
                break;
            case R.id.item_bei:
                selectItem(mItemBei, true);
                break;
            case R.id.item_tui:
                selectItem(itemTui, true);
                break;
            case R.id.item_jian:
                selectItem(mItemJian, true);
                break;
            case R.id.item_shou:
                selectItem(mItemShou, true);
                break;
            case R.id.item_fu:
                selectItem(mItemFu, true);
                break;
            case R.id.item_tun:
                selectItem(mItemTun, true);
                break;
        }
    }

    /**
     * Order matters. An already selected item does nothing, a disabled item (alpha not 1.0) shows
     * a toast and stays open, and only an enabled item is logged, reported and dismissed.
     */
    private void selectItem(TextView item, boolean checkAcitve) {
        if (item.isSelected()) {
            return;
        }

        if (item.getAlpha() != 1.0f) {

            ToastMaster.showToast(getContext(), "暂无该部位数据");
            return;
        }
        Analytics.sendEvent("Ana.body.body.CK", null);
        // The tag was stored as a boxed Integer, so this cast unboxes it back to the part id.
        int partId = (int) item.getTag();
        if (callback != null) {
            callback.onPartSelected(partId);
        }
        dismiss();
    }

    public BodyPartSelectDialog setOnSelectCallback(OnSelectCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface OnSelectCallback {
        void onPartSelected(int partId);
    }
}
