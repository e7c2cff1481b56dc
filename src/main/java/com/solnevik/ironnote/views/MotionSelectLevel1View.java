/*
 * Shows a vertical, scrollable list of body-part rows, loaded once in the background and split
 * into a visible list and a hidden list by filter and levelOneIds. When the list is collapsed, a
 * trailing "更多" row expands it so the hidden entries join the list. Rows are reused by position on
 * every rebind, and each row shows how many entries of selectedMotions belong to its part.
 * Clicking a row restyles it as selected and reports its PartDetail to the listener, and
 * dispatchDraw paints an indicator strip beside the selected row.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.partConfig.PartDetail;
import com.solnevik.ironnote.pages.train.MotionAdapter;
import com.solnevik.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 选择动作 第一级
 */
public class MotionSelectLevel1View extends ScrollView implements View.OnClickListener {
    private int itemHeight;

    /**
     * Rows always shown; hiddenDetails rows are appended only after expanding.
     */
    List<PartDetail> primaryDetails = new ArrayList<>();
    List<PartDetail> hiddenDetails = new ArrayList<>();

    /**
     * FILTER_GENERAL drops details whose BodyPartId is 800 and FILTER_SPECIAL keeps only those;
     * any other value keeps every detail.
     */
    public static final int FILTER_GENERAL = 1;
    public static final int FILTER_SPECIAL = 2;


    private View selectedView;
    private int filter;
    ArrayList<MotionAdapter.SelectMotionWrapper> selectedMotions = new ArrayList<>();
    private boolean agendaMode;

    private int selectedTextColor = 0xFF282C37;
    private int normalTextColor = 0xFF6D819C;

    private LinearLayout container;
    private int dividerHeight;
    private Drawable indicatorDrawable;
    private Rect indicatorBounds;


    public MotionSelectLevel1View(Context context) {
        this(context, null);
    }

    /**
     * Once true, expand() does nothing more, and a later load puts every detail into
     * primaryDetails.
     */
    public boolean expanded = false;
    /**
     * When null, every detail that passes the filter goes into primaryDetails.
     */
    List<String> levelOneIds;

    public MotionSelectLevel1View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MotionSelectLevel1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        container.setBackgroundColor(0xFFF8FAFF);
        selectedTextColor = this.getResources().getColor(R.color.text_color_primary);
        addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        itemHeight = (int) UiUtil.dp2px(context, 76);
        dividerHeight = (int) UiUtil.dp2px(context, 1);

