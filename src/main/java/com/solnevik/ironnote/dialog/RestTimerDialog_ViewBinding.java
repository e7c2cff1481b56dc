/*
 * Fills RestTimerDialog's view fields and wires ten of its views to onViewClicked, which tells
 * them apart by id. Each clickable view is looked up with findRequiredView, cast to the field's
 * type, and kept in a private field so unbind can later remove its listener. Views without clicks
 * use findRequiredViewAsType. Any missing id or wrong view type throws during construction, so the
 * layout must hold all thirteen views, and unbind may run only once.
 */
package com.solnevik.ironnote.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.RestTimerProgressView;

public class RestTimerDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private RestTimerDialog target;

    /**
     * Kept as plain View references so unbind can still clear the listeners after the typed fields
     * on the dialog are nulled.
     */
    private View reduceIconView;
    private View addStepView;
    private View addIconView;
    private View skipView;
    private View rootView;
    private View item1View;
    private View item2View;
    private View item3View;
    private View item4View;
    private View stepGroupView;

    public RestTimerDialog_ViewBinding(RestTimerDialog holder) {
        // Searches from the window's decor view, so the dialog's content must be set before
        // binding.
        this(holder, holder.getWindow().getDecorView());
    }

    public RestTimerDialog_ViewBinding(final RestTimerDialog target, View source) {
        this.target = target;

        // timerTitle and progress receive no clicks, so they are only looked up and type-checked.
        target.timerTitle = Utils.findRequiredViewAsType(source, R.id.timer_title, "field 'timerTitle'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RestTimerProgressView.class);
        // Clickable views take two steps: findRequiredView for the click wiring, then castView,
        // which throws if the view is not the field's type.
        View reduceIcon = Utils.findRequiredView(source, R.id.reduce_icon, "field 'reduceIcon' and method 'onViewClicked'");
        target.reduceIcon = Utils.castView(reduceIcon, R.id.reduce_icon, "field 'reduceIcon'", ImageView.class);
        reduceIconView = reduceIcon;
        // Debounced: a click arriving before the posted reset runs is dropped, so two clicks
        // handled in one main-thread pass shorten the timer only once.
        reduceIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Tapping the step label opens the step picker through onViewClicked.
        View addStep = Utils.findRequiredView(source, R.id.add_step, "field 'addStep' and method 'onViewClicked'");
        target.addStep = Utils.castView(addStep, R.id.add_step, "field 'addStep'", TextView.class);
        addStepView = addStep;
        addStep.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View addIcon = Utils.findRequiredView(source, R.id.add_icon, "field 'addIcon' and method 'onViewClicked'");
        target.addIcon = Utils.castView(addIcon, R.id.add_icon, "field 'addIcon'", ImageView.class);
        addIconView = addIcon;
        addIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // skip leads to RestTimerDialog's animated dismiss.
        View skip = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onViewClicked'");
        target.skip = Utils.castView(skip, R.id.skip, "field 'skip'", TextView.class);
        skipView = skip;
        skip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The root's listener lets a tap on an empty area of the dialog close an open step picker.
        View root = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
        target.root = Utils.castView(root, R.id.root, "field 'root'", FrameLayout.class);
        rootView = root;
        root.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The four step options share onViewClicked, which reads the step from the tapped label.
        View item1 = Utils.findRequiredView(source, R.id.item1, "field 'item1' and method 'onViewClicked'");
        target.item1 = Utils.castView(item1, R.id.item1, "field 'item1'", TextView.class);
        item1View = item1;
        item1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View item2 = Utils.findRequiredView(source, R.id.item2, "field 'item2' and method 'onViewClicked'");
        target.item2 = Utils.castView(item2, R.id.item2, "field 'item2'", TextView.class);
        item2View = item2;
        item2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View item3 = Utils.findRequiredView(source, R.id.item3, "field 'item3' and method 'onViewClicked'");
        target.item3 = Utils.castView(item3, R.id.item3, "field 'item3'", TextView.class);
        item3View = item3;
        item3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View item4 = Utils.findRequiredView(source, R.id.item4, "field 'item4' and method 'onViewClicked'");
        target.item4 = Utils.castView(item4, R.id.item4, "field 'item4'", TextView.class);
        item4View = item4;
        item4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // stepGroup's own listener closes the picker when a tap lands on the group itself.
        View stepGroup = Utils.findRequiredView(source, R.id.step_group, "field 'stepGroup' and method 'onViewClicked'");
        target.stepGroup = Utils.castView(stepGroup, R.id.step_group, "field 'stepGroup'", FrameLayout.class);
        stepGroupView = stepGroup;
        stepGroup.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // mViewContent has no listener and is bound only as a field.
        target.mViewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mViewContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RestTimerDialog target = this.target;
        // A second unbind throws here, before it could reach the listener-clearing calls on views
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the dialog's fields first; the private copies in this class still reach the views
        // for the listener cleanup below.
        target.timerTitle = null;
        target.progress = null;
        target.reduceIcon = null;
        target.addStep = null;
        target.addIcon = null;
        target.skip = null;
        target.root = null;
        target.item1 = null;
        target.item2 = null;
        target.item3 = null;
        target.item4 = null;
        target.stepGroup = null;
        target.mViewContent = null;

        // Each listener captures the dialog, so removing it breaks that reference from the view
        // hierarchy.
        reduceIconView.setOnClickListener(null);
        reduceIconView = null;
        addStepView.setOnClickListener(null);
        addStepView = null;
        addIconView.setOnClickListener(null);
        addIconView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        rootView.setOnClickListener(null);
        rootView = null;
        item1View.setOnClickListener(null);
        item1View = null;
        item2View.setOnClickListener(null);
        item2View = null;
        item3View.setOnClickListener(null);
        item3View = null;
        item4View.setOnClickListener(null);
        item4View = null;
        stepGroupView.setOnClickListener(null);
        stepGroupView = null;
    }
}
