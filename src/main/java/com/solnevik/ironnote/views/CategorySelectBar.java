/*
 * Vertical scrolling list of category rows built from a JSON array, where one selected row is
 * marked by colour and an indicator. setData reuses the container's existing row views by index,
 * inflates missing ones, sets each row's text from its name field and removes rows beyond the
 * array length. Tapping an unselected row calls selectItem, which recolours the old and new rows
 * and scrolls, and then notifies the listener. Calling selectItem directly does not notify.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class CategorySelectBar extends ScrollView {
    private LinearLayout container;
    private int itemHeight;
    private int itemGap;
    /**
     * -1 means nothing is selected; setItemSelected ignores that index.
     */
    private int selectedIndex = -1;
    private int selectedColor;
    private int unselectedColor;
    public interface OnCategorySelect{
        /**
         * The tap handler in this class passes true for isInitial.
         */
        void onCategorySelect(int position,boolean isInitial);
    }
    private OnCategorySelect selectListener;
    private LayoutInflater inflater;
    private JSONArray data;

    public CategorySelectBar(Context context) {
        this(context,null);
    }

    public CategorySelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        itemHeight = UiUtil.dp2px(context,50);
        itemGap = UiUtil.dp2px(context,10);
        // All rows live in this one LinearLayout, because a ScrollView takes a single direct
        // child. Its height wraps the rows so the ScrollView can scroll them.
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        selectedColor = getResources().getColor(R.color.category_select_color);
        unselectedColor = getResources().getColor(R.color.category_unselect_color);
        inflater = LayoutInflater.from(context);

    }

    public void setData(JSONArray data){
        this.data = data;
        // data must not be null; an empty array removes every row.
        for (int i=0;i<data.size();i++){
            JSONObject one = data.getJSONObject(i);
            View item = container.getChildAt(i);

            if(item == null) {
                item = getItem();
                container.addView(item,i,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,itemHeight));
            }

            // A null entry still gets a row view. That view keeps whatever text and click handler
            // it had before, or has none if it was just inflated.
            if(one == null)
                continue;

            TextView titleView = item.findViewById(R.id.text);
            titleView.setText(one.getString("name"));
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing and sends no callback.
                    if(selectedIndex== position)
                        return;

                    selectItem(position);
                    if(selectListener != null){
                        selectListener.onCategorySelect(position,true);
                    }
                }
            });
        }

        // Trailing rows left from a longer previous array are removed. selectedIndex is kept as it
        // is.
        if(container.getChildCount()> data.size()){
            container.removeViews(data.size(),container.getChildCount()-data.size());
        }
    }

    private View getItem(){
        // Inflating against this view supplies layout params for the row's root, but the caller
        // attaches the row with a fixed itemHeight.
        return inflater.inflate(R.layout.category_left_item,this,false);
    }

    public void selectItem(int position){
        if(selectedIndex == position)
            return;

        // The old row is cleared first. If the new position is out of range, the old row is still
        // reset, the new one is ignored and no scroll happens.
        setItemSelected(selectedIndex,false);
        selectedIndex = position;
        setItemSelected(selectedIndex,true);
        scrollToSelected();
    }

    /**
     * 确保选中的元素可以滚动到中间
     */
    private void scrollToSelected(){
        // Example: viewport height 600 and child bottom 350 scroll to 50. smoothScrollTo clamps
        // values outside the scroll range.
        View child = container.getChildAt(selectedIndex);
        //计算要居中的话对应的y轴坐标
        int y = getHeight()/2;

        if(child != null){
            smoothScrollTo(0,child.getBottom()-y);
        }
    }

    private void setItemSelected(int index,boolean selected){
        // Out-of-range indices, including -1, are ignored. INVISIBLE keeps the indicator's space
        // in the row.
        if(index>=0&&index<container.getChildCount()){
            View child = container.getChildAt(index);
            TextView text = (TextView) child.findViewById(R.id.text);
            ImageView indicator = (ImageView) child.findViewById(R.id.indicator);
            text.setTextColor(selected?selectedColor:unselectedColor);
            indicator.setVisibility(selected?VISIBLE:INVISIBLE);
        }
    }

    public void setSelectListener(OnCategorySelect selectListener){
        this.selectListener = selectListener;
    }
}
