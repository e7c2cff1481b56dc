/*
 * ItemTouchHelper callback that allows vertical dragging only, with no swipe directions and no
 * long-press start. Moves are forwarded to an ItemTouchMoveListener only between rows of the same
 * view type. onSelectedChanged records whether a drag is active, and onChildDraw uses that to feed
 * a DragRecyclerView the dragged row's shadow bounds, or to hide the shadow otherwise.
 */
package com.solnevik.ironnote.pages.main.detail.dragHelper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private static final String TAG = "MyItemTouchHelperCallba";
    private ItemTouchMoveListener moveListener;
    /**
     * Set on entering the drag state and cleared on returning to idle. Other states leave it
     * unchanged.
     */
    private boolean isDragging = false;

    /**
     * One Rect reused on every frame drawn during a drag.
     */
    Rect shadowBounds = new Rect();

    public MyItemTouchHelperCallback(ItemTouchMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press is disabled here, so a drag starts only when the helper's startDrag is
        // called.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so no swipe direction is enabled.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap, so a row cannot be dropped into the slot of a
        // different row kind.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returns the listener's answer. true tells the helper that the move took place.
        return moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        moveListener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            isDragging = true;
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            isDragging = false;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
    }

    @Override
    public void onChildDraw(Canvas canvas,
                  RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder,
                  float dX,
                  float dY,
                  int actionState,
                  boolean isCurrentlyActive) {
        // this is to simulate the fade out in swipe action
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: dX of 150 on a 600-pixel-wide row gives 1 - 0.25 = 0.75 for alpha and both
            // scales.
            float alpha = 1.f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setScaleX(alpha);
            viewHolder.itemView.setScaleY(alpha);
        }

        super.onChildDraw(canvas,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive);

        // Shadows are drawn only by a DragRecyclerView. Other lists get just the default drawing.
        if (recyclerView instanceof DragRecyclerView) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isDragging) {
                int itemBottom = viewHolder.itemView.getBottom();
                int itemTop = viewHolder.itemView.getTop();
                DragRecyclerView dragRecyclerView = (DragRecyclerView) recyclerView;
                dragRecyclerView.showShadow();
                // getTop and getBottom are the row's layout position and do not include the drag
                // offset, so the bounds are shifted by dY. Example: top 300, bottom 420 and dY -50
                // give 250..370.
                shadowBounds.set(0,
                                 itemTop,
                                 recyclerView.getWidth(),
                                 itemBottom);
                shadowBounds.offset(0, (int) dY);
                dragRecyclerView.setItemShadow(shadowBounds);
            } else {
                DragRecyclerView dragRecyclerView = (DragRecyclerView) recyclerView;
                dragRecyclerView.hideShadow();
            }
        }
    }

}
