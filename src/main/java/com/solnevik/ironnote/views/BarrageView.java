/*
 * Flow layout that packs visible children left to right into rows and starts a new row when the
 * next child would overflow the width. Each row is laid out left-aligned, right-aligned or spread
 * across the width. onMeasure rebuilds the shared rows list and a single rowHeight, and onLayout
 * positions children from that list, so layout always reflects the last measure pass. When expand
 * is false, the measured height can be cut down to maxLines rows. Children added while a click
 * listener is set report their current index when clicked.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.ironnote.R;

import java.util.ArrayList;

public class BarrageView extends ViewGroup {

    /**
     * Zero or less means no line limit. It is read only when expand is false.
     */
    private int maxLines = 0;
    private boolean expand = true;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private Gravity gravity = Gravity.LEFT;
    private OnItemClickListener itemClickListener;

    public enum Gravity {
        LEFT,RIGHT,RIGHTTOLEFT
    }



    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are read by position in the BarrageView styleable array: 0 is gravity, 1 expand,
        // 2 maxLines, 3 horizontal spacing and 4 vertical spacing. The gravity value must be 0, 1
        // or 2 to index the Gravity enum.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.BarrageView);
        expand = ta.getBoolean(1,true);
        horizontalSpacing = ta.getDimensionPixelSize(3,0);
        verticalSpacing = ta.getDimensionPixelSize(4,0);
        maxLines = ta.getInt(2,0);
        int g = ta.getInteger(0,0);
        gravity = Gravity.values()[g];
        ta.recycle();
    }

    /**
     * 设置方向
     */
    public void setGravity(Gravity gravity){
        if(this.gravity == gravity)
            return;
        this.gravity = gravity;
        requestLayout();
    }

    /**
     * Children grouped by row. The list is rebuilt on every measure and consumed by onLayout.
     */
    ArrayList<ArrayList<View>> rows = new ArrayList<>();
    /**
     * Height used for every row: the tallest visible child in the whole view, not the tallest
     * child in each row.
     */
    private int rowHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rows.clear();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //计算行高以及宽度
        //当前行宽
        int currentRowWidth = 0;
        //当前行高
        rowHeight = 0;
        //当前添加的总行数
        int totalLine = 1;
        for (int i=0;i<getChildCount();i++){
            View view = getChildAt(i);
            if(view.getVisibility() == GONE)
                continue;

            // The first visible child is always measured. Later children that already have a
            // width are not measured again. This includes a child measured earlier as the
            // previous "next".
            if(rows.isEmpty() || view.getMeasuredWidth() == 0)
                view.measure(MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec.UNSPECIFIED));

            int vh = view.getMeasuredHeight();
            int vw = view.getMeasuredWidth();

            if(vh > rowHeight){
                rowHeight = vh;
            }

            View next = null;
            for (int j=i+1;j<getChildCount();j++){
                View n = getChildAt(j);
                if(n.getVisibility() != GONE){
                    next = n;
                    break;
                }
            }

            currentRowWidth += vw;
            ArrayList<View> row;
            // Right after a wrap, totalLine is one ahead of rows.size(), so the current child
            // opens a new row.
            if(totalLine > rows.size()){
                row = new ArrayList<>();
                rows.add(row);
            }else{
                row = rows.get(totalLine-1);
            }

            row.add(view);

            if(null != next){
                // Children are measured with at most the full width, so no child is measured wider
                // than a row.
                next.measure(MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec.UNSPECIFIED));
                int nw = next.getMeasuredWidth();
                // The wrap test looks one child ahead. Example: width 300, spacing 10, widths 120,
                // 120, 80. After the first child, 120 + 10 + 120 = 250 fits and the row reaches
                // 250. Then 250 + 10 + 80 = 340 exceeds 300, so the third child starts row 2.
                if(currentRowWidth+horizontalSpacing+nw>widthSize){
                    totalLine ++;
                    currentRowWidth = 0;
                    continue;
                }

                currentRowWidth += horizontalSpacing;
            }
        }
        // Collapsed height is used only when expand is false and 0 < maxLines < totalLine. Rows
        // beyond that are still laid out but fall outside the measured height. Example: rowHeight
        // 40, spacing 8, 3 rows and no padding give 136.
        int ht = expand||maxLines<=0||maxLines>=totalLine?totalLine: maxLines;
        // The measured width is always the spec size, whatever the spec mode.
        setMeasuredDimension(widthSize,getPaddingTop()+getPaddingBottom()+rowHeight*ht + (ht>1?verticalSpacing*(ht-1):0));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        for (int i=0;i<rows.size();i++){
            ArrayList<View> row = rows.get(i);
            // Row i starts i row heights plus i vertical gaps below the top padding.
            int y = getPaddingTop()+rowHeight*i + (i==0?0:verticalSpacing*i);
            // Only RIGHT anchors rows at the right padding; LEFT and RIGHTTOLEFT start from the
            // left padding.
            if(gravity == Gravity.RIGHT){
                layoutRow(getWidth()-getPaddingRight(),y,row);
            }else{
                layoutRow(getPaddingLeft(),y,row);
            }
        }
    }

    private void layoutRow(int sx,int y,ArrayList<View> row){
        int x = sx;
        if(gravity == Gravity.RIGHT){
            // Walks the row backwards from the right edge, so children keep their left-to-right
            // order.
            for (int i=row.size()-1;i>=0;i--) {
                View view = row.get(i);
                    view.layout(x-view.getMeasuredWidth(), y, x, y + view.getMeasuredHeight());
                    x -= view.getMeasuredWidth() + horizontalSpacing;
                }
        }else{
            int dx = horizontalSpacing;
            if(gravity == Gravity.RIGHTTOLEFT && row.size()>1){
                int ws = 0;
                for (int i=0;i<row.size();i++){
                    ws +=row.get(i).getMeasuredWidth();
                }
                // RIGHTTOLEFT spreads a row of two or more children with equal gaps across the
                // measured width. Example: width 300 with no left padding and three 80 px children
                // give dx = (300 - 240) / 2 = 30. The children start at 0, 110 and 220, and the
                // last one ends at 300.
                dx = (getMeasuredWidth()-ws)/(row.size()-1);
            }
            for (int i=0;i<row.size();i++) {
                View view = row.get(i);
                view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
                x += view.getMeasuredWidth() + dx;
            }
        }
    }

    public void setExpand(boolean expand){
        if(this.expand == expand)
            return;

        // requestLayout re-runs measure, so the height switches between all rows and the maxLines
        // limit.
        this.expand = expand;
        requestLayout();
    }

    public boolean getExpand(){
        return expand;
    }
    @Override
    public void addView(final View child, int index, LayoutParams params) {
        super.addView(child, index, params);

        // Click wiring happens only when a child is added, so children added before setListener
        // get no click handler.
        if (itemClickListener != null) {
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at click time, and GONE children are counted in
                    // it.
                    itemClickListener.onItemClick( child,indexOfChild(child));
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        // Affects only children added after this call.
        itemClickListener = listener;
    }


    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

}
