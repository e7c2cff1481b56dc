/*
 * Shows two share posters for a finished training in a two-page ViewPager and shares the page on
 * screen to WeChat chats or Moments. Page 0 is drawn from a TrainDetailShareView and page 1 from a
 * TrainPostShareView. Both views are built once from the "data" intent extra and are not added to
 * any layout; each pager page is an inflated layout whose ImageView shows a bitmap rendered from
 * one of them. The adapter is installed through mGroup.post, and any OnViewRefresh from either
 * view rebuilds every page. As in ShareTrainActivity, c.g is saved in onCreate, replaced while the
 * screen is open and restored in finish().
 */
package com.solnevik.ironnote.pages.train.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.socialize.b.b.c;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.share.ShareEventTrackerExpand;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.BitmapUtil;
import com.solnevik.socialize.SOC_MEDIA;
import com.solnevik.socialize.ShareBoard;
import com.solnevik.socialize.Socialize;
import com.solnevik.socialize.share.ShareImage;
import com.solnevik.util.ToastMaster;
import com.solnevik.util.UiUtil;

public class ShareTrainFinishActivity extends BaseActivity implements ShareBaseView.OnViewRefresh {
    ViewPager mPager;
    FrameLayout mGroup;
    TextView mIndicator1;
    TextView mIndicator2;
    /**
     * This is null when the intent is missing or has no "data" extra, and it is passed on to both
     * share views as it is.
     */
    private TrainData data;
    private float savedFloatValue;
    private TrainDetailShareView detailView;
    private TrainPostShareView postView;
    /**
     * Stays null until the posted runnable runs, which is why onSuccess checks it first.
     */
    private Adapter pagerAdapter;

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_post);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (null != intent) {
            data = (TrainData) intent.getSerializableExtra("data");
        }
        // The indicators start on page 0 to match the ViewPager's initial item, before any adapter
        // exists.
        updateIndicators(0);
        // Both share views are built before the adapter, so the first pages can be rendered from
        // them.
        ensureShareViews();
        // Overridden while this screen is open; restored in finish()
        savedFloatValue = null != savedInstanceState
                ? savedInstanceState.getFloat("savedFloatValue", c.g) : c.g;
        c.g = 2.1474836E09F;
        // Installing the adapter is deferred until after layout has had a chance to run. Before
        // then mGroup's height is 0, and page 1 would render as blank.
        mGroup.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter = new Adapter();
                mPager.setAdapter(pagerAdapter);
                mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the indicator tabs in step with swipes as well as with indicator
                        // taps.
                        updateIndicators(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        });
    }

    /**
     * Serves exactly two pages and re-renders each one from its share view every time a page is
     * instantiated.
     */
    class Adapter extends PagerAdapter {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPageView(container, position);
            // Each page fills the pager, because inflation used a null parent and so dropped the
            // layout root's own parameters.
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        private View createPageView(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.share_post_content, null);
            // A null bitmap, for example from page 1 before mGroup has a height, leaves the
            // ImageView as it was inflated.
            Bitmap bitmap = createShareBitmap(position);
            if (null != bitmap && !bitmap.isRecycled()) {
                ImageView mShareContent = (ImageView) view.findViewById(R.id.share_content);
                mShareContent.setImageBitmap(bitmap);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
            // notifyDataSetChanged, so a refresh replaces the old renders.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The count is fixed at two, matching the two share views and the two indicators.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the page view itself.
            return view == object;
        }
    }

    /**
     * Dispatches by view id. The close and share actions send an analytics event before acting.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                Analytics.sendEvent("Go.poster.off.CK", null, new String[0]);
                finish();
                break;
            case R.id.wechat:
                Analytics.sendEvent("Go.poster.friends.CK", null, new String[0]);
                shareTo(SOC_MEDIA.WEIXIN);
                break;
            case R.id.wechat_pyq:
                Analytics.sendEvent("Go.poster.moments.CK", null, new String[0]);
                shareTo(SOC_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.indicator_1:
                // Only the page is changed here; onPageSelected then updates the indicators.
                mPager.setCurrentItem(0);
                break;
            case R.id.indicator_2:
                mPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Any nonzero position counts as page 1. The selected tab gets opaque text, and the other gets
     * the same RGB with alpha 0x66.
     */
    private void updateIndicators(int position) {
        if (position == 0) {
            mIndicator1.setSelected(true);
            mIndicator1.setTextColor(0xFF23253A);
            mIndicator2.setSelected(false);
            mIndicator2.setTextColor(0x6623253A);
        } else {
            mIndicator2.setSelected(true);
            mIndicator2.setTextColor(0xFF23253A);
            mIndicator1.setSelected(false);
            mIndicator1.setTextColor(0x6623253A);
        }
    }

    /**
     * Safe to call repeatedly, because it creates only the views that are still missing and
     * registers this activity as each view's refresh listener.
     */
    private void ensureShareViews() {
        if (null == detailView) {
            detailView = new TrainDetailShareView(this);
            detailView.setListener(this);
            detailView.bindData(data);
        }
        if (null == postView) {
            postView = new TrainPostShareView(this);
            postView.setListener(this);
            postView.setData(data);
        }

    }

    @Override
    public void onSuccess(View view) {
        if (null != pagerAdapter) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private Bitmap createShareBitmap(int position) {
        Bitmap temp;
        Bitmap bitmap;
        // Position 0 maps to the detail view and any other position to the post view.
        ShareBaseView view = position == 0 ? detailView : postView;
        if (null == view) {
            // If the view is missing it is created now, but this call still returns null, so the
            // page stays blank until the next refresh rebuilds it.
            ensureShareViews();
            return null;
        }
        if (view == postView) {
            int height = mGroup.getHeight();
            // A height of 0 means mGroup has not been laid out yet, so no poster is rendered.
            if (height == 0) return null;
            bitmap = BitmapUtil.createViewBitmap(view);
            if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                float scale;
                float sw = (UiUtil.dp2px(this, 283.0F) * 1.0f / bitmap.getWidth());
                float sh = height * 1.0f / bitmap.getHeight();
                // The smaller factor wins, so the poster fits both the width and mGroup's height.
                // For example, with a 1000x2000 bitmap, a 283dp width of 849 px and a height of
                // 1200 px, sw is 0.849 and sh is 0.6, which gives a 600x1200 image.
                scale = Math.min(sw, sh);
                temp = BitmapUtil.scaleBitmap(bitmap, this, scale);
                if (temp != null && !temp.isRecycled()) {
                    return temp;
                }
            }
        } else {
            bitmap = BitmapUtil.createViewBitmap(view);
            if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                // The detail page is scaled by width only, so its height is not limited to mGroup.
                float scale = (UiUtil.dp2px(this, 283.0F) * 1.0f / bitmap.getWidth());
                temp = BitmapUtil.scaleBitmap(bitmap, this, scale);
                if (temp != null && !temp.isRecycled()) {
                    return temp;
                }
            }
        }
        return null;
    }

    private void shareTo(SOC_MEDIA media) {
        // The current pager page decides what is shared: page 1 shares the poster, and any other
        // page shares the detail view.
        if (mPager.getCurrentItem() == 1) {
            if (null == postView) return;
            // The QR code is turned on before capture. The shared bitmap is the unscaled render,
            // not the page preview.
            postView.setQrCodeVisible(true);
            Bitmap bitmap = BitmapUtil.createViewBitmap(postView);
            shareBitmap(media, bitmap);
        } else {
            if (null == detailView) return;
            detailView.setQrCodeVisiable(true);
            Bitmap bitmap = BitmapUtil.createViewBitmap(detailView);
            shareBitmap(media, bitmap);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the original c.g so that a recreated activity restores that value, not the
        // override.
        outState.putFloat("savedFloatValue", savedFloatValue);
    }

    @Override
    public void finish() {
        // Restores c.g on every finish path, including the close button and the share start
        // callback.
        c.g = savedFloatValue;
        super.finish();
    }

    private void shareBitmap(SOC_MEDIA media, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            ShareBoard shareBoard = Socialize.getInstance().createShareBoard(this);
            shareBoard.setEventTracker(new ShareEventTrackerExpand() {
                @Override
                public void onStart(String key) {
                    super.onStart(key);
                    // The screen closes as soon as sharing starts. The result toasts still use
                    // this activity as their context.
                    ShareTrainFinishActivity.this.finish();
                }

                @Override
                public void onError(String key, Throwable throwable) {
                    super.onError(key, throwable);
                    ToastMaster.showToast(ShareTrainFinishActivity.this, "分享失败");
                }

                @Override
                public void onResult(String key) {
                    super.onResult(key);
                    ToastMaster.showToast(ShareTrainFinishActivity.this, "分享成功");
                }
            });
            ShareImage shareImage = new ShareImage(this, bitmap);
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
