/*
 * Draws a row of filled dots, one per page of a bound PagerAdapter, and highlights the dot of the
 * selected page. bindViewPager listens to the pager's current adapter, to adapter swaps and to
 * page selection. bindAdapter reads the page count and registers a data set observer that hides
 * the view when there is at most one page. That observer requests a new layout when the count
 * changes. onMeasure sizes the view from the page count, and onDraw paints the dots using the
 * pager's selected position.
 */
package com.solnevik.ironnote.views.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.util.UiUtil;

public class Indicator extends View {
    private int pageCount;
    private int currentPage=0;
    private Paint paint;
    private int selectedColor = 0x7D282C37;
    private int unselectedColor = 0x26282C37;
    /**
     * Dot radius and gap in pixels, converted from 3dp and 8dp in the constructor.
     */
    private int radius;
    private int spacing;
    private PagerAdapter boundAdapter;
    private DataSetObserver observer;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        radius = UiUtil.dp2px(context, 3f);
        spacing = UiUtil.dp2px(context, 8f);
    }

    private void bindAdapter(final PagerAdapter adapter) {
        if (adapter == null) return;
        // Visibility is not touched here; it changes only when the adapter later reports a data
        // change.
        pageCount = adapter.getCount();
        // Unregistering the previous observer stops an earlier adapter from driving this view
        // after a rebind.
        if (boundAdapter != null && observer != null) {
            boundAdapter.unregisterDataSetObserver(observer);
        }
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                int c = adapter.getCount();
                // Visibility is updated on every change, but layout is requested only when the
                // count actually differs.
                if (c <= 1) {
                    setVisibility(GONE);
                }else{
                    setVisibility(VISIBLE);
                }
                if(pageCount==c){
                    return;
                }
                pageCount = c;
                requestLayout();
            }
        };
        adapter.registerDataSetObserver(observer);
        boundAdapter = adapter;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void bindViewPager(ViewPager pager) {
        if (pager == null) return;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            bindAdapter(adapter);
        }
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager viewPager, PagerAdapter pagerAdapter, PagerAdapter t1) {
                // Rebinding reads the pager's current adapter instead of using the listener's
                // arguments, and a null adapter leaves the old binding in place.
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter == null) return;
                bindAdapter(adapter);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager position is stored as is, so it indexes the dots directly.
                if(currentPage==i) return;
                currentPage = i;
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(pageCount==0){
            setMeasuredDimension(radius*2, radius*2);
        }else{
            // The measure specs are ignored. Width is one diameter per page plus a gap between
            // neighbours, and height is one diameter. For example, 3 pages with radius 6px and
            // spacing 16px give 6*2*3 + 2*16 = 68px.
            setMeasuredDimension(radius * 2 * pageCount + (pageCount - 1) * spacing, radius * 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or one page nothing is drawn, although onMeasure still reserves room for a
        // single dot.
        if(pageCount<=1) return;
        for(int i=0 ;i<pageCount;i++){
            if(currentPage==i){
                paint.setColor(selectedColor);
            }else{
                paint.setColor(unselectedColor);
            }
            // With radius 6px and spacing 16px, the dot centres fall at x = 6, 28 and 50 for pages
            // 0, 1 and 2, all on the line y = 6.
            canvas.drawCircle((spacing+radius)*i+radius,radius,radius,paint);
        }
    }
}
