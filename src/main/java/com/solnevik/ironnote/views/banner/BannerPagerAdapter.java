/*
 * Supplies banner pages to a ViewPager, adding one extra page at each end of the item list so the
 * pager can appear to loop. getRealPosition maps each page position back to an item index. Views
 * are created once per page position through the ViewCreator and cached in a sparse array. Each
 * time the pager instantiates a page, its view is bound again and given a fresh click listener.
 * setItems replaces the list and notifies the adapter's observers.
 */
package com.solnevik.ironnote.views.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class BannerPagerAdapter<T> extends PagerAdapter {

    private List<T> items;
    /**
     * Cached page views are keyed by pager position, not by item index, so the two wrap pages keep
     * their own views even though they show the same items as real pages.
     */
    private SparseArray<View> views = new SparseArray<>();
    private CustomBanner.ViewCreator<T> viewCreator;
    private CustomBanner.OnPageClickListener onPageClickListener;
    private Context context;
    /**
     * Only matters when there is exactly one item; with two or more items the two extra pages are
     * added whatever this flag says.
     */
    private boolean looping = true;

    public BannerPagerAdapter(Context context, CustomBanner.ViewCreator<T> viewCreator) {
        this.context = context;
        this.viewCreator = viewCreator;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 设置是否允许循环
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        if (items.size() == 1 && !looping) {
            return 1;
        }
        // Example: three items give five pages, and positions 0 to 4 map to items 2, 0, 1, 2, 0.
        return items.size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int realPosition = getRealPosition(position);
        View view = views.get(position);
        if (view == null) {
            view = viewCreator.createView(context, realPosition);
            views.put(position, view);
        }
        // A cached view may still be attached from an earlier instantiation, and ViewGroup.addView
        // rejects a child that already has a parent, so the view is detached first.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        /*
         * 设置数据实体
         */
        final T item = items.get(realPosition);
        viewCreator.bindView(context, view, realPosition, item);
        // The listener captures the real index and item, so a click on a wrap page reports the
        // item that page mirrors.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(realPosition, item);
                }
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * @return 将position变换成items当中的下标
     */
    private int getRealPosition(int position) {

        if (!looping && items.size() == 1) {
            return 0;
        }
        // Position 0 is the leading wrap page and shows the last item; the final position is the
        // trailing wrap page and shows the first item.
        if (position == 0) {
            return items.size() - 1;
        }
        if (position == getCount() - 1) {
            return 0;
        }

        return position - 1;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    public void setOnPageClickListener(CustomBanner.OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }
}
