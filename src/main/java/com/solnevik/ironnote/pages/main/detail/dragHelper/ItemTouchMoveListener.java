package com.solnevik.ironnote.pages.main.detail.dragHelper;

/**
 * Informed about "swipe to dismiss" and "drag & drop" events.
 */
public interface ItemTouchMoveListener {
    /**
     * Called when a dragged item is moved over another position.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The resolved position of the moved item.
     * @return True if the item was moved to the new adapter position.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been swiped away.
     *
     * @param position The position of the item dismissed.
     */
    boolean onItemDismiss(int position);

    /**
     * Whether a long press on a row of this view type may start a drag.
     */
    boolean isLongPressDragEnabled(int itemViewType);
}
