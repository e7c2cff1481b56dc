/*
 * Keeps a view shifted by set offsets from the position its parent last laid it out at.
 * recordLayout must be called after each layout pass to capture that position and reapply the
 * offsets. The setters then move the view relative to it.
 */
package com.solnevik.ironnote.views;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewOffsetHelper {

    private final View view;

    private int topAndBottomOffset;
    private int leftAndRightOffset;

    private int layoutTop;
    private int layoutLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void recordLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
        applyOffsets();
    }

    private void applyOffsets() {
        // Moves by the difference between the wanted offset and the current displacement. Example:
        // layoutTop 100, top now 110 and a new offset of 25 move it by 15 to 125.
        ViewCompat.offsetTopAndBottom(view, topAndBottomOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftAndRightOffset - (view.getLeft() - layoutLeft));
    }

    public boolean setTopAndBottomOffset(int offset) {
        // Returns true only when the offset changed and the view was moved.
        if (topAndBottomOffset != offset) {
            topAndBottomOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (leftAndRightOffset != offset) {
            leftAndRightOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    public int getLeftAndRightOffset() {
        return leftAndRightOffset;
    }

    public int getLayoutTop() {
        return layoutTop;
    }

    public int getLayoutLeft() {
        return layoutLeft;
    }
}
