package com.solnevik.ironnote.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView holder inflated from its layout into the parent list.
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;

    public BaseHolder(ViewGroup parent, int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        context = parent.getContext();
    }

    public abstract void bindData(T data);

    public void bind(T data) {
        bindData(data);
    }

    /**
     * Hides the row and takes away its height, or shows it again.
     */
    public void setItemHidden(boolean hidden) {
        itemView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.height = hidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
        }
    }
}
