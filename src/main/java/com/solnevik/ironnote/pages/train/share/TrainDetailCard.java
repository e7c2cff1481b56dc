/*
 * Shows one exercise as a card: its 1-based position, its motion name and one row per set with
 * weight, unit and count. bindDetail reuses the rows already in the group container and inflates
 * new ones only for sets past that count. The row layout and whether the count unit is shown both
 * depend on whether the motion type is 0.
 */
package com.solnevik.ironnote.pages.train.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.util.UiUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class TrainDetailCard extends FrameLayout {
    TextView mGroupIndex;
    TextView mTrainName;

    LinearLayout mGroupItems;

    private int itemHeight;
    /**
     * "#.##" prints at most two decimals and drops trailing zeros, so 20.0 shows as "20" and 22.5
     * as "22.5".
     */
    NumberFormat weightFormat = new DecimalFormat("#.##");

    public TrainDetailCard(Context context) {
        this(context, null);
    }

    public TrainDetailCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainDetailCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.train_detail_card, this);
        // Fills the view fields from the layout inflated just above, so it must follow the
        // inflate.
        ButterKnife.bind(this, this);
        // Fixed row height of 33dp, converted to pixels once.
        itemHeight = UiUtil.dp2px(context, 33);
    }

    public void bindDetail(TrainData.TrainingDetailsBean detailBean, int trainPosition) {
        // A null bean leaves the card as it was.
        if (detailBean == null) {
            return;
        }
        mTrainName.setText(detailBean.MotionName);
        mGroupIndex.setText(String.valueOf(trainPosition + 1));
        List<TrainData.TrainingDetailsBean.DataBean> data = detailBean.Data;
        // Name and index are already set at this point; an empty set list adds or changes no rows.
        if (data == null || data.isEmpty()) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            TrainData.TrainingDetailsBean.DataBean dataBean = data.get(i);
            View itemView = mGroupItems.getChildAt(i);
            // Rows from an earlier bind are reused by index; rows beyond data.size() are left as
            // they are.
            if (itemView == null) {
                //add item to group
                itemView = createItemView(detailBean.getMotionType());
                // -1 is MATCH_PARENT width; the height is the fixed row height.
                mGroupItems.addView(itemView, new LinearLayout.LayoutParams(-1, itemHeight));
            }
            // Both row layouts are expected to contain these four ids.
            TextView weightValueTv = itemView.findViewById(R.id.weight_size);
            TextView weightUnit = itemView.findViewById(R.id.weight_unit);
            TextView countValueTv = itemView.findViewById(R.id.train_count);
            TextView countUnit = itemView.findViewById(R.id.count_unit);


            //bind value to item

            weightValueTv.setText(String.valueOf(weightFormat.format(dataBean.Weight)));
            weightUnit.setText(dataBean.Unit);

            countValueTv.setText(String.valueOf(dataBean.Num));
            // Type 0 hides the count unit; any other type shows "bpm" after the count.
            if (detailBean.getMotionType() == 0) {
                countUnit.setVisibility(View.GONE);
            } else {
                countUnit.setVisibility(View.VISIBLE);
                countUnit.setText("bpm");
            }
        }
    }

    /**
     * Type 0 gets its own row layout; inflating with a null root means the row's layout params
     * come from addView.
     */
    private View createItemView(int motionType) {
        if (motionType == 0) {
            return LayoutInflater.from(getContext()).inflate(R.layout.train_card_action_item_1, null);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.train_card_action_item, null);
    }
}
