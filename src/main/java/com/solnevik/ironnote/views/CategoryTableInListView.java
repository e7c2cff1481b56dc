/*
 * TableView that shows a list of JSON category entries, one inflated child view per entry. Each
 * child has an icon, a label and an optional small tip image, and the images are loaded through
 * Glide. setItems reuses existing children by index, inflates any missing ones, binds each
 * non-null entry, removes children past the end of the list and then requests layout. getItem
 * returns the entry at a position from the last list passed in, or null.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.solnevik.ironnote.R;

import java.util.List;

public class CategoryTableInListView extends TableView {

    private List<JSONObject> items;
    private LayoutInflater inflater;
    /**
     * Zero selects the default item layout. Only views inflated after a change use the new layout;
     * existing children are reused as they are.
     */
    private int itemLayoutRes = 0;

    public CategoryTableInListView(Context context) {
        this(context,null);
    }

    public CategoryTableInListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);


    }

    public CategoryTableInListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    public void setItemLayoutRes(int layoutRes){
        itemLayoutRes = layoutRes;
    }

    public void setItems(List<JSONObject> items){
        // A null list is ignored, and the current children and items stay.
        if(items == null)
            return;
        this.items = prepareItems(items);
        for (int i=0;i<this.items.size();i++){
            JSONObject item = this.items.get(i);
            View itemView = getChildAt(i);
            // A null entry leaves an existing child untouched. If no child exists at that index, a
            // blank view is added so later indices stay aligned.
            if(item == null && itemView != null)
                continue;
            if(itemView == null){
                itemView = getView();
                addView(itemView,i,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if(item != null)
                bindItem(item,itemView);
        }

        if(getChildCount()>items.size()){
            // Each index below the list size now has a child, so trimming leaves the child count
            // equal to the list size.
            removeViews(items.size(),getChildCount()-items.size());
        }

        requestLayout();
    }

    private View getView(){
        return inflater.inflate(itemLayoutRes==0?R.layout.category_in_list_item:itemLayoutRes,this,false);
    }

    private void bindItem(JSONObject item,View child){
        // name falls back to title, and icon falls back to img, when the first key is empty or
        // missing.
        String name = item.getString("name");
        String icon = item.getString("icon");
        String tip = item.getString("tip");

        if(TextUtils.isEmpty(name)){
            name = item.getString("title");
        }

        if(TextUtils.isEmpty(icon)){
            icon = item.getString("img");
        }

        ImageView iconView = child.findViewById(R.id.icon);
        TextView textView = child.findViewById(R.id.text);
        ImageView smallIconView = child.findViewById(R.id.small_icon);

        // Each view is optional, so a custom layout may leave any of them out. The tip image shows
        // only when tip is non-empty, and INVISIBLE keeps its space.
        if(smallIconView != null){
            if(TextUtils.isEmpty(tip)){
                smallIconView.setVisibility(View.INVISIBLE);
            }else {
                smallIconView.setVisibility(View.VISIBLE);
                // The tip is loaded as a bitmap, while the main icon below uses Glide's default
                // decoding.
                Glide.with(getContext()).asBitmap().load(tip).into(smallIconView);
            }
        }

        if(iconView != null){
            Glide.with(getContext()).load(icon).into(iconView);
        }

        if(textView != null){
            textView.setText(name);
        }


    }

    private List<JSONObject> prepareItems(List<JSONObject> items){
        // Returns the same list instance, so later changes the caller makes to it are seen by
        // getItem.
        return items;
    }

    public JSONObject getItem(int position){
        // Returns null before any setItems call and for positions outside the list.
        if(items == null)
            return null;

        if(position >=0 && position < items.size()){
            return items.get(position);
        }

        return null;
    }

}
