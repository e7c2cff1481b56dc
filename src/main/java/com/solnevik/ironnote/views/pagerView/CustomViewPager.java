/*
 * A ViewPager whose height follows the child at the selected position. Each measure pass measures
 * that child with unbounded height, stores the result in childHeight and then forces the pager to
 * exactly that height. Page selection updates the index and pushes the stored height into the
 * layout params, which triggers a new layout.
 */
package com.solnevik.ironnote.views.pagerView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CustomViewPager extends ViewPager {

    private int selectedPage;

    private int childHeight = 0;

    public CustomViewPager(Context context) {
        this(context, null);
    }


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    public void onPageChanged(int position) {
        selectedPage = position;

        if(this.getChildCount() > position){

            // The cast requires the pager's parent to be a LinearLayout; layout params of another
            // type would throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        childHeight);
            }else{
                params.height = childHeight;
            }
            this.setLayoutParams(params);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount > selectedPage) {
            View childAt = getChildAt(selectedPage);
            // UNSPECIFIED lets the child report its full natural height rather than being clipped
            // to the pager's own height.
            childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            this.childHeight = childAt.getMeasuredHeight();
        }
        // Until a child exists at selectedPage, childHeight stays 0 and the pager measures to zero
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
    }
}
