/*
 * Drives a full-screen start panel laid over the container. The panel is inflated and attached one
 * frame after construction, opened and closed by taps on the trigger view, and offers two choices
 * that each log an analytics event and start an activity. open shows the panel, shows the "new"
 * marker from AppSetting and clears that flag, then plays the slide-in, fade-in and rotate
 * animations. close plays the reverse, and only the end of the background fade hides the panel
 * again. isOpen tracks which of the two the trigger does next.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.pages.main.AgendaListActivity;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;
import com.solnevik.ironnote.utils.Analytics;

public class MainStartHelper implements View.OnClickListener {
    View container;
    private boolean isOpen = false;
    ImageView mBg;
    ViewGroup mButtonGroup;
    ViewGroup mContentGroup;
    View mCloseBtn;
    ViewGroup mStart;
    ViewGroup mTrainAgenda;
    ImageView mHasNew;

    private View selectPanel;
    private Context context;
    private View triggerView;
    /**
     * Milliseconds for the rotate and background fades; the button group slides in 250.
     */
    int animDuration = 360;//总体动画时间

    public MainStartHelper(final Context context, ViewGroup container, final View start) {
        this.context = context;
        this.container = container;
        this.triggerView = start;
        if (this.container instanceof ViewGroup) {
            // Panel inflation, binding and click listeners are posted to the trigger's queue, so
            // open and close work only once that has run; before it the trigger has no listener
            // and selectPanel is null.
            start.post(new Runnable() {
                @Override
                public void run() {
                    {//创建View的部分推迟执行
                        start.setOnClickListener(MainStartHelper.this);
                        // Inflated without a parent, so its size comes from the MATCH_PARENT
                        // params given to addView.
                        selectPanel = LayoutInflater.from(context).inflate(R.layout.train_type_select, null);
                        selectPanel.setVisibility(View.GONE);
                        ((ViewGroup) MainStartHelper.this.container).addView(selectPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // Fills the m-fields from the panel through MainStartHelper_ViewBinding,
                        // which must happen before the listeners below are set on them.
                        ButterKnife.bind(MainStartHelper.this, selectPanel);

                        mBg.setOnClickListener(MainStartHelper.this);
                        mStart.setOnClickListener(MainStartHelper.this);
                        mTrainAgenda.setOnClickListener(MainStartHelper.this);
                    }
                }
            });
        }
    }

    /**
     * 打开选择面板
     */
    public void open() {
        isOpen = true;
        selectPanel.setVisibility(View.VISIBLE);
        // The flag is read before it is cleared, so the marker shows on the first open after the
        // flag was set.
        mHasNew.setVisibility(AppSetting.hasNewAgenda() ? View.VISIBLE : View.INVISIBLE);
        AppSetting.setHasNewAgenda(false);
        playOpenAnimation();
    }

    private void playOpenAnimation() {
        {//旋转按钮的动画
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(animDuration);
            {//叉叉按钮旋转动画
                // The close button turns from -45 to 0 degrees about its own centre.
                animationSet.addAnimation(new RotateAnimation(-45, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f));
            }
            // The button group rises from one of its own heights below its place.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,//水平方向不变
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(250);
            //透明动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(animDuration);
            mButtonGroup.startAnimation(translateAnimation);
            mBg.startAnimation(alphaAnimation);
            mCloseBtn.startAnimation(animationSet);
        }
    }

    public void close() {
        isOpen = false;
        {//旋转按钮的动画
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(animDuration);
            {//叉叉按钮旋转动画
                animationSet.addAnimation(new RotateAnimation(0, -45,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f));
                // The fade starts at 160 ms and lasts 200, so it ends at 360, together with the
                // rotation.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(200);
                alphaAnimation.setStartOffset(160);
                animationSet.addAnimation(alphaAnimation);
            }
            {//界面关闭，需要对里部动画进行处理
                AnimationSet animationSetContent = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 0);//向下，是透明
                animationSetContent.setDuration(250);
                // Fill-after holds the content at its faded, lowered end state, so it does not
                // flash back before the panel is hidden.
                animationSetContent.setFillAfter(true);
                animationSetContent.addAnimation(translateAnimation);
                animationSetContent.addAnimation(alphaAnimation1);
                //透明动画
                AlphaAnimation bgAnim = new AlphaAnimation(1, 0);
                bgAnim.setDuration(animDuration);
                bgAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The panel is hidden only when the 360 ms background fade ends, after the
                        // 250 ms content animation.
                        selectPanel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mButtonGroup.startAnimation(animationSetContent);
                mBg.startAnimation(bgAnim);
                mCloseBtn.startAnimation(animationSet);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A background tap closes the panel, the trigger toggles on isOpen, and each choice logs
        // an event, starts its activity and closes the panel.
        if (v == mBg) {
            close();
        } else if (v == triggerView) {
            if (!isOpen) {
                open();
            } else {
                close();
            }
        } else if (v == mStart) {
            Analytics.sendEvent("Start.CK", "直接开始");
            Intent intent = new Intent(context, TrainPartSelectActivity.class);
            context.startActivity(intent);
            close();//关闭面板
        } else if (v == mTrainAgenda) {
            Analytics.sendEvent("Start.CK", "训练计划");
            Intent intent = new Intent(context, AgendaListActivity.class);
            context.startActivity(intent);
            close();//关闭面板
        }
    }
}
