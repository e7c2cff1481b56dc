/*
 * Lays out child image views in a grid of square cells, with spanCount cells per row and the
 * configured spacing between them. setImageList reuses or creates ImageView children by index,
 * starts a Glide load for each URL and removes any leftover children. onMeasure derives cellSize
 * from the available width and sizes the view from the row count. onLayout reads that cellSize and
 * centres each visible child in its cell, so measure must run before layout. A lone child is
 * measured separately and placed at the top-left of the padded area, and click callbacks are wired
 * in addView from whatever listener is set at that moment.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

import java.util.List;

public class NineTableView extends ViewGroup {
    public enum Mode {
        SINGLE,
        NINE
    }

    /**
     * Height cap in pixels for a lone child, converted from 191dp in the constructor.
     */
    private int defaultHeight;

    /**
     * Columns per row. onMeasure divides by it, so it must stay above zero; setImageList replaces
     * it with 1 or 3.
     */
    private int spanCount = 4;
    /**
     * Side of one square cell in pixels, written by onMeasure and read by onLayout.
     */
    private int cellSize;
    /**
     * Row cap, applied only when expand is false; 0 means no cap.
     */
    private int maxRows = 0;
    private boolean expand = true;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private Mode mode = Mode.NINE;

    public NineTableView(Context context) {
        this(context, null);
    }

    public NineTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the TableView styleable, so each index must match that
        // styleable's declared order.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TableView);
        expand = a.getBoolean(2, true);
        spanCount = a.getInt(6, 4);
        horizontalSpacing = a.getDimensionPixelSize(4, 0);
        verticalSpacing = a.getDimensionPixelSize(5, 0);
        maxRows = a.getInt(3, 0);
        a.getInteger(1, 0);
        a.recycle();
        defaultHeight = UiUtil.dp2px(context, 191);
    }

    public void setMode(Mode mode) {
        // An equal value returns early so no layout pass is requested for nothing.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        requestLayout();
    }

    public void setSpanCount(int nums) {
        if (spanCount == nums) {
            return;
        }
        spanCount = nums;
        requestLayout();
    }

    public void setImageList(List<String> list) {
        // A null list clears all children. An empty list skips the loop and reaches the trim
        // below, which also removes every child.
        if (list == null) {
            removeAllViews();
            return;
        }
        // One image gets a single full-width column; any other count gets three columns.
        if (list.size() == 1) {
            setSpanCount(1);
        } else {
            setSpanCount(3);
        }
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i);
            // Children are reused by position, so an existing child must be an ImageView or the
            // casts throw.
            View child = getChildAt(i);
            if (child == null) {
                // This branch runs only when i equals the child count, so the new view lands at
                // index i.
                child = new ImageView(getContext());
                ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                this.addView(child);
            }
            // Each child, new or reused, gets a fresh load of the URL at its position.
            Glide.with(getContext()).load(url).into(((ImageView) child));
        }
        // Surplus children are removed from the end. With 2 URLs and 5 children, 3 views are
        // removed starting at index 2.
        if (getChildCount() > list.size()) {
            removeViews(list.size(), getChildCount() - list.size());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Despite its name, this holds the width size in pixels, not a measure spec.
        int mWidthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        final int availableWidth = mWidthMeasureSpec - getPaddingLeft()
                - getPaddingRight();
        // The width minus the gaps is split evenly. For example, 330px with spacing 15 and three
        // columns gives (330 - 30) / 3 = 100px, with any remainder dropped.
        cellSize = (availableWidth - horizontalSpacing * (spanCount - 1))
                / spanCount;
        int cellRectSize = cellSize;
        int childCount = this.getChildCount();
        // Single child: width at most one cell and height at most defaultHeight. The view takes
        // the child's measured height plus the vertical padding.
        if (childCount == 1) {
            View child = this.getChildAt(0);
            child.measure(
                    MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.AT_MOST)
            );
            // The width stays the full offered size; only the height follows the child.
            setMeasuredDimension(mWidthMeasureSpec,
                    child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());

            return;
        }
        int cellRectHeight = cellRectSize;
        // Only visible children are measured and counted. GONE children lower childCount, so they
        // take no row.
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View child = getChildAt(childIndex);
            if (child.getVisibility() == GONE) {
                childCount--;
                continue;
            }
            child.measure(
                    MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.UNSPECIFIED)
            );
            cellRectSize = child.getMeasuredWidth();
            cellRectHeight = child.getMeasuredHeight();
        }
        // Ceiling division: 7 visible children in 3 columns give 2 + 1 = 3 rows.
        int rows = childCount / spanCount + (childCount % spanCount != 0 ? 1 : 0);
        if (!expand && maxRows > 0) {
            rows = Math.min(rows, maxRows);
        }

        // Each row is one cellSize tall, whatever the children measured. For example, 3 rows of
        // 100px with 10px spacing give 320px plus padding.
        int height = getPaddingTop() + getPaddingBottom()
                + cellSize * rows + (rows - 1) * verticalSpacing;
        int width = mWidthMeasureSpec;
        // only one visible child: wrap the single cell it is centred in, plus padding
        if (childCount == 1) {
            width = getPaddingLeft() + getPaddingRight() + cellSize;
            height = getPaddingTop() + getPaddingBottom() + cellSize;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Scratch rectangle that is reset for each child in onLayout.
     */
    RectF cellRect = new RectF();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Mirrors the single-child case of onMeasure by counting all children, including GONE
        // ones. The child keeps its measured size at the padded top-left and is not centred.
        if (getChildCount() == 1) {
            View child = this.getChildAt(0);
            if (child != null && child.getVisibility() != GONE) {
                child.layout(
                        getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight()
                );
            }
            return;
        }
        // The grid position advances only for visible children, so GONE views leave no empty cell.
        int tableCellIndex = 0;
        for (int childCount =0;childCount<getChildCount();childCount++) {
            cellRect.set(0, 0, cellSize, cellSize);
            cellRect.offsetTo(getPaddingLeft(), getPaddingTop());
            View child = this.getChildAt(childCount);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Index 4 in 3 columns is column 1, row 1, offset by one cell plus one gap in each
            // direction.
            int column = tableCellIndex % spanCount;
            int row = tableCellIndex / spanCount;
            int px = column * (cellSize + horizontalSpacing);
            int py = row * (cellSize + verticalSpacing);
            cellRect.offset(px, py);
            // Half sizes are rounded down, so a child with an odd width of 99 is laid out 98px
            // wide, centred on the cell.
            int measuredWidth = child.getMeasuredWidth() / 2;
            int measuredHeight = child.getMeasuredHeight() / 2;
            child.layout((int) (cellRect.centerX() - measuredWidth), (int) (cellRect.centerY() - measuredHeight), (int) (cellRect.centerX() + measuredWidth), (int) (cellRect.centerY() + measuredHeight));
            tableCellIndex++;
        }
    }

    public void setExpand(boolean expand) {
        if (this.expand == expand) {
            return;
        }
        this.expand = expand;
        requestLayout();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    private OnItemClickListener listener;

    /**
     * Every ViewGroup addView overload ends here, so each child passes through this method. A
     * click handler is attached only if a listener is already set.
     */
    @Override
    public void addView(final View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        if (listener != null) {
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, so it stays correct after earlier
                    // children are removed.
                    listener.onItemClick(child, indexOfChild(v));
                }
            });
        }
    }

    /**
     * Only children added after this call get the listener.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
