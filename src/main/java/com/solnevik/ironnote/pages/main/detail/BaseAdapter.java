/*
 * Holds a RecyclerView adapter's rows in the public items list and binds each row's holder to the
 * item at its position. Subclasses supply holders through createHolder and may add rows by
 * overriding getItemCount. setItems loads the data and always refreshes the whole list.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solnevik.ironnote.core.BaseHolder;
import com.solnevik.ironnote.utils.SafeUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {
    public ArrayList<T> items = new ArrayList<>();

    public void setItems(List<T> data, boolean refresh) {
        // With refresh false the data is appended; with refresh true the list is replaced, and a
        // null or empty list then leaves it empty.
        if (refresh) {
            items.clear();
        }
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Makes the holder for a row of the given view type; onCreateViewHolder hands over to it.
     */
    public abstract BaseHolder<T> createHolder(ViewGroup parent, int viewType);

    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The number of data items, without any extra rows a subclass adds to getItemCount.
     */
    public int getDataCount() {
        return items.size();
    }

    public void notifyInserted(int position) {
        notifyItemInserted(position);
    }

    public void notifyRemoved(int position) {
        notifyItemRemoved(position);
    }

    public void notifyChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, int position) {
        // bindData receives whatever SafeUtil.getOrNull returns for the position; subclasses with
        // extra rows override this method.
        holder.bindData(SafeUtil.getOrNull(items, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
