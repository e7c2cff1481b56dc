/*
 * Binds the dialog's seven body-part TextViews from the layout into BodyPartSelectDialog's fields,
 * along with its root view. Each view gets a debounced click listener that forwards to
 * onViewClicked. unbind reverses this. It clears the target's fields and every listener so the
 * views no longer reference the dialog, and a second call throws.
 */
package com.solnevik.ironnote.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class BodyPartSelectDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. Null means the binding has already been
     * released.
     */
    private BodyPartSelectDialog target;

    /**
     * These view references are kept only so unbind can detach their listeners.
     */
    private View itemXiongView;
    private View itemBeiView;
    private View itemTuiView;
    private View itemJianView;
    private View itemShouView;
    private View itemFuView;
    private View itemTunView;
    private View dialogRootView;

    public BodyPartSelectDialog_ViewBinding(BodyPartSelectDialog target) {
        // Searches the window's decor view, so the dialog must have called setContentView first,
        // as onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public BodyPartSelectDialog_ViewBinding(final BodyPartSelectDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // goes into that error message.
        view = Utils.findRequiredView(source, R.id.item_xiong, "field 'mItemXiong' and method 'onViewClicked'");
        // castView throws if the found view is not a TextView.
        target.mItemXiong = Utils.castView(view, R.id.item_xiong, "field 'mItemXiong'", TextView.class);
        itemXiongView = view;
        // The debouncing listener drops further clicks until the main thread runs its re-enable
        // post, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_bei, "field 'mItemBei' and method 'onViewClicked'");
        target.mItemBei = Utils.castView(view, R.id.item_bei, "field 'mItemBei'", TextView.class);
        itemBeiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_tui, "field 'itemTui' and method 'onViewClicked'");
        target.itemTui = Utils.castView(view, R.id.item_tui, "field 'itemTui'", TextView.class);
        itemTuiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_jian, "field 'mItemJian' and method 'onViewClicked'");
        target.mItemJian = Utils.castView(view, R.id.item_jian, "field 'mItemJian'", TextView.class);
        itemJianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_shou, "field 'mItemShou' and method 'onViewClicked'");
        target.mItemShou = Utils.castView(view, R.id.item_shou, "field 'mItemShou'", TextView.class);
        itemShouView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_fu, "field 'mItemFu' and method 'onViewClicked'");
        target.mItemFu = Utils.castView(view, R.id.item_fu, "field 'mItemFu'", TextView.class);
        itemFuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_tun, "field 'mItemTun' and method 'onViewClicked'");
        target.mItemTun = Utils.castView(view, R.id.item_tun, "field 'mItemTun'", TextView.class);
        itemTunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The root gets only a click listener, with no field on the dialog, so tapping outside the
        // items reaches onViewClicked's dismiss case.
        view = Utils.findRequiredView(source, R.id.dialog_root, "method 'onViewClicked'");
        dialogRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        BodyPartSelectDialog target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemXiong = null;
        target.mItemBei = null;
        target.itemTui = null;
        target.mItemJian = null;
        target.mItemShou = null;
        target.mItemFu = null;
        target.mItemTun = null;

        // Detaching the listeners drops the anonymous classes that capture target, so the views
        // stop holding the dialog.
        itemXiongView.setOnClickListener(null);
        itemXiongView = null;
        itemBeiView.setOnClickListener(null);
        itemBeiView = null;
        itemTuiView.setOnClickListener(null);
        itemTuiView = null;
        itemJianView.setOnClickListener(null);
        itemJianView = null;
        itemShouView.setOnClickListener(null);
        itemShouView = null;
        itemFuView.setOnClickListener(null);
        itemFuView = null;
        itemTunView.setOnClickListener(null);
        itemTunView = null;
        dialogRootView.setOnClickListener(null);
        dialogRootView = null;
    }
}
