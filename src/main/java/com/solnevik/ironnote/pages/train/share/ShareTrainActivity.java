/*
 * Shows a training record as a preview image and shares it to WeChat chats or Moments. onCreate
 * builds a TrainDetailShareView from the "data" intent extra, renders it to a bitmap and puts a
 * scaled copy into mShareContent. The preview is rendered again whenever that view reports a
 * refresh. Sharing turns on the view's QR code, captures it again at full size and hands the
 * bitmap to a ShareBoard, whose start callback closes the screen. The static c.g is saved in
 * onCreate, replaced while the screen is open and written back in finish().
 */
package com.solnevik.ironnote.pages.train.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.umeng.socialize.b.b.c;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.share.ShareEventTrackerExpand;
import com.solnevik.ironnote.utils.BitmapUtil;
import com.solnevik.socialize.SOC_MEDIA;
import com.solnevik.socialize.ShareBoard;
import com.solnevik.socialize.Socialize;
import com.solnevik.socialize.share.ShareImage;
import com.solnevik.util.ToastMaster;
import com.solnevik.util.UiUtil;

public class ShareTrainActivity extends BaseActivity {
  /**
   * Holds the value c.g had before this screen replaced it.
   */
  private float savedFloatValue;
  ImageView mShareContent;
  ViewGroup mGroup;
  private TrainDetailShareView detailView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_train);
    ButterKnife.bind(this);
    // This view is never added to the layout; it is only drawn into bitmaps through
    // BitmapUtil.createViewBitmap.
    detailView = new TrainDetailShareView(this);
    // Each refresh that the view reports rebuilds the preview bitmap.
    detailView.setListener(new ShareBaseView.OnViewRefresh() {
      @Override public void onSuccess(View view) {
        refreshShareImage();
      }
    });
    Intent intent = getIntent();
    // Without an intent, no data is bound and no preview is drawn until the view reports a
    // refresh.
    if (null != intent) {
      // The extra must be a TrainData; if it is missing, null is passed to bindData.
      TrainData data = (TrainData) intent.getSerializableExtra("data");
      detailView.bindData(data);
      refreshShareImage();
    }
    // Overridden while this screen is open; restored in finish()
    savedFloatValue = savedInstanceState != null
        ? savedInstanceState.getFloat("savedFloatValue", c.g) : c.g;
    // The original value is read before this write. On recreation it comes from the bundle,
    // because by then c.g already holds the override.
    c.g = 2.1474836E09F;
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the original value so that a recreated activity can still restore it in finish().
    outState.putFloat("savedFloatValue", savedFloatValue);
  }

  private void refreshShareImage() {
    Bitmap bitmap = BitmapUtil.createViewBitmap(detailView);
    // Zero sizes are rejected so that the scale below never divides by zero.
    if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
      // The factor scales the width to UiUtil.dp2px(this, 283) pixels. For example, if that is 849
      // and the bitmap is 1080 px wide, the scale is about 0.786.
      float scale = (UiUtil.dp2px(this, 283.0F) * 1.0f / bitmap.getWidth());
      Bitmap scaleCover = BitmapUtil.scaleBitmap(bitmap, this, scale);
      if (scaleCover != null && !scaleCover.isRecycled()) {
        mShareContent.setImageBitmap(scaleCover);
      }
    }

  }

  /**
   * Called by the binding for the close, WeChat and Moments buttons, and dispatched by view id.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
    case R.id.finish:
      finish();
      break;
    case R.id.wechat:
      shareTo(SOC_MEDIA.WEIXIN);
      break;
    case R.id.wechat_pyq:
      shareTo(SOC_MEDIA.WEIXIN_CIRCLE);
      break;
    default:
    }
  }

  @Override
  public void finish() {
    // Writing back here covers every path that calls finish, including the close button and the
    // share start callback.
    c.g = savedFloatValue;
    super.finish();
  }

  private void shareTo(SOC_MEDIA media) {
    // The QR code is turned on before capture so that the shared image contains it. The shared
    // bitmap is not scaled, unlike the preview.
    detailView.setQrCodeVisiable(true);
    Bitmap bitmap = BitmapUtil.createViewBitmap(detailView);
    shareBitmap(media, bitmap);
  }

  private void shareBitmap(SOC_MEDIA media, Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      // A new board is created for each share, together with its own tracker.
      ShareBoard shareBoard = Socialize.getInstance().createShareBoard(this);
      shareBoard.setEventTracker(new ShareEventTrackerExpand() {
        @Override
        public void onStart(String key) {
          super.onStart(key);
          // The screen closes as soon as sharing starts, which also restores c.g. The later toasts
          // still use this activity as their context.
          ShareTrainActivity.this.finish();
        }

        @Override
        public void onError(String key, Throwable throwable) {
          super.onError(key, throwable);
          ToastMaster.showToast(ShareTrainActivity.this, "分享失败");
        }

        @Override
        public void onResult(String key) {
          super.onResult(key);
          ToastMaster.showToast(ShareTrainActivity.this, "分享成功");
        }
      });
      ShareImage shareImage = new ShareImage(this, bitmap);
      // The thumbnail is a second ShareImage built from the same bitmap.
      shareImage.setThumb(new ShareImage(this, bitmap));
      // Both media get the same image, and share(media) then picks the destination.
      shareBoard.forMedia(SOC_MEDIA.WEIXIN).setImage(shareImage);
      shareBoard.forMedia(SOC_MEDIA.WEIXIN_CIRCLE).setImage(shareImage);
      shareBoard.putParam("type", null);
      shareBoard.putParam("noteuuid", null);
      shareBoard.putParam("shareurl", null);
      shareBoard.share(media);
    }
  }
}
