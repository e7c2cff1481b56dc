/*
 * Feeds a RecyclerView with the motions of one body-part detail, arranged as up to two titled
 * sections plus a footer row, and turns row actions into add, edit, delete and select operations.
 * setMotions and setPartDetail both call refreshMotionLists. That method filters sourceMotions to
 * the current part into allMotions and the IsCommon subset into commonMotions, sorts both and
 * redraws. getItemCount, getItemViewType and getMotionAt share one position scheme over those
 * lists, and createHolder and bindHolder build and fill a holder for each row type. Holders report
 * clicks through onItemAction with an integer action code.
 */
package com.solnevik.ironnote.pages.train;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.partConfig.PartDetail;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.MotionAddDialog;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MotionAdapter extends RecyclerView.Adapter implements MotionBaseHolder.OnActionListener {
    private final Activity activity;
    /**
     * When true, item rows show a selection indicator, and selected motions show their 1-based
     * place in selectedWrappers.
     */
    private boolean selectMode;
    private List<Motion> commonMotions = new ArrayList<>();
    private List<Motion> allMotions = new ArrayList<>();
    /**
     * Shared with the holders by reference. setSelectedWrappers stores the caller's list itself,
     * so changes the caller makes appear after the next rebind.
     */
    private ArrayList<SelectMotionWrapper> selectedWrappers = new ArrayList<>();

    // 排序
    Comparator<Motion> createTimeComparator = new Comparator() {

        @Override
        public int compare(Object o, Object o2) {
            return compareCreateTime((Motion) o, (Motion) o2);
        }

        // Custom motions come before built-in ones; within the same group the order is ascending
        // CreateTime. If either side is null they compare as equal. For example, a custom motion
        // at time 50 sorts before a built-in one at time 10, because the custom check runs before
        // times are compared.
        public int compareCreateTime(Motion lhs, Motion rhs) {
            if (lhs != null && rhs != null) {
                if (lhs.IsCustom && rhs.IsCustom || (!lhs.IsCustom && !rhs.IsCustom))
                    return lhs.CreateTime > rhs.CreateTime ? 1 : (lhs.CreateTime < rhs.CreateTime ? -1 : 0);
                else if (lhs.IsCustom) return -1;
                return 1;
            }
            return 0;
        }
    };

    /**
     * Every motion last passed to setMotions, unfiltered; both display lists are rebuilt from it.
     */
    private List<Motion> sourceMotions = new ArrayList<>();

    // 使用频率排序
    Comparator<Motion> useTimeComparator = new Comparator() {
        @Override
        public int compare(Object o, Object o2) {
            return compareOftenUse((Motion) o, (Motion) o2);
        }

        // Uses the same custom-first grouping as the create-time order, but sorts ascending by
        // OftenUseTime within each group. Only commonMotions is sorted this way.
        public int compareOftenUse(Motion lhs, Motion rhs) {
            if (lhs != null && rhs != null) {
                if (lhs.IsCustom && rhs.IsCustom || (!lhs.IsCustom && !rhs.IsCustom))
                    return lhs.OftenUseTime > rhs.OftenUseTime ? 1 : (lhs.OftenUseTime < rhs.OftenUseTime ? -1 : 0);
                else if (lhs.IsCustom) return -1;
                else return 1;
            }
            return 0;
        }
    };
    private PartDetail partDetail;
    private OnItemSelectedListener itemSelectedListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MotionBaseHolder) holder, position);
    }

    public MotionAdapter(Activity activity, boolean selectMode) {
        this.activity = activity;
        this.selectMode = selectMode;
    }


    public void setMotions(List<Motion> motions){
        // A null list is ignored and keeps the previous motions. Otherwise the contents are copied
        // into sourceMotions and the display lists are rebuilt.
        if(motions == null)return;
        sourceMotions.clear();
        sourceMotions.addAll(motions);
        refreshMotionLists();
    }

    public void setSelectedWrappers(ArrayList<SelectMotionWrapper> selectedWrappers) {
        this.selectedWrappers = selectedWrappers;
        notifyDataSetChanged();
    }

    public void setPartDetail(PartDetail bodyPart) {
        this.partDetail = bodyPart;
        refreshMotionLists();
    }

    private void refreshMotionLists() {
        // Both the part and the motions must be present, so setMotions and setPartDetail can be
        // called in either order, and the lists are built once the second arrives. If there are no
        // source motions, the current lists stay as they are.
        if (partDetail == null) return;

        if (sourceMotions == null || sourceMotions.isEmpty())
            return;

        commonMotions.clear();
        allMotions.clear();
        for (Motion motion : sourceMotions) {
            // A motion is kept only when both its body part id and its detail id match the current
            // part.
            if (motion.BodyPartId != partDetail.BodyPartId
                    || motion.BodyPartDetailsId != partDetail.Id) {
                continue;
            }
            if (motion.IsCommon) {
                commonMotions.add(motion);
            }
            // A common motion goes into both lists, so it appears once in each section.
            allMotions.add(motion);
        }
        Collections.sort(commonMotions, useTimeComparator);
        Collections.sort(allMotions, createTimeComparator);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows run in this order: common title, common motions, motions title, all motions,
        // footer. With 2 common and 3 total motions there are 8 rows: row 0 is type 1, rows 1-2
        // type 2, row 3 type 3, rows 4-6 type 0, and row 7 is the footer, type 4. The footer check
        // runs first, so a single-row list is just the footer.
        if (position == getItemCount() - 1) return 4; // 底部item

        if (!commonMotions.isEmpty()) {
            if (position == 0) return 1; // 常用动作标题
            else if (position <= commonMotions.size()) return 2; // 常用动作
            else if (position == commonMotions.size() + 1) return 3; // 动作标题
            return 0; // 动作
        } else {
            // With no common motions, the common section and its title are left out entirely.
            if (position == 0) return 3; // 动作标题
            return 0; // 动作
        }
    }

    private Motion getMotionAt(int position) {
        // Title and footer rows carry no motion, so they map to null.
        if (position == getItemCount() - 1) return null;

        if (!commonMotions.isEmpty()) { // 拥有常用动作
            if (position < commonMotions.size() + 1) {
                //常用动作
                if (position == 0) return null; // 头部
                return commonMotions.get(position - 1);
            } else if (position == commonMotions.size() + 1) {
                return null;
            } else {
                // Skips the common title, the common rows and the motions title. In the 2-common
                // example, position 4 maps to allMotions index 0.
                return allMotions.get(position - commonMotions.size() - 2);
            }
        } else {
            if (position == 0) return null;
            return allMotions.get(position - 1);
        }
    }

    public MotionBaseHolder createHolder(ViewGroup parent, int type) {
        switch (type) {
            case 1:
                return new CommonTitleHolder(parent);
            case 2:
                return new CommonItemHolder(parent);
            case 3:
                return new ItemTitleHolder(parent);
            case 4:
                return new BottomItemHolder(parent);
        }
        // Type 0, and any type not listed above, falls through to a plain motion row.
        return new ItemHolder(parent);
    }

    public void bindHolder(MotionBaseHolder holder, int position) {
        Motion motion = getMotionAt(position);
        // ItemHolder, and CommonItemHolder which extends it, also need the select mode and the
        // selection list; the other rows get only the motion and the listener.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(motion, selectMode, selectedWrappers, this);
        } else {
            holder.bind(motion, this);
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds its rows plus one title row, and one footer row is always
        // added, so an empty adapter still shows the footer.
        int ret = 0;
        if (!commonMotions.isEmpty()) ret += commonMotions.size() + 1;
        if (!allMotions.isEmpty()) ret += allMotions.size() + 1;
        ret++;
        return ret;
    }

    @Override
    public void onItemAction(int type, Motion motion, boolean selected) {
        // Action codes are 2 for add, 1 for delete and 3 for edit. Anything else, such as the 0
        // sent by a row tap, counts as a selection and goes to itemSelectedListener.
        if (2 == type) { // 添加
            Analytics.sendEvent("Go.exercise.custom.CK", null);
            // Adding needs the part the new motion belongs to. The click analytics event above is
            // still sent when the part is missing.
            if (partDetail == null) return;
            new MotionAddDialog(activity).setData(partDetail, null).setListener(new MotionAddDialog.OnAddListener() {
                @Override
                public void onAdd(final Motion motion) {
                    // The list changes only after the manager's add task completes. The
                    // continuation runs on the UI thread, so the adapter can be changed and
                    // redrawn there.
                    MotionManagerCenter.getInstance().addMotion(motion).continueWith(new Continuation<Boolean, Object>() {
                        @Override
                        public Object then(Task<Boolean> task) throws Exception {
                            // The new motion goes to the top of the list once the add task
                            // succeeds. It is not added to commonMotions.
                            if (task.isFaulted() || !Boolean.TRUE.equals(task.getResult())) return null;
                            allMotions.add(0, motion);
                            Analytics.sendEvent("Go.exercise.custom.S", null);
                            notifyDataSetChanged();
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

                }

                @Override
                public void onUpdate(Motion motion) {

                }

                @Override
                public boolean isNameAvailable(String name) {
                    // The name is checked with equals against every motion of this part, so
                    // matching is case-sensitive.
                    for (Motion m : allMotions) {
                        if (m.Name.equals(name)) return false;
                    }
                    return true;
                }
            }).show();

        } else if (1 == type) {// 删除动作
            // Removed from both lists, because a common motion sits in each, before the manager
            // delete and the redraw.
            allMotions.remove(motion);
            commonMotions.remove(motion);
            MotionManagerCenter.getInstance().deleteMotion(motion);
            notifyDataSetChanged();

        } else if (3 == type) { // 编辑动作

            new MotionAddDialog(activity).setData(partDetail, motion).setListener(new MotionAddDialog.OnAddListener() {

                @Override
                public void onAdd(Motion motion) {

                }

                @Override
                public void onUpdate(Motion motion) {
                    notifyDataSetChanged();
                    MotionManagerCenter.getInstance().renameMotion(motion);
                }

                @Override
                public boolean isNameAvailable(String name) {
                    // The check covers every motion of the part, including the one being edited.
                    for (Motion m : allMotions) {
                        if (m.Name.equals(name)) return false;
                    }
                    return true;
                }
            }).show();
        } else if (itemSelectedListener != null) {
            // CommonItemHolder passes true here and ItemHolder passes false, so the listener can
            // tell which section was tapped.
            itemSelectedListener.onItemSelected(motion, selected);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }


    public interface OnItemSelectedListener {
        void onItemSelected(Motion motion, boolean selected);
    }

    /**
     * Pairs a motion with a flag. The flag decides which row kind counts this entry as selected;
     * see the two indexOfSelected versions.
     */
    public static class SelectMotionWrapper {
        public boolean selected = false;
        public Motion motion;

        public SelectMotionWrapper(boolean selected, Motion motion) {
            this.selected = selected;
            this.motion = motion;
        }
    }

    class CommonTitleHolder extends MotionBaseHolder {
        public CommonTitleHolder(ViewGroup parent) {
            super(parent, R.layout.holder_common_title);
        }

        @Override
        public void bind(Motion motion) {

        }
    }

    class ItemTitleHolder extends MotionBaseHolder {

        public ItemTitleHolder(ViewGroup parent) {
            super(parent, R.layout.holder_motion_title);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Motion motion) {

        }

        /**
         * Tapping the title's add button starts the add flow with no motion attached.
         */
        public void onViewClicked(View v) {
            switch (v.getId()) {
                case R.id.add_motion:
                    if (listener != null) {
                        listener.onItemAction(2, null, false);
                    }
                    break;
            }
        }
    }

    class BottomItemHolder extends MotionBaseHolder {

        public BottomItemHolder(ViewGroup parent) {
            super(parent, R.layout.holder_motion_bottom);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Motion motion) {
        }


        /**
         * The footer's add button starts the same add flow as the section title.
         */
        public void onViewClicked(View v) {
            switch (v.getId()) {
                case R.id.add_motion:
                    if (listener != null) {
                        listener.onItemAction(2, null, false);
                    }
                    break;
            }
        }
    }

    class ItemHolder extends MotionBaseHolder {
        protected Motion motion;
        TextView mName;
        ImageView moreIcon;
        TextView mSelectIndex;
        ImageView mSelectIndicator;

        /**
         * Set by the four-argument bind and read by bind(Motion) and indexOfSelected.
         */
        boolean selectMode;
        ArrayList<SelectMotionWrapper> selectedWrappers;

        public ItemHolder(ViewGroup parent) {
            super(parent, R.layout.holder_motion_item);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void bind(Motion motion, OnActionListener actionListener) {
            super.bind(motion, actionListener);
        }

        /**
         * Stores the select state first, then passes the motion and the listener to the base
         * class.
         */
        public void bind(Motion motion, boolean selectMode,
                         ArrayList<SelectMotionWrapper> selectedWrappers,
                         OnActionListener actionListener) {
            this.selectMode = selectMode;
            this.selectedWrappers = selectedWrappers;
            super.bind(motion, actionListener);
        }

        @Override
        public void bind(Motion motion) {
            // Title and footer positions yield null, so the bind is skipped for them.
            if (motion == null) return;
            if (selectMode) {
                mSelectIndicator.setVisibility(View.VISIBLE);
                int index = indexOfSelected(motion);
                if (index >= 0) {
                    mSelectIndicator.setSelected(true);
                    mSelectIndex.setVisibility(View.VISIBLE);
                    // The label number is the list index plus one; for example, a wrapper at index
                    // 2 shows 3.
                    mSelectIndex.setText(String.format("动作%d", index + 1));
                } else {
                    mSelectIndex.setVisibility(View.GONE);
                    mSelectIndicator.setSelected(false);
                }
            } else {
                mSelectIndex.setVisibility(View.GONE);
                mSelectIndicator.setVisibility(View.GONE);
            }
            this.motion = motion;
            mName.setText(motion.Name);
            // Only custom motions show the more icon, which opens the edit and delete menu.
            if (motion.IsCustom) {
                moreIcon.setVisibility(View.VISIBLE);
            } else {
                moreIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Matches by identity, not equals, and only on wrappers whose selected flag is false.
         * Returns that wrapper's list index, or -1.
         */
        protected int indexOfSelected(Motion motion) {
            for (int i = 0; i < selectedWrappers.size(); i++) {
                SelectMotionWrapper w = selectedWrappers.get(i);
                if (w.motion == motion && !w.selected) return i;
            }
            return -1;
        }

        public void onViewClicked(View v) {
            switch (v.getId()) {
                case R.id.root:
                    onItemClick();
                    break;
                case R.id.more_icon:
                    // The popup's edit choice sends action 3 straight away, while delete first
                    // asks for confirmation.
                    DeletePop pop = new DeletePop(context).setOnActionSelectListener(new DeletePop.OnActionSelectListener() {
                        @Override
                        public void onEdit() {
                            if (listener != null)
                                listener.onItemAction(3, motion, false);

                        }

                        @Override
                        public void onDelete() {
                            showDeleteConfirm();
                        }
                    });
                    pop.showAsDropDown(v, UiUtil.dp2px(context, 3), 10, 5);
                    break;
            }
        }

        protected void onItemClick() {
            Analytics.sendEvent("Go.exercise.list.CK", null);
            if (listener != null) {
                listener.onItemAction(0, motion, false);
            }
        }

        private void showDeleteConfirm() {
            // Action 1 is sent only after the user confirms; cancelling does nothing.
            new ConfirmDialog(context).setWord("确认删除该动作？删除后不影响历史记录").setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (listener != null) {
                        listener.onItemAction(1, motion, false);
                    }

                }

                @Override
                public void onCancel() {

                }


            }).show();
        }
    }

    /**
     * Rows in the common section. They reuse the item layout, but never change moreIcon's
     * visibility, and they count a wrapper only when its flag is true.
     */
    class CommonItemHolder extends ItemHolder {

        public CommonItemHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(Motion motion) {
            if (motion == null) return;
            if (selectMode) {
                mSelectIndicator.setVisibility(View.VISIBLE);
                int index = indexOfSelected(motion);
                if (index >= 0) {
                    mSelectIndicator.setSelected(true);
                    mSelectIndex.setVisibility(View.VISIBLE);
                    mSelectIndex.setText(String.format("动作%d", index + 1));
                } else {
                    mSelectIndex.setVisibility(View.GONE);
                    mSelectIndicator.setSelected(false);
                }
            } else {
                mSelectIndex.setVisibility(View.GONE);
                mSelectIndicator.setVisibility(View.GONE);
            }
            this.motion = motion;
            mName.setText(motion.Name);
        }

        @Override
        protected int indexOfSelected(Motion motion) {
            for (int i = 0; i < selectedWrappers.size(); i++) {
                SelectMotionWrapper w = selectedWrappers.get(i);
                // The reverse of ItemHolder's rule: only wrappers flagged selected count here.
                if (w.motion == motion && w.selected) return i;
            }
            return -1;
        }

        /**
         * Sends a different analytics event and passes true as the selected flag.
         */
        @Override
        protected void onItemClick() {
            Analytics.sendEvent("Go.exercise.list.mine.CK", null);
            if (listener != null) {
                listener.onItemAction(0, motion, true);
            }
        }
    }


}
