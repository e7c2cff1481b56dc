/*
 * Looks up VideoPlayView's texture view, loading image, message and mask group by id in the source
 * view, assigns them to its fields and wires a click on the mask group to onViewClicked. unbind
 * clears those fields and the click listener, and it may run only once.
 */
package com.solnevik.ironnote.views.pagerView;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class VideoPlayView_ViewBinding implements Unbinder {
  private VideoPlayView target;

  private View maskView;

  public VideoPlayView_ViewBinding(VideoPlayView target) {
    // The view itself is the root that is searched for the ids.
    this(target, target);
  }

  public VideoPlayView_ViewBinding(final VideoPlayView target, View source) {
    this.target = target;

    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mTextureView'", TextureView.class);
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'mLoadingImage'", ImageView.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    View view;
    // Throws if the id is absent, naming the quoted field and method in the message.
    view = Utils.findRequiredView(source, R.id.mask_group, "field 'mMaskGroup' and method 'onViewClicked'");
    target.mMaskGroup = Utils.castView(view, R.id.mask_group, "field 'mMaskGroup'", FrameLayout.class);
    maskView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayView target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextureView = null;
    target.mLoadingImage = null;
    target.mMsg = null;
    target.mMaskGroup = null;

    maskView.setOnClickListener(null);
    maskView = null;
  }
}
