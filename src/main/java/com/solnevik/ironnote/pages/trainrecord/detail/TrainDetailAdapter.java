/*
 * Feeds a RecyclerView one row per exercise of a training record, and each row shows the motion
 * name above a stack of set rows. The adapter keeps its own copy of the list. Each
 * TrainDetailHolder reuses the set-row views already in its LinearLayout, gets extra rows from a
 * per-holder queue of removed rows or by inflating, and moves surplus rows back to that queue. Set
 * rows show a 1-based number, the weight, its unit and the count, plus a "bpm" unit for motion
 * types other than 0.
 */
package com.solnevik.ironnote.pages.trainrecord.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseHolder;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.utils.SafeUtil;
import com.solnevik.util.UiUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class TrainDetailAdapter extends RecyclerView.Adapter {

    List<TrainData.TrainingDetailsBean> items = new ArrayList<>();

    /**
     * Copies the given list into items, so later changes to the caller's list are not seen until
     * the next call; null just empties the adapter. The whole list is then redrawn.
     */
    public void setTrainingDetails(List<TrainData.TrainingDetailsBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrainDetailHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    public BaseHolder<TrainData.TrainingDetailsBean> createTrainDetailHolder(ViewGroup parent, int viewType) {
        return new TrainDetailHolder(parent);
    }

    /**
     * Items come through SafeUtil.getOrNull. A null item makes bindData return early, which leaves
     * the holder's previous content on screen.
     */
    public void bindHolder(BaseHolder<TrainData.TrainingDetailsBean> holder, int position) {
        holder.bindData(SafeUtil.getOrNull(items, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TrainDetailHolder extends BaseHolder<TrainData.TrainingDetailsBean> {

        TextView mTrainName;
        LinearLayout mGroupItems;
        /**
         * Rows removed from this holder's LinearLayout wait here for reuse; the queue belongs to
         * one holder and is not shared with others.
         */
        Queue<View> recycledViews = new ArrayDeque<>();
        private TrainData.TrainingDetailsBean trainingDetail;
        /**
         * Drops trailing zeros and keeps at most two decimals, so 20.0 shows as 20 and 12.5 as
         * 12.5.
         */
        NumberFormat weightFormat = new DecimalFormat("#.##");
        private final int itemHeight;

        public TrainDetailHolder(ViewGroup parent) {
            super(parent, R.layout.train_detail_holder);
            ButterKnife.bind(this, itemView);
            // Fixed height given to every set row when it is added.
            itemHeight = UiUtil.dp2px(context, 44);
        }

        @Override
        public void bindData(TrainData.TrainingDetailsBean trainingDetail) {
            if (trainingDetail == null) {
                return;
            }
            this.trainingDetail = trainingDetail;
            mTrainName.setText(trainingDetail.MotionName);
            List<TrainData.TrainingDetailsBean.DataBean> data = trainingDetail.Data;
            if (data == null || data.isEmpty()) {
                // Walks from the last child down, so each removal leaves the lower indices
                // unchanged.
                for (int i = mGroupItems.getChildCount() - 1; i >= 0; i--) {
                    View view = mGroupItems.getChildAt(i);
                    mGroupItems.removeView(view);
                    recycledViews.add(view);
                }
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                TrainData.TrainingDetailsBean.DataBean dataBean = data.get(i);
                // A child already at index i is reused as it is; only missing positions get a row
                // from obtainItemView.
                View child = mGroupItems.getChildAt(i);
                if (child == null) {
                    child = obtainItemView();
                    mGroupItems.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                }
                TextView trainId = (TextView) child.findViewById(R.id.group_id);
                TextView weightSize = (TextView) child.findViewById(R.id.weight_size);
                TextView weightUnit = (TextView) child.findViewById(R.id.weight_unit);
                TextView groupCount = (TextView) child.findViewById(R.id.train_count);
                TextView countUnit = (TextView) child.findViewById(R.id.count_unit);
                trainId.setText(String.valueOf(i + 1));
                weightSize.setText(String.valueOf(weightFormat.format(dataBean.Weight)));
                weightUnit.setText(dataBean.Unit);
                groupCount.setText(String.valueOf(dataBean.Num));
                //心率
                if (trainingDetail.getMotionType() == 0) {
                    countUnit.setVisibility(View.GONE);
                } else {
                    countUnit.setVisibility(View.VISIBLE);
                    countUnit.setText("bpm");
                }
            }
            // Surplus rows left from a longer earlier binding are removed from the end. For
            // example, with 5 rows and 3 sets, indices 4 and then 3 go into the queue.
            if (data.size() < mGroupItems.getChildCount()) {
                for (int i = mGroupItems.getChildCount() - 1; i >= data.size(); i--) {
                    View view = mGroupItems.getChildAt(i);
                    mGroupItems.removeView(view);
                    recycledViews.add(view);
                }
            }
        }

        private View obtainItemView() {
            if (!recycledViews.isEmpty()) {
                return recycledViews.poll();
            }
            // Inflated without a parent; the layout params come from the addView call in bindData.
            return LayoutInflater.from(context).inflate(R.layout.train_action_item, null);
        }
    }
}