        indicatorDrawable = getResources().getDrawable(R.drawable.part_select_indicator);
    }

    /**
     * The query and the split run only while primaryDetails is empty. Otherwise the cached lists
     * are rebuilt into fresh rows and the first row is selected, without re-splitting them by the
     * new ids.
     */
    public void setLevelOne(List<String> levelOneIds) {
        this.levelOneIds = levelOneIds;
        container.removeAllViews();
        if (primaryDetails.isEmpty()) {
            getDefaultPartDetails();
        } else {
            selectFirst();
        }
    }

    /**
     * The filter is read when the background query returns, so it must be set before the first
     * setLevelOne call to take effect.
     */
    public void setFilter(int filter) {
        this.filter = filter;
    }

    /**
     * The list is kept as given, and rebinding refreshes the count shown on every row.
     */
    public void setSelectedMotion(ArrayList<MotionAdapter.SelectMotionWrapper> selectedMotions) {
        this.selectedMotions = selectedMotions;
        updateItems();
    }

    public void setAgendaMode(boolean agendaMode) {
        this.agendaMode = agendaMode;
    }

    /**
     * Selecting goes through onClick, so the listener hears about the first row. If that row is
     * the "更多" placeholder, the list expands instead.
     */
    private void selectFirst() {
        updateItems();

        View firstView = container.getChildAt(0);
        if (firstView != null) {
            onClick(firstView);
        }
    }


    private void getDefaultPartDetails() {
        // The query runs on a background executor and the result is handled on the UI thread,
        // because handling it touches views. A null result leaves the rows unchanged.
        Task.call(new Callable<List<PartDetail>>() {
            @Override
            public List<PartDetail> call() throws Exception {
                return MotionManagerCenter.getInstance().queryPartDetails();
            }
        }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<List<PartDetail>, Object>() {
                    @Override
                    public Object then(Task<List<PartDetail>> task) throws Exception {

                        if (task != null && task.getResult() != null) {
                            List<PartDetail> partDetailEntities = task.getResult();
                            primaryDetails.clear();
                            hiddenDetails.clear();


                            for (int i = 0; i < partDetailEntities.size(); i++) {
                                PartDetail partDetailEntity = partDetailEntities.get(i);
                                if (filter == FILTER_GENERAL) {
                                    if (partDetailEntity.BodyPartId == 800) continue;
                                } else if (filter == FILTER_SPECIAL) {
                                    if (partDetailEntity.BodyPartId != 800) continue;
                                }

                                // Shown rows come from the id list, or from everything when the
                                // list is expanded or levelOneIds is null; the rest are held back.
                                if (expanded || levelOneIds == null || levelOneIds.contains(String.valueOf(partDetailEntity.BodyPartId))) {
                                    primaryDetails.add(partDetailEntity);
                                } else {
                                    hiddenDetails.add(partDetailEntity);
                                }
                            }

                            selectFirst();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }


    private void updateItems() {
        if (primaryDetails == null) {
            return;
        }

        List<PartDetail> willBindedItems = new ArrayList<>();
        willBindedItems.addAll(primaryDetails);
        if (expanded) {
            willBindedItems.addAll(hiddenDetails);
        } else {
            // Placeholder detail with only a name set. onClick and countSelectedMotions recognise
            // it by that name.
            PartDetail detail = new PartDetail();
            detail.Name = "更多";
            willBindedItems.add(detail);

        }

        bindItemViews(willBindedItems);

        // Rows left over from a longer earlier binding are removed, so the child count matches the
        // bound list.
        if (container.getChildCount() > willBindedItems.size()) {
            container.removeViews(willBindedItems.size(), container.getChildCount() - willBindedItems.size());
        }
    }

    private void bindItemViews(List<PartDetail> partDetails) {
        if (partDetails == null) {
            return;
        }

        for (int i = 0; i < partDetails.size(); i++) {
            PartDetail detail = partDetails.get(i);
            View child = container.getChildAt(i);
            // Existing children are reused by index; new ones get a fixed height and a 1 dp bottom
            // margin that lets the container background show as a divider.
            if (child == null) {
                child = createItemView();
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                params.bottomMargin = dividerHeight;

                container.addView(child, i, params);
            }

            TextView name = (TextView) child.findViewById(R.id.name);
            TextView count = (TextView) child.findViewById(R.id.count);

            name.setText(detail.Name);
            // Names longer than two characters use a 1 dp smaller font.
            if (detail.Name.length() > 2) {
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else {
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            int c = countSelectedMotions(detail);
            if (c == 0) {
                // INVISIBLE rather than GONE keeps the row layout stable when the count is zero.
                count.setVisibility(INVISIBLE);
            } else {
                count.setVisibility(VISIBLE);
                count.setText(String.valueOf(c));
            }
            child.setBackgroundColor(child == selectedView ? 0xFFF8FAFF : 0xFFFFFFFF);
            // The tag carries the bound detail, and onClick reads it to decide between expanding
            // and selecting.
            child.setTag(detail);
            child.setOnClickListener(this);
        }
    }

    private int countSelectedMotions(PartDetail detail) {
        int count = 0;
        if ("更多".equals(detail.Name)) {
            return count;
        }
        for (int i = 0; i < selectedMotions.size(); i++) {
            // Counts selected motions whose BodyPartDetailsId equals this detail's Id.
            if (selectedMotions.get(i).motion.BodyPartDetailsId == detail.Id) {
                count++;
            }
        }

        return count;
    }

    private View createItemView() {

        // Inflated without a parent; bindItemViews supplies the layout params when adding the row.
        return LayoutInflater.from(getContext()).inflate(R.layout.motion_select_level0_item, null);
    }


    private void expand() {
        if (expanded) return;
        expanded = true;
        updateItems();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof PartDetail)) return;

        PartDetail partDetailEntity = (PartDetail) tag;
        String name = partDetailEntity.Name;
        if ("更多".equals(name)) {
            expand();
        } else {
            // The listener fires even when the clicked row is already selected, because setSelect
            // returns early but this call continues.
            setSelect(v);
            if (listener != null) {
                listener.onDetailSelected(partDetailEntity);
            }
        }
    }

    /**
     * Restores the previous row's normal style before highlighting the new one, so at most one row
     * looks selected.
     */
    private void setSelect(View v) {
        if (v == null) return;
        if (v == selectedView) return;

        if (selectedView != null) {
            styleItem(selectedView, false);
        }

        selectedView = v;
        styleItem(selectedView, true);
    }

    private void styleItem(View v, boolean selected) {
        if (v == null) return;

        TextView name = (TextView) v.findViewById(R.id.name);
        if (selected) {
            name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            name.setTextColor(selectedTextColor);
            v.setBackgroundColor(0xFFF8FAFF);
        } else {
            name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            name.setTextColor(normalTextColor);
            v.setBackgroundColor(0xFFFFFFFF);
        }

    }

    private OnMotionDetailShow listener;

    public void setListener(OnMotionDetailShow listener) {
        this.listener = listener;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Paints a 4 dp wide strip along the selected row's left edge, inset 12 dp at the top and
        // bottom. It is drawn after the children so that it sits on top of them.
        if (selectedView != null) {
            int top = selectedView.getTop();
            int bottom = selectedView.getBottom();

            if (indicatorBounds == null) {
                indicatorBounds = new Rect();
            }
            indicatorBounds.set(0, top, (int) UiUtil.dp2px(getContext(), 4), bottom);
            indicatorBounds.inset(0, (int) UiUtil.dp2px(getContext(), 12));

            indicatorDrawable.setBounds(indicatorBounds);
            indicatorDrawable.draw(canvas);
        }
    }

    public interface OnMotionDetailShow {
        void onDetailSelected(PartDetail partDetailEntity);
    }
}
