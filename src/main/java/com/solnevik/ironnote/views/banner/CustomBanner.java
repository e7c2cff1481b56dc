package com.solnevik.ironnote.views.banner;

import android.content.Context;
import android.view.View;

/**
 * Holds the callbacks of the banner pages that BannerPagerAdapter builds. Nothing in the app shows
 * a banner widget, so only these are here.
 */
public class CustomBanner {

    /**
     * Builds a page's view once per pager position, then fills it each time the page is shown.
     */
    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void bindView(Context context, View view, int position, T item);
    }

    public interface OnPageClickListener<T> {
        /** position: index in the items, not the pager position. */
        void onPageClick(int position, T item);
    }
}
