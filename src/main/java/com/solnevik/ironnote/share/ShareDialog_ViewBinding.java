/*
 * Connects the three ShareDialog buttons to its onClick through debouncing listeners and detaches
 * them on unbind. The one-argument constructor searches the dialog window's decor view, so it must
 * run after the content view is set; findRequiredView fails if an id is absent.
 */
package com.solnevik.ironnote.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog dialog;
    private View wexinButton;
    private View pyqButton;
    private View cancelButton;

    public ShareDialog_ViewBinding(ShareDialog _dialog) {
        this(_dialog, _dialog.getWindow().getDecorView());
    }

    public ShareDialog_ViewBinding(ShareDialog _dialog, View source) {
        this.dialog = _dialog;
        wexinButton = Utils.findRequiredView(source, R.id.share_wexin, "method 'onClick'");
        // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one,
        // which guards against double shares or dismisses.
        wexinButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                _dialog.onClick(clicked);
            }
        });
        pyqButton = Utils.findRequiredView(source, R.id.share_pyq, "method 'onClick'");
        pyqButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                _dialog.onClick(clicked);
            }
        });
        cancelButton = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                _dialog.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A null dialog marks the bindings as already cleared, so a second unbind throws instead
        // of repeating.
        if (this.dialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.dialog = null;
            // Each listener is removed so its view stops holding a reference to the dialog.
            this.wexinButton.setOnClickListener(null);
            this.wexinButton = null;
            this.pyqButton.setOnClickListener(null);
            this.pyqButton = null;
            this.cancelButton.setOnClickListener(null);
            this.cancelButton = null;
        }
    }
}
