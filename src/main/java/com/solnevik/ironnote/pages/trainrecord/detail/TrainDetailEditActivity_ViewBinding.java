/*
 * Connects the edit activity to its layout. It finds each view by id in the source view, casts it
 * and stores it in the activity's package-private fields. The root, cancel, confirm, the three
 * feel views and the add button all get debouncing click listeners that forward to onViewClicked.
 * References to those clickable views are kept so unbind can detach their listeners later. unbind
 * nulls every field and listener, and a second call throws.
 */
package com.solnevik.ironnote.pages.trainrecord.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.ScrollStateView;
import com.solnevik.ironnote.views.StatusBarFrameLayout;

public class TrainDetailEditActivity_ViewBinding implements Unbinder {
    /**
     * This is set to null by unbind. That is how a repeated unbind call is detected.
     */
    private TrainDetailEditActivity target;

    /**
     * These hold only the views that got click listeners. The status bar, detail group, scroll
     * view, title and ghost field need no entries here.
     */
    private View viewRoot;
    private View viewCancel;
    private View viewConfirm;
    private View viewFeelBad;
    private View viewFeelNormal;
    private View viewFeelGood;
    private View viewAddTrain;

    public TrainDetailEditActivity_ViewBinding(TrainDetailEditActivity target) {
        // The single-argument form searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public TrainDetailEditActivity_ViewBinding(final TrainDetailEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails immediately when an id is missing. The description string names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onViewClicked'");
        target.mRoot = Utils.castView(view, R.id.root, "field 'mRoot'", LinearLayout.class);
        viewRoot = view;
        // DebouncingOnClickListener drops clicks that follow each other too quickly, so a double
        // tap on confirm does not call saveTrain twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mStatuBar = Utils.findRequiredViewAsType(source, R.id.statu_bar, "field 'mStatuBar'", StatusBarFrameLayout.class);
        view = Utils.findRequiredView(source, R.id.feel_bad, "field 'mFeelBad' and method 'onViewClicked'");
        target.mFeelBad = Utils.castView(view, R.id.feel_bad, "field 'mFeelBad'", TextView.class);
        viewFeelBad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.feel_normal, "field 'mFeelNormal' and method 'onViewClicked'");
        target.mFeelNormal = Utils.castView(view, R.id.feel_normal, "field 'mFeelNormal'", TextView.class);
        viewFeelNormal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.feel_good, "field 'mFeelGood' and method 'onViewClicked'");
        target.mFeelGood = Utils.castView(view, R.id.feel_good, "field 'mFeelGood'", TextView.class);
        viewFeelGood = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTrainDetailGroup = Utils.findRequiredViewAsType(source, R.id.train_detail_group, "field 'mTrainDetailGroup'", LinearLayout.class);
        // The scroll view is looked up by the id recycler, even though it is bound as a
        // ScrollStateView.
        target.mScroll = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mScroll'", ScrollStateView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", EditText.class);
        target.mGhostEditText = Utils.findRequiredViewAsType(source, R.id.ghost_edit, "field 'mGhostEditText'", EditText.class);
        // The add button gets only a click listener and no activity field.
        view = Utils.findRequiredView(source, R.id.add_train, "method 'onViewClicked'");
        viewAddTrain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TrainDetailEditActivity target = this.target;
        // unbind can run only once, because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.cancel = null;
        target.confirm = null;
        target.mStatuBar = null;
        target.mFeelBad = null;
        target.mFeelNormal = null;
        target.mFeelGood = null;
        target.mTrainDetailGroup = null;
        target.mScroll = null;
        target.mTitle = null;
        target.mGhostEditText = null;

        // Removing the listeners stops the anonymous listeners from keeping the former target
        // activity reachable through the views.
        viewRoot.setOnClickListener(null);
        viewRoot = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewFeelBad.setOnClickListener(null);
        viewFeelBad = null;
        viewFeelNormal.setOnClickListener(null);
        viewFeelNormal = null;
        viewFeelGood.setOnClickListener(null);
        viewFeelGood = null;
        viewAddTrain.setOnClickListener(null);
        viewAddTrain = null;
    }
}
