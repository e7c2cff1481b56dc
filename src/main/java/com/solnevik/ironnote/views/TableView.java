/*
 * Grid layout that places visible children in fixed-size cells, columnCount per row. Each cell is
 * as wide as the widest child and as tall as the tallest. Measuring finds those maxima and counts
 * rows, capping them when collapsed; in stretch mode it spreads exact spare space into the gaps.
 * Layout then centres each child in its cell, and children can report clicks with their index
 * through an OnItemClickListener set before they are added.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.ironnote.R;

/**
 * 表格控件
 * 用于显示做元素布局
 */
public class TableView extends ViewGroup {

    private int columnCount = 4;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * In stretch mode onMeasure overwrites the spacing fields with computed gaps, and those values
     * carry into later measures.
     */
    private boolean stretch = true;
    /**
     * When false and maxRowCount is positive, measuring shows at most maxRowCount rows.
     */
    private boolean expand = true;

    private OnItemClickListener itemClickListener;



    public void setExpand(boolean expand){
        // An unchanged value returns without a new layout. Otherwise requestLayout lets onMeasure
        // apply or lift the row cap.
        if(this.expand == expand)return;
        getHeight();
        this.expand  = expand;
        requestLayout();
        getHeight();
    }

    /**
     * 孩子摆放 在cell中的Gravity
     */
    private ChildGravity childGravity = ChildGravity.CENTER;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the TableView styleable. The defaults are 4 columns,
        // no spacing, expanded and stretched.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TableView);
        expand = styledAttrs.getBoolean(2,true);
        columnCount = styledAttrs.getInt(6, 4);
        horizontalSpacing = styledAttrs.getDimensionPixelSize(4, 0);
        verticalSpacing = styledAttrs.getDimensionPixelSize(5, 0);
        maxRowCount = styledAttrs.getInt(3,0);
        stretch = styledAttrs.getBoolean(0, true);

        int gravity = styledAttrs.getInteger(1, 0);
        // The integer is used as the enum ordinal, so its default of 0 gives LEFT.
        childGravity = ChildGravity.values()[gravity];
        styledAttrs.recycle();
    }

    /**
     * 最大现实行数
     */
    private int maxRowCount = 0;

    public enum ChildGravity {
        LEFT,
        RIGHT,
        CENTER,
        TOP,
        BOTTOM
    }

    private int maxChildWidth, maxChildHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxW = MeasureSpec.getSize(widthMeasureSpec);
        int maxH = MeasureSpec.getSize(heightMeasureSpec);
        maxChildWidth = maxChildHeight = 0;
        // Starts from all children and drops each GONE one, so rows count only visible children.
        int children = getChildCount();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                children--;
                continue;
            }

            // Width is capped by the available width and height is unconstrained, so each child
            // reports its natural height.
            child.measure(MeasureSpec.makeMeasureSpec(maxW, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.UNSPECIFIED));
            int cellW = child.getMeasuredWidth();
            int cellH = child.getMeasuredHeight();
            if (cellW > maxChildWidth) {
                maxChildWidth = cellW;
            }
            if (cellH > maxChildHeight) {
                maxChildHeight = cellH;
            }

        }

        // Ceiling division: 6 visible children in 4 columns give 1 + 1 = 2 rows.
        int rowCount = children / columnCount + (children % columnCount == 0 ? 0 : 1);

        if(!expand && maxRowCount >0){

            rowCount = Math.min(rowCount,maxRowCount);
        }
        if (stretch) {
            // a single column or row has no gap to spread
            if (widthMode == MeasureSpec.EXACTLY && columnCount != 1) {
                // Spare width is divided among the columnCount - 1 gaps. Example: exact width 400,
                // no padding, widest child 80 and 4 columns give (400 - 320) / 3 = 26 after
                // integer division.
                horizontalSpacing = (maxW - this.getPaddingRight() - this.getPaddingLeft() - maxChildWidth * columnCount) / (columnCount - 1);
            }

            if (heightMode == MeasureSpec.EXACTLY && rowCount != 1) {
                verticalSpacing = (maxH - this.getPaddingTop() - this.getPaddingBottom() - maxChildHeight * (rowCount)) / (rowCount - 1);
            }
        }

        // Without an exact width, the width is cells plus gaps plus padding, and the given size is
        // ignored even under AT_MOST.
        if (widthMode != MeasureSpec.EXACTLY) {
            maxW = (maxChildWidth * columnCount) + (columnCount - 1) * horizontalSpacing
                    + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            maxH = (maxChildHeight * rowCount) + (rowCount - 1) * verticalSpacing
                    + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(maxW, maxH);
    }

    RectF cellBounds = new RectF();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int i = 0;
        for (int index = 0; index < getChildCount(); index++) {
            // Each cell is reset to the padding corner, then shifted by its column and row.
            cellBounds.set(0,0,maxChildWidth,maxChildHeight);
            cellBounds.offsetTo(this.getPaddingLeft(), this.getPaddingTop());

            View child = getChildAt(index);
            if(child.getVisibility() == View.GONE)continue;

            // i counts only visible children, so GONE children leave no empty cell.
            int l_offset = (i % columnCount) * ((maxChildWidth) + horizontalSpacing);
            int t_offset = (i / columnCount) * ((maxChildHeight) + verticalSpacing);
            cellBounds.offset(l_offset, t_offset);
            // The child keeps its measured size and is centred in its cell.
            int w2 = child.getMeasuredWidth()/2;
            int h2 = child.getMeasuredHeight()/2;
            child.layout((int) (cellBounds.centerX()-w2),
                    (int) (cellBounds.centerY()-h2),
                    (int) (cellBounds.centerX()+w2),
                    (int) (cellBounds.centerY()+h2));
            i++;
        }
    }


    @Override
    public void addView(final View child, final int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only children added after setListener get a click handler, and index is the value passed
        // to addView.
        if(itemClickListener!= null){
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(child,index);
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public static interface OnItemClickListener{

        public void onItemClick(View cell,int index);

    }
}
