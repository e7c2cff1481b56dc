/*
 * Supplies training detail entries to a TrainPagerView, with one EditCardView page per entry.
 * getView returns a new, empty card. bindView then fills it with its entry, a "position/count"
 * label, the adapter's edit mode and weight-unit label, and the shared keyboard helpers and action
 * listener. Each setter replaces part of this state and calls notifyDataSetChanged.
 */
package com.solnevik.ironnote.pages.train;

import android.content.Context;
import android.view.View;

import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.views.EditCardView;
import com.solnevik.ironnote.views.pagerView.TrainPagerView;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class TrainRecordAdapter extends TrainPagerView.Adapter {
    /**
     * The adapter owns this list. setItems copies entries into it instead of keeping the caller's
     * list, so the caller's later edits do not show until setItems is called again.
     */
    List<TrainData.TrainingDetailsBean> items = new ArrayList<>();
    Context context;
    private final EditCardView.OnActionListener actionListener;
    private final KeyboardUtil keyboardUtil;
    private final KeyboardTouchListener keyboardTouchListener;
    private boolean editMode;
    /**
     * Weight-unit label passed to every card. It is read from AppSetting when the adapter is built
     * and can be replaced through setSetting.
     */
    private String setting;

    public TrainRecordAdapter(Context context, KeyboardUtil keyboardUtil, EditCardView.OnActionListener listener, KeyboardTouchListener keyboardTouchListener) {
        this.context = context;
        this.actionListener = listener;
        this.keyboardTouchListener = keyboardTouchListener;
        this.keyboardUtil = keyboardUtil;
        this.setting = AppSetting.getWeightUnitLabel();
    }

    public void setItems(List<TrainData.TrainingDetailsBean> items) {
        // A null or empty argument leaves the list empty, so getCount returns 0.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setSetting(String setting) {
        this.setting = setting;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void bindView(View convertView, int position) {
        // A view that is not an EditCardView is left unbound, with no error.
        if (convertView instanceof EditCardView) {
            TrainData.TrainingDetailsBean data = items.get(position);
            EditCardView editCardView = (EditCardView) convertView;
            editCardView.setEditMode(editMode);
            editCardView.setKeyboardUtil(keyboardUtil);
            editCardView.setListener(actionListener);
            editCardView.setKeyboardTouchListener(keyboardTouchListener);
            // The label is one-based against the current count. For example, position 0 of 3
            // entries gives "1/3" and position 2 gives "3/3".
            editCardView.setTrainData(data, String.format("%d/%d", position + 1, getCount()), setting);
        }

    }

    @Override
    public View getView(int position) {
        // A new card is created on every call. The entry data is applied only later, in bindView.
        return new EditCardView(context);
    }
}
