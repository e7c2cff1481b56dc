/*
 * Butter Knife binding that looks up R.id.title and R.id.detail under the source view and stores
 * them in ItemMonthLayout's fields; unbind clears them and the target.
 */
package com.solnevik.ironnote.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class ItemMonthLayout_ViewBinding implements Unbinder {
  private ItemMonthLayout target;

  public ItemMonthLayout_ViewBinding(ItemMonthLayout target) {
    this(target, target);
  }

  public ItemMonthLayout_ViewBinding(ItemMonthLayout target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", ImageView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detailView'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemMonthLayout target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.detailView = null;
  }
}
