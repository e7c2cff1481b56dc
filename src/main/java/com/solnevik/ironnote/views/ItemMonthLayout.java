/*
 * Month statistics row that shows an icon and a ratio from MonthCount, treating the ratio as
 * tenths of a percent.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.data.trainData.MonthCount;
import com.solnevik.ironnote.data.trainData.MonthData;
import com.solnevik.util.UiUtil;

public class ItemMonthLayout extends LinearLayout {

    ImageView titleView;
    TextView detailView;

    public ItemMonthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills titleView and detailView through ItemMonthLayout_ViewBinding; they are null until
        // inflation finishes.
        ButterKnife.bind(this);
    }

    public void bindData(MonthData monthData, MonthCount monthCount) {
        titleView.setImageResource(monthCount.getIconResId());
        // A zero count or zero ratio shows "--" with a wider left padding.
        if (monthCount.count == 0 || monthCount.ratio == 0) {
            detailView.setPadding(UiUtil.dp2px(getContext(), 6), detailView.getPaddingTop(),
                    detailView.getPaddingRight(), detailView.getPaddingBottom());
            detailView.setText("--");
        } else {
            detailView.setPadding(UiUtil.dp2px(getContext(), 4), detailView.getPaddingTop(),
                    detailView.getPaddingRight(), detailView.getPaddingBottom());
            int ratio = monthCount.ratio / 10;
            // Whole percentages drop the decimal. Example: 120 gives 12 == 12.0, so "12%"; 125
            // gives 12 != 12.5, so "12.5%".
            if (ratio == monthCount.ratio * 1.0f / 10) {
                detailView.setText(ratio + "%");
            } else {
                detailView.setText(monthCount.ratio * 1.0f / 10 + "%");
            }
        }
    }
}
