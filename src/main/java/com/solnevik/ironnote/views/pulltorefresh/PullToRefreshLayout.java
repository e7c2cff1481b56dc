/*
 * Wraps the library's classic pull-to-refresh frame with a fixed header and a PtrFooter, and
 * routes its two gestures to one OnRequestListener. Both views are registered as UI handlers so
 * they follow frame state, while an anonymous PtrHandler2 decides whether each gesture may start.
 * Load-more is refused once hasMore is false, and pull-down is refused while the header is
 * disabled. Callers set the listener, toggle hasMore after each page, and may replace the footer's
 * loading text.
 */
package com.solnevik.ironnote.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class PullToRefreshLayout extends PtrClassicFrameLayout {

    /**
     * May be null, in which case the gesture callbacks do nothing.
     */
    private OnRequestListener requestListener;
    private boolean hasMore = true;
    private boolean headerEnabled = true;
    private PtrFooter footer;

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        // Gives the header 15 dp of top padding and the footer 15 dp of bottom padding, converted
        // with the library's display helper.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        footer = new PtrFooter(context);
        footer.setPadding(0, 0, 0,PtrLocalDisplay.dp2px(15));
        setHeaderView(header);
        // Registering as UI handlers is what feeds the state and position callbacks to the header
        // and footer.
        addPtrUIHandler(header);
        setDurationToCloseFooter(0);
        setFooterView(footer);
        addPtrUIHandler(footer);
        setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // With hasMore false the footer gesture never starts, whatever the content
                // position.
                if (!hasMore) {
                    return false;
                }
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (requestListener != null) {
                    requestListener.onRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A disabled header is also hidden, so it cannot show while pull-down is refused.
                if (!headerEnabled) {
                    getHeaderView().setVisibility(GONE);
                    return false;
                }
                boolean can = PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header);
                // Header visibility follows the library check: shown when the content can be
                // pulled down, hidden otherwise.
                if (can && getHeaderView() != null && getHeaderView().getVisibility() != VISIBLE) {
                    getHeaderView().setVisibility(VISIBLE);
                } else if (!can && getHeaderView() != null && getHeaderView().getVisibility() == VISIBLE) {
                    getHeaderView().setVisibility(GONE);
                }
                return can;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (requestListener != null) {
                    requestListener.onLoadMore();
                }
            }
        });
    }

    public PullToRefreshLayout(Context context) {
        // Chains to the three-argument constructor with null attributes and style 0, so setup runs
        // once.
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * onRefresh is called from the handler's onLoadMoreBegin (footer), onLoadMore from
     * onRefreshBegin (header).
     */
    public interface OnRequestListener {
        void onLoadMore();

        void onRefresh();
    }

    public void setPtrLoadingString(String loadingString) {
        // Forwards to the footer; an empty string restores the default loading text.
        footer.setPtrLodingString(loadingString);
    }

    public void setRequestListener(OnRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setHasMore(boolean hasMore) {
        // Takes effect at the next checkCanDoLoadMore call; a load already running is not stopped.
        this.hasMore = hasMore;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        // Read on each pull-down check, so re-enabling lets the header reappear once the content
        // can be pulled down again.
        this.headerEnabled = headerEnabled;
    }
}
