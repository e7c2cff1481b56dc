/*
 * Builds a shareable poster for a finished workout. setData fills a headline naming the body part
 * of the first exercise and shows the user's avatar and name when logged in. It also shows the
 * same count, weight, time and weight comparison as the finish screen, then picks a background.
 * The background is either one of five bundled images, set at once, or a picture from a URL list
 * in the app settings, loaded asynchronously. In both cases the view is laid out at a fixed size,
 * and the listener, when one is set, is told the poster is ready.
 */
package com.solnevik.ironnote.pages.train.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.pages.statistics.WeightManager;
import com.solnevik.ironnote.utils.Utils;
import com.solnevik.util.UiUtil;

import java.util.List;
import java.util.Random;

public class TrainPostShareView extends ShareBaseView {

    ImageView mHeadImage;
    ImageView mImage;
    TextView mCompletePosition1;
    TextView nNickName;
    TextView mCompletePosition2;
    FrameLayout mHeadGroup;
    TextView mCount;
    TextView mWeight;
    TextView mUnit;
    TextView mTotalTime;
    TextView mWeightExample;
    FrameLayout mQrcodeGroup;
    /**
     * Bitmap currently shown as the background; each background load replaces it.
     */
    Bitmap bitmap;
    ViewGroup mGroup2;

    public TrainPostShareView(Context context) {
        this(context, null);
    }

    public TrainPostShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated poster is added as the only child filling this view, and binding uses this view
     * as its root, so the bound ids must come from that layout.
     */
    public TrainPostShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.share_post, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this);
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "font/DINPro-Medium.otf");
        mCount.setTypeface(typeface);
        mWeight.setTypeface(typeface);
        mTotalTime.setTypeface(typeface);
    }

    public void setData(TrainData trainData) {
        if (trainData == null) return;
        List<TrainData.TrainingDetailsBean> items = trainData.TrainingDetails;
        // With no workout or no exercises the method returns before choosing a background, so no
        // ready callback is sent.
        if (items==null||items.isEmpty()) return;
        // Only the first exercise decides the body part named in the headline.
        int bodyPartId = items.get(0).BodyPartId;
        String part = MotionManagerCenter.getBodyPartName(bodyPartId);
        // Body part id 800 takes a different suffix from every other id.
        String partText = "刚刚完成了一次" + part + (bodyPartId == 800 ?"训练": "部训练");

        // Logged-in users get the avatar group with the headline in its second text; otherwise the
        // group is hidden and the headline goes in the standalone first text.
        if (UserCenter.getInstance().isLoggedIn()) {
            mHeadGroup.setVisibility(VISIBLE);
            mCompletePosition1.setVisibility(GONE);
            mCompletePosition2.setText(partText);
            Glide.with(getContext()).asBitmap().load(UserCenter.getInstance().getUser().HeadImg).into(mHeadImage);
            nNickName.setText(UserCenter.getInstance().getUser().getName());
        } else {
            mHeadGroup.setVisibility(GONE);
            mCompletePosition1.setVisibility(VISIBLE);
            mCompletePosition1.setText(partText);
        }

        mCount.setText(String.valueOf(items.size()));
        String unit;
        if (AppSetting.getWeightUnit() == 0) {
            unit = "kg";
        } else {
            unit = "lb";
        }
        mWeight.setText(Utils.formatDecimal(trainData.getTrainTotalWeight(unit)));
        mUnit.setText(unit);
        mTotalTime.setText(String.valueOf(trainData.getTotalTimeForMinute()));
        if(trainData.justOxgenTrain()){
            mGroup2.setVisibility(View.GONE);
            mWeightExample.setVisibility(View.GONE);
        }else{
            // As on the finish screen, the comparison uses the kilogram total truncated to int and
            // the finish time scaled by 1000 in long arithmetic.
            int weightInKG = (int) trainData.getTrainTotalWeight("kg");
            WeightManager.WeightMode weightMode = WeightManager.selectWeightMode(weightInKG, trainData.FinishTime * 1000L, false);
            String weightText = weightMode.formatWeight(weightInKG);
            mWeightExample.setText(String.format("等于%s%s%s的重量", weightText, weightMode.unit, weightMode.name));
        }

        // Runs last, so the ready callback fires only after all text is set.
        loadRandomBackground();
    }

    /**
     * Showing or hiding the QR group changes the content, so the view is measured and laid out
     * again.
     */
    public void setQrCodeVisible(boolean isVisible) {
        mQrcodeGroup.setVisibility(isVisible ? VISIBLE : GONE);
        measureAndLayout();
    }

    private void measureAndLayout() {
        // Exact specs force 375 by 667 dp regardless of any parent, and layout places the view at
        // the origin, so its size is fixed even when it is not attached.
        measure(MeasureSpec.makeMeasureSpec(UiUtil.dp2px(getContext(), 375f), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(UiUtil.dp2px(getContext(), 667f), MeasureSpec.EXACTLY));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    private void loadRandomBackground() {
        int[] res = new int[]{R.drawable.post1, R.drawable.post2, R.drawable.post3, R.drawable.post4, R.drawable.post5};
        Random random = new Random();
        String shareActivityPost = AppSetting.getShareActivityPost();
        // The setting holds a JSON array of entries with a PictureUrl. An empty string, or a parse
        // that yields null, falls through to a bundled image.
        if (!TextUtils.isEmpty(shareActivityPost)) {
            JSONArray activities = JSONArray.parseArray(shareActivityPost);
            if (activities != null) {
                // Bundled and remote entries are drawn with equal chance. For example, with 5
                // bundled and 3 remote, nextInt(8) gives 0 to 7, and 6 selects remote entry 1.
                int index = random.nextInt(res.length + activities.size());
                if (index >= res.length) {
                    // 从网络上加载
                    JSONObject item = activities.getJSONObject(index - res.length);
                    String url = item.getString("PictureUrl");
                    // A random bundled image is shown as the placeholder while the remote picture
                    // loads.
                    RequestOptions options = new RequestOptions().placeholder(res[random.nextInt(res.length)]);
                    Glide.with(this).setDefaultRequestOptions(options).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A recycled bitmap is not shown, and the listener is not called for
                            // it.
                            if (!resource.isRecycled()) {
                                bitmap = resource;
                                mImage.setImageBitmap(bitmap);
                                measureAndLayout();
                                if (listener != null) {
                                    listener.onSuccess(TrainPostShareView.this);
                                }
                            }
                        }
                    });
                    // Returning here keeps the bundled-image code below from replacing the remote
                    // picture and calling the listener early.
                    return;
                }
            }
        }

        // The bundled path decodes synchronously, so the listener is called before this method
        // returns.
        bitmap = BitmapFactory.decodeResource(getResources(), res[random.nextInt(res.length)]);
        mImage.setImageBitmap(bitmap);
        measureAndLayout();
        if (listener != null) {
            listener.onSuccess(this);
        }
    }
}
