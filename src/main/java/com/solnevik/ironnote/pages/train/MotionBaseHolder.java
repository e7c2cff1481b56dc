package com.solnevik.ironnote.pages.train;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solnevik.ironnote.data.partConfig.Motion;

/**
 * A row of MotionAdapter, inflated from its layout into the list. bind(Motion, OnActionListener)
 * keeps the listener the row reports its actions to, then shows the motion (null for title and
 * bottom rows).
 */
public abstract class MotionBaseHolder extends RecyclerView.ViewHolder {
    protected Context context;
    protected OnActionListener listener;

    public MotionBaseHolder(ViewGroup parent, int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        context = parent.getContext();
    }

    public void bind(Motion motion, OnActionListener listener) {
        this.listener = listener;
        bind(motion);
    }

    public abstract void bind(Motion motion);

    public interface OnActionListener {
        /**
         * type: 0 the motion was picked, 1 delete it, 2 add a custom motion, 3 rename it;
         * fromCommon tells a pick from the common motions.
         */
        void onItemAction(int type, Motion motion, boolean fromCommon);
    }
}
