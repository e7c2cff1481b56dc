/*
 * TableView that shows JSON category entries, one child inflated from the category_item layout per
 * entry, each with a Glide-loaded bitmap icon and a text label. setItems reuses existing children
 * by index, inflates missing ones, binds non-null entries, trims extra children and requests
 * layout. getItem reads from the last list given.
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

public class CategoryTableView extends TableView {

    private List<JSONObject> items;
    private LayoutInflater inflater;

    public CategoryTableView(Context context) {
        this(context,null);
    }

    public CategoryTableView(Context context, AttributeSet attrs) {
        this(context, attrs,0);


    }

    public CategoryTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<JSONObject> items){
        if(items == null)
            return;
        this.items = prepareItems(items);
        for (int i=0;i<this.items.size();i++){
            JSONObject item = this.items.get(i);
            View itemView = getChildAt(i);
            // A null entry leaves an existing child as it was. If there is no child at that index,
            // a blank one is added to keep indices aligned.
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
            // Every index below the list size has a child after the loop, so this trim leaves
            // exactly one child per entry.
            removeViews(items.size(),getChildCount()-items.size());
        }

        requestLayout();
    }

    private View getView(){
        return inflater.inflate(R.layout.category_item,this,false);
    }

    private void bindItem(JSONObject item,View child){
        String name = item.getString("name");
        String icon = item.getString("icon");

        // title and img are used as fallbacks when name or icon is empty or absent.
        if(TextUtils.isEmpty(name)){
            name = item.getString("title");
        }

        if(TextUtils.isEmpty(icon)){
            icon = item.getString("img");
        }

        ImageView iconView = child.findViewById(R.id.icon);
        TextView textView = child.findViewById(R.id.text);
        // Missing icon or text views are skipped, so the layout may leave either one out.
        if(iconView != null){
            Glide.with(getContext()).asBitmap().load(icon).into(iconView);
        }

        if(textView != null){
            textView.setText(name);
        }


    }

    private List<JSONObject> prepareItems(List<JSONObject> items){
        // Returns the same list instance that was passed in, so getItem sees later changes to it.
        return items;
    }

    public JSONObject getItem(int position){
        // Returns null before the first setItems call and for any out-of-range position.
        if(items == null)
            return null;

        if(position >=0 && position < items.size()){
            return items.get(position);
        }

        return null;
    }
}
