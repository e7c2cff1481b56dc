/*
 * Builds a shareable summary of a finished training session: a header with either the user's
 * avatar and name or a plain title, the exercise count, total weight in the user's unit, total
 * minutes, a weight comparison line, and one TrainDetailCard per exercise in a two-column
 * TrainCardLayout. bindData fills all of this, then measures and lays the view out at a fixed
 * 375dp width so it has a size without being attached, and notifies the inherited listener. When a
 * user is logged in, the listener can be called twice: once from the avatar load and once at the
 * end of bindData. setQrCodeVisiable toggles the QR area and lays the view out again.
 */
package com.solnevik.ironnote.pages.train.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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
import com.solnevik.views.RoundImageView;

import java.util.List;

public class TrainDetailShareView extends ShareBaseView {

    TextView mCompletePosition1;
    RoundImageView mHeadImage;
    TextView mNickName;
    TextView mCompletePosition2;
    FrameLayout mHeadGroup;
    TrainCardLayout mCardLayout;
    TextView mCount;
    TextView mWeight;
    TextView mUnit;
    TextView mTime;

    TextView mWeightExample;
    View mDiver2;
    ViewGroup mGroup2;
    FrameLayout mQrcodeGroup;
    private int designWidth;

    public TrainDetailShareView(Context context) {
        this(context, null);
    }

    public TrainDetailShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainDetailShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent, so the root's own layout params are ignored and replaced by
        // full width and wrapped height.
        View root = LayoutInflater.from(context).inflate(R.layout.share_detail_view, null);
        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, this);
        // The font is loaded from assets on each construction and applied to the three numeric
        // fields only.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "font/DINPro-Medium.otf");

        // Fixed width in pixels that remeasure uses for the off-screen layout.
        designWidth = UiUtil.dp2px(context, 375);
        mCount.setTypeface(typeface);
        mWeight.setTypeface(typeface);
        mTime.setTypeface(typeface);

    }

    public void bindData(TrainData trainData) {
        // Null data or an empty exercise list returns before anything is bound, and the listener
        // is not called.
        if (trainData == null) {
            return;
        }
        List<TrainData.TrainingDetailsBean> trainingDetails = trainData.TrainingDetails;
        if (trainingDetails == null || trainingDetails.isEmpty()) {
            return;
        }
        // The title uses only the first exercise's body part; id 800 gets a different wording from
        // the other parts.
        int bodyPartId = trainingDetails.get(0).BodyPartId;
        String title;
        String bodyPartName = MotionManagerCenter.getBodyPartName(bodyPartId);
        if (bodyPartId == 800) {
            title = ("刚刚完成了一次" + bodyPartName) + "训练";
        } else {
            title = ("刚刚完成了一次" + bodyPartName) + "部训练";

        }


        // 头像显示
        if (UserCenter.getInstance().isLoggedIn()) {
            mHeadGroup.setVisibility(VISIBLE);
            mCompletePosition1.setVisibility(GONE);
            mCompletePosition2.setText(title);
            // Glide loads the avatar asynchronously; the callback sets the image only for a usable
            // bitmap and then notifies the listener again so the rendered view can include the
            // avatar.
            Glide.with(getContext())
                    .asBitmap()
                    .load(UserCenter.getInstance().getUser().HeadImg)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            if (resource != null && !resource.isRecycled()) {
                                mHeadImage.setImageBitmap(resource);
                            }

                            if (listener != null) {
                                listener.onSuccess(TrainDetailShareView.this);
                            }

                        }
                    });
            mNickName.setText(UserCenter.getInstance().getUser().getName());
        } else {
            mHeadGroup.setVisibility(GONE);
            mCompletePosition1.setVisibility(VISIBLE);
            mCompletePosition1.setText(title);
        }


        // The count shown is the number of exercises, not the number of sets.
        mCount.setText(String.valueOf(trainingDetails.size()));


        String w;

        // Weight unit setting 0 selects kg and any other value selects lb; the total is computed
        // in that unit.
        if (AppSetting.getWeightUnit() == 0) {
            w = "kg";
        } else {
            w = "lb";
        }

        mWeight.setText(Utils.formatDecimal(trainData.getTrainTotalWeight(w)));
        mUnit.setText(w);
        mTime.setText(String.valueOf(trainData.getTotalTimeForMinute()));


        if (trainData.justOxgenTrain()) {
            mGroup2.setVisibility(GONE);
            mWeightExample.setVisibility(GONE);
        } else {
            // The comparison always works in kg truncated to int; the 1000L makes the FinishTime
            // product long, so it cannot overflow int.
            int kgWeight = (int) trainData.getTrainTotalWeight("kg");
            WeightManager.WeightMode weightMode = WeightManager.selectWeightMode(kgWeight, trainData.FinishTime * 1000L, false);
            String example = weightMode.formatWeight(kgWeight);
            mWeightExample.setText(String.format("等于%s%s%s的重量", example, weightMode.unit, weightMode.name));
        }



        //bind every trainDetails
        for (int i = 0; i < trainingDetails.size(); i++) {
            TrainData.TrainingDetailsBean trainingDetailsBean = trainingDetails.get(i);

            TrainDetailCard trainDetailCard = new TrainDetailCard(getContext());
            mCardLayout.addView(trainDetailCard);
            // Passing i makes the card show i + 1.
            trainDetailCard.bindDetail(trainingDetailsBean, i);
        }


        // Measuring after the cards are added lets the height include them.
        remeasure();
        if (listener != null) {
            listener.onSuccess(this);
        }


    }

    /**
     * Exactly designWidth wide with unbounded height, then laid out at the origin with the
     * measured size.
     */
    private void remeasure() {
        this.measure(MeasureSpec.makeMeasureSpec(designWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }


    /**
     * The QR group and its divider are toggled together, then the view is measured again so its
     * height follows.
     */
    public void setQrCodeVisiable(boolean visiable) {
        mQrcodeGroup.setVisibility(visiable ? VISIBLE : GONE);
        mDiver2.setVisibility(visiable ? VISIBLE : GONE);
        remeasure();
    }

}
