// Stand-in for the ViewPagerIndicator library (com.viewpagerindicator): a scrolling tab strip over a ViewPager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page title, each as wide as its text; a tap selects its page. A bar under the tabs,
 * as wide as the selected tab's text, follows the pager's scrolling. Page changes are passed on to
 * the listener from setOnPageChangeListener.
 */
public class TabFragmentPageIndicator extends HorizontalScrollView {

    public enum IndicatorMode {
        /** Tabs keep their own width and the strip does not stretch; the bar matches the text width. */
        MODE_NOWEIGHT_NOEXPAND_SAME_1
    }

    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBarHeight, mTabPadding;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mTextColor = 0xFF666666, mTextColorSelected = 0xFF333333;
    private int mScrollPosition, mSelected;
    private float mScrollOffset;

    public TabFragmentPageIndicator(Context context) {
        this(context, null);
    }

    public TabFragmentPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        mBarHeight = (int) (2 * density + 0.5f);
        mTabPadding = (int) (12 * density + 0.5f);
        mPaint.setColor(mTextColorSelected);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mScrollPosition = position;
                mScrollOffset = positionOffset;
                invalidate();
                if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mListener != null) mListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) mListener.onPageScrollStateChanged(state);
            }
        });
        buildTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** The one mode is the one drawn. */
    public void setIndicatorMode(IndicatorMode mode) {
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setTextColorSelected(int color) {
        mTextColorSelected = color;
        select(mSelected);
    }

    private void buildTabs() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mScrollPosition = mPager.getCurrentItem();
        mScrollOffset = 0;
        select(mScrollPosition);
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? mTextColorSelected : mTextColor);
        }
        final View tab = mTabs.getChildAt(position);
        if (tab != null) post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabs.getChildAt(mScrollPosition);
        if (tab == null) return;
        float left = tab.getLeft() + mTabPadding, right = tab.getRight() - mTabPadding;
        View next = mTabs.getChildAt(mScrollPosition + 1);
        if (next != null && mScrollOffset > 0) {
            left += (next.getLeft() + mTabPadding - left) * mScrollOffset;
            right += (next.getRight() - mTabPadding - right) * mScrollOffset;
        }
        canvas.drawRect(left, getHeight() - mBarHeight, right, getHeight(), mPaint);
    }
}
