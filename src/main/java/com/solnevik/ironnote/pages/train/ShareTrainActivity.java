/*
 * Builds a shareable training poster and hands it to the social sharing board. After the first
 * layout pass, loadRandomPoster picks a built-in or remotely configured picture, and
 * drawBackground scales it into shareBitmap, which ImageView mImage then shows. Meanwhile the
 * monthly training count from TrainManager fills mWord. When a share button is tapped,
 * captureAndShare waits briefly and builds an off-screen share_layout the same size as
 * shareBitmap. It copies the poster and text into it, optionally adds a QR code image, and draws
 * it into a new bitmap that shareWithBoard sends to the chosen media. shareBitmap is the state
 * every later step depends on.
 */
package com.solnevik.ironnote.pages.train;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.share.ShareEventTrackerExpand;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.socialize.SOC_MEDIA;
import com.solnevik.socialize.ShareBoard;
import com.solnevik.socialize.Socialize;
import com.solnevik.socialize.share.ShareImage;
import com.solnevik.util.ToastMaster;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class ShareTrainActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.word)
    TextView mWord;
    @BindView(R.id.wechat)
    View mWechat;
    @BindView(R.id.wechat_pyq)
    View mWechatPyq;

    /**
     * The cropped poster that mImage displays and that every share is sized from. It stays null
     * until drawBackground runs, and share() ignores taps while it is null or recycled.
     */
    Bitmap shareBitmap = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_post);
        ButterKnife.bind(this);
        // Deferred through the view's message queue so that drawBackground reads mImage's measured
        // width and height after layout, not the zero sizes it would see during onCreate.
        mImage.post(new Runnable() {
            @Override
            public void run() {
                loadRandomPoster();
            }
        });
        // Runs on the UI thread because it sets mWord. The count falls back to 1 when the task
        // or its result is null.
        TrainManager.getInstance().queryMonthTrainCount().continueWith(new Continuation<Integer, Object>() {
            @Override
            public Object then(Task<Integer> task) throws Exception {
                int cnt = 1;
                if (task != null && task.getResult() != null) {
                    cnt = task.getResult();
                }
                // Calendar.MONTH is zero-based, so March gives 2 and is shown as 3.
                int month = GregorianCalendar.getInstance().get(Calendar.MONTH) + 1;
                mWord.setText(String.format("我刚完成%d月第%d次训练", month, cnt));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Each click reports its analytics event before acting. The two share buttons differ only in
     * the SOC_MEDIA target passed to share().
     */
    @OnClick({R.id.finish, R.id.wechat, R.id.wechat_pyq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                Analytics.report("Go.poster.off.CK", null);
                finish();
                break;
            case R.id.wechat:
                Analytics.report("Go.poster.friends.CK", null);
                share(SOC_MEDIA.WEIXIN);
                break;
            case R.id.wechat_pyq:
                Analytics.report("Go.poster.moments.CK", null);
                share(SOC_MEDIA.WEIXIN_CIRCLE);
                break;
            default:
                break;
        }
    }

    private void share(SOC_MEDIA media) {
        // Until a poster has been drawn, share taps do nothing. That includes the case where a
        // remote poster failed to load.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            captureAndShare(media);
        }
    }

    private void captureAndShare(final SOC_MEDIA media) {
        // The off-screen layout is built after a 500 ms delay on the main-thread Handler. It reads
        // shareBitmap and mWord when the delay ends, not at the moment of the tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(ShareTrainActivity.this);
                final View shareView = inflater.inflate(R.layout.share_layout, null);
                // Measuring with EXACTLY specs and laying out at the origin gives the detached
                // view the same pixel size as shareBitmap. Without that, draw() would render
                // nothing, because the view has no parent to size it.
                shareView.measure(View.MeasureSpec.makeMeasureSpec(shareBitmap.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(shareBitmap.getHeight(), View.MeasureSpec.EXACTLY));
                shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());

                final ImageView shareImage = shareView.findViewById(R.id.image);
                TextView trainCount = shareView.findViewById(R.id.train_count);
                final ImageView qrcode = shareView.findViewById(R.id.qrcode);

                shareImage.setImageBitmap(shareBitmap);
                trainCount.setText(mWord.getText());
                // The share config is optional JSON. Only a non-empty "QrCode" string triggers an
                // image load. An empty config, unparsable-to-null config or missing key goes
                // straight to drawAndShare without a QR code.
                String background = AppSetting.getShareConfig();
                if (!TextUtils.isEmpty(background)) {
                    JSONObject object = JSONObject.parseObject(background);
                    if (object != null) {
                        String qrcodeImage = object.getString("QrCode");
                        if (!TextUtils.isEmpty(qrcodeImage)) {
                            // Glide's load succeeds or fails, and each outcome calls drawAndShare
                            // once, so the share goes ahead with or without the QR image.
                            Glide.with(ShareTrainActivity.this)
                                    .asBitmap().load(qrcodeImage).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    qrcode.setImageBitmap(resource);
                                    drawAndShare(shareView, media);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    drawAndShare(shareView, media);
                                }
                            });
                            // Returning here keeps the fallback call below from drawing and
                            // sharing a second time.
                            return;
                        }
                    }
                }

                drawAndShare(shareView, media);
            }
        }, 500);
    }

    private void drawAndShare(View shareView, SOC_MEDIA media) {
        // The output has the same dimensions as shareBitmap, so the whole measured share layout is
        // captured. draw() renders the view tree as it is at this moment.
        Bitmap finalBitmap = Bitmap.createBitmap(shareBitmap.getWidth(), shareBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(finalBitmap);
        shareView.draw(canvas);
        shareWithBoard(media, finalBitmap);
    }

    private void shareWithBoard(SOC_MEDIA media, Bitmap cropBitmap) {
        // A missing or recycled bitmap silently skips sharing.
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            ShareBoard shareBoard = Socialize.getInstance().createShareBoard(this);
            // The tracker's overrides keep the base behaviour and add a toast for failure or
            // success.
            shareBoard.setEventTracker(new ShareEventTrackerExpand() {
                @Override
                public void onError(String type, Throwable error) {
                    super.onError(type, error);
                    ToastMaster.show(ShareTrainActivity.this, "分享失败");
                }

                @Override
                public void onResult(String type) {
                    super.onResult(type);
                    ToastMaster.show(ShareTrainActivity.this, "分享成功");
                }
            });

            // The same image serves as its own thumbnail and is registered for both WEIXIN and
            // WEIXIN_CIRCLE, so the board has content whichever target share(media) opens.
            ShareImage shareImage = new ShareImage(this, cropBitmap);
            shareImage.setThumb(new ShareImage(this, cropBitmap));
            shareBoard.forMedia(SOC_MEDIA.WEIXIN).setImage(shareImage);
            shareBoard.forMedia(SOC_MEDIA.WEIXIN_CIRCLE).setImage(shareImage);

            shareBoard.putParam("type", null);
            shareBoard.putParam("noteuuid", null);
            shareBoard.putParam("shareurl", null);
            shareBoard.share(media);
        }
    }

    private void loadRandomPoster() {
        // The built-in posters are the default set. The remote list from the poster config only
        // widens the draw.
        int[] posters = {R.drawable.post1, R.drawable.post2, R.drawable.post3};
        Random random = new Random();
        Bitmap bitmap;
        String backgroundList = AppSetting.getPosterConfig();
        if (!TextUtils.isEmpty(backgroundList)) {
            JSONArray array = JSONArray.parseArray(backgroundList);
            if (array != null) {
                // pick uniformly among built-in posters and configured remote pictures
                int index = random.nextInt(posters.length + array.size());
                if (index >= posters.length) {
                    JSONObject object = array.getJSONObject(index - posters.length);
                    String uri = object.getString("PictureUrl");
                    // A random built-in poster is set as the Glide placeholder for this request.
                    int defaultIndex = random.nextInt(posters.length);
                    RequestOptions options = new RequestOptions().placeholder(posters[defaultIndex]);
                    Glide.with(this)
                            .setDefaultRequestOptions(options)
                            .asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Only a successful load reaches drawBackground. onLoadFailed is not
                            // overridden, so a failed remote picture leaves shareBitmap null.
                            if (!resource.isRecycled()) {
                                drawBackground(resource);
                            }
                        }
                    });
                    return;
                }
            }
        }
        // Reached when there is no poster config, the config parses to null, or the random index
        // chose a built-in poster.
        bitmap = BitmapFactory.decodeResource(getResources(), posters[random.nextInt(posters.length)]);
        drawBackground(bitmap);
    }

    private void drawBackground(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        int w = mImage.getMeasuredWidth();
        int h = mImage.getMeasuredHeight();
        // The canvas takes mImage's measured size, so the poster matches the on-screen image area.
        shareBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(shareBitmap);
        Rect rect = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Scale to cover: the larger ratio makes the picture fill both dimensions and crop the
        // other. Example: a 1000x500 picture in a 600x800 view gives scale = max(0.6, 1.6) = 1.6.
        // Insetting by (-300, -150) widens the rect to (-300, -150, 1300, 650), which is 1600x800.
        float scale = Math.max(w * 1.0f / rect.width(), h * 1.0f / rect.height());
        rect.inset((int) -((rect.width() * scale - rect.width()) / 2), (int) -((rect.height() * scale - rect.height()) / 2));
        // The x shift equals -left and the y shift equals -top. In the example the rect moves by
        // (300, 150) to (0, 0, 1600, 800), so the scaled picture is anchored at the top-left and
        // the right and bottom overflow is cropped.
        rect.offset(rect.width() / 2 - rect.centerX(), -rect.top);
        drawable.setBounds(rect);
        drawable.draw(canvas);
        mImage.setImageBitmap(shareBitmap);
    }

}
