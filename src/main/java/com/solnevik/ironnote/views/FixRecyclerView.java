package com.solnevik.ironnote.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps an optional empty view in step with the adapter's item count: one of the two is VISIBLE
 * and the other is GONE.
 */
public class FixRecyclerView extends RecyclerView {
    private View emptyView;

    public FixRecyclerView(Context context) {
        super(context);
    }

    public FixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void scrollToPosition(final int position) {
        j(position,0);
    }

    /**
     * If a holder already exists for position and its top sits at offset, nothing happens.
     * Otherwise super.scrollToPosition runs, and a posted runnable scrolls by the remaining gap. Example: top 120
     * and offset 20 give scrollBy(0, 100).
     */
    public void j(final int position,final int offset) {
        {
            ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                if (viewHolder.itemView.getTop()-offset == 0) return;
            }
        }
        super.scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                // Posting lets the correction read the top after super.scrollToPosition has taken effect. If
                // there is still no holder, the correction is dropped.
                final ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
                if (viewHolder == null) return;
                int top = viewHolder.itemView.getTop()-offset;
                if (top != 0) {
                    scrollBy(0, top);
                }
            }
        });
    }

    @Override
    public void smoothScrollToPosition(final int position) {
        k(position,0);
    }

    /**
     * Same early return and posted correction as j, but it calls super.smoothScrollToPosition and applies
     * the remaining gap through smoothScrollBy(0, top).
     */
    public void k(final int position, final int offset) {
        {
            ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                if (viewHolder.itemView.getTop()-offset == 0) return;
            }
        }
        super.smoothScrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                final ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
                if (viewHolder == null) return;
                int top = viewHolder.itemView.getTop()-offset;
                if (top != 0) {
                    smoothScrollBy(0, top);
                }
            }
        });
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        ((ViewGroup)getRootView()).addView(emptyView);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        // The observer is attached to each new non-null adapter and run once straight away, so visibility
        // matches the current count before any change arrives.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
            adapterDataObserver.onChanged();
        }
    }

    /**
     * Every change callback funnels into onChanged(), which recomputes visibility from the whole item
     * count. Positions, counts and payloads are ignored.
     */
    private AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            // Without an empty view, this list's own visibility is left as it is.
            if (emptyView == null) return;
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(GONE);
            } else {
                emptyView.setVisibility(GONE);
                setVisibility(VISIBLE);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };
}
