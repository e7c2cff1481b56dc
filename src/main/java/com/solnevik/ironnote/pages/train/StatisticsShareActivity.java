/*
 * Shows a prepared statistics image and shares a snapshot of it to one of two share targets. The
 * image arrives through the static sharedBitmap, which a caller must set before starting the
 * screen. onCreate closes at once when it is missing or recycled, and finish recycles and clears
 * it. While the screen is open it overwrites c.g with Integer.MAX_VALUE, keeps the prior value in
 * savedGlobalFloat and writes it back in finish. A share click briefly shows qrcodeGroup, captures
 * shareGroup into a bitmap and passes that to a ShareBoard.
 */
package com.solnevik.ironnote.pages.train;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.socialize.b.b.c;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.share.ShareEventTrackerExpand;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.BitmapUtil;
import com.solnevik.socialize.SOC_MEDIA;
import com.solnevik.socialize.ShareBoard;
import com.solnevik.socialize.Socialize;
import com.solnevik.socialize.share.ShareImage;
import com.solnevik.util.ToastMaster;

/**
 * 分享页面
 */
public class StatisticsShareActivity extends BaseActivity {
    /**
     * Input slot set before launch; once set, this activity owns it and recycles it when it
     * finishes.
     */
    public static Bitmap sharedBitmap;
    ImageView mShareContent;
    ImageView finish;
    TextView shareTitle;
    FrameLayout shareGroup;
    FrameLayout qrcodeGroup;//二维码容器

    /**
     * The value c.g held before this screen changed it; it survives recreation through the saved
     * state.
     */
    private float savedGlobalFloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_share);
        ButterKnife.bind(this);
        // Closing here also runs the overridden finish below.
        if (sharedBitmap == null || sharedBitmap.isRecycled()) {
            finish();
            return;
        }
        Analytics.sendEvent("Ana.share.IM", null);
        if (UserCenter.getInstance().isLoggedIn()) {
            shareTitle.setText(String.format("%s的训练分析", UserCenter.getInstance().getUser().getName()));
        }
        // Posted so the ImageView has been laid out and createShareBitmap sees a real width.
        mShareContent.post(new Runnable() {
            @Override
            public void run() {
                mShareContent.setImageBitmap(createShareBitmap());
            }
        });
        // 临时修改分享组件的全局参数，关闭页面时恢复
        savedGlobalFloat = savedInstanceState != null
                ? savedInstanceState.getFloat("savedGlobalFloat", c.g) : c.g;
        c.g = Integer.MAX_VALUE;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("savedGlobalFloat", savedGlobalFloat);
    }

    /**
     * Scales the shared bitmap to the view's width, keeping its aspect ratio: a 540 by 2000 source
     * in a 1080-wide view gives scale 2.0 and a 1080 by 4000 result. ARGB_4444 uses half the bytes
     * per pixel of ARGB_8888.
     */
    private Bitmap createShareBitmap() {
        int targetWidth = mShareContent.getWidth();
        float scale = targetWidth * 1.0f / (sharedBitmap.getWidth());
        BitmapDrawable drawable = new BitmapDrawable(getResources(), sharedBitmap);
        Bitmap bitmap = Bitmap.createBitmap(targetWidth, (int) (sharedBitmap.getHeight() * scale),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.setBounds(rect);
        drawable.draw(canvas);
        return bitmap;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.wechat://微信好友
                Analytics.sendEvent("Ana.share.friends.CK", null);
                captureAndShare(SOC_MEDIA.WEIXIN);
                break;

            case R.id.wechat_pyq://微信朋友圈
                Analytics.sendEvent("Ana.share.moments.CK", null);
                captureAndShare(SOC_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    /**
     * qrcodeGroup is made visible first and the capture is posted so a layout pass runs before
     * shareGroup is drawn into a bitmap; qrcodeGroup is hidden again right after.
     */
    private void captureAndShare(final SOC_MEDIA media) {
        qrcodeGroup.setVisibility(View.VISIBLE);
        qrcodeGroup.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.createViewBitmap(shareGroup);
                qrcodeGroup.setVisibility(View.GONE);
                shareBitmap(media, bitmap);
            }
        });
    }

    @Override
    public void finish() {
        c.g = savedGlobalFloat;
        super.finish();
        if (sharedBitmap != null) {
            sharedBitmap.recycle();
            sharedBitmap = null;
        }
    }

    /**
     * The parameter hides the static field of the same name, so the checks and sharing here use
     * the captured snapshot, and a null or recycled snapshot is ignored. The same image serves as
     * content and thumb for both targets, and three params are put as null before sharing to the
     * chosen platform.
     */
    private void shareBitmap(SOC_MEDIA platform, Bitmap sharedBitmap) {
        if (null == sharedBitmap || sharedBitmap.isRecycled()) {
            return;
        }
        ShareBoard board = Socialize.getInstance().createShareBoard(StatisticsShareActivity.this);
        board.setEventTracker(new ShareEventTrackerExpand() {
            @Override
            public void onError(String content, Throwable error) {
                super.onError(content, error);
                ToastMaster.showToast(StatisticsShareActivity.this, "分享失败");
            }

            @Override
            public void onResult(String content) {
                super.onResult(content);
                ToastMaster.showToast(StatisticsShareActivity.this, "分享成功");
            }
        });
        ShareImage tmp = new ShareImage(this, sharedBitmap);
        tmp.setThumb(new ShareImage(this, sharedBitmap));
        board.forMedia(SOC_MEDIA.WEIXIN).setImage(tmp);
        board.forMedia(SOC_MEDIA.WEIXIN_CIRCLE).setImage(tmp);
        board.putParam("type", null);
        board.putParam("noteuuid", null);
        board.putParam("shareurl", null);
        board.share(platform);
    }


    @Override
    protected boolean isLightStatusBar() {
        return true;
    }
}
