/*
 * Plays a muted, looping video on a TextureView beneath a mask that shows a loading or failure
 * message. Its height comes from the video's aspect ratio, which is 16:9 until the player reports
 * a size. setDataSource stores the URL but only sets up the MediaPlayer once a Surface exists;
 * onSurfaceTextureAvailable creates that Surface and runs setDataSource again with the stored URL.
 * Playback starts in startIfReady, reached from onPrepared and from resume, and only when the
 * player is prepared and playWhenReady is set. A pause before preparation finishes therefore keeps
 * the video stopped.
 */
package com.solnevik.ironnote.views.pagerView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.kingsoft.media.httpcache.KSYProxyService;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.APP;

public class VideoPlayView extends FrameLayout
        implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoView";
    String videoUrl;
    TextureView mTextureView;
    ImageView mLoadingImage;
    TextView mMsg;
    FrameLayout mMaskGroup;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Values are 0 loading, 1 playing and 2 failed. The field starts at 0, so the first
     * updateState(0) returns early and the mask keeps its inflated visibility.
     */
    int state = 0;
    private boolean prepared = false;
    private boolean playWhenReady = true;
    private float aspectRatio = 16f / 9;
    private AlphaAnimation maskAnimation;

    public VideoPlayView(Context context) {
        this(context, null);

    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.media_view, null);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Assigns the view fields through the generated binding, so it must run before
        // mTextureView is used on the next line.
        ButterKnife.bind(this, this);
        mTextureView.setSurfaceTextureListener(this);

        Glide.with(context).asGif().load(R.drawable.loading).into(mLoadingImage);

    }

    private void createMediaPlayer() {
        this.mediaPlayer = new MediaPlayer();
        // Volume 0 on both channels keeps the video silent.
        this.mediaPlayer.setVolume(0, 0);
        this.mediaPlayer.setOnVideoSizeChangedListener(VideoPlayView.this);
        this.mediaPlayer.setOnPreparedListener(VideoPlayView.this);
        this.mediaPlayer.setLooping(true);
        this.mediaPlayer.setOnErrorListener(this);
    }

    public void setDataSource(String path) {
        // Loading is shown even when no Surface exists yet, so a URL set early still shows the
        // loading mask until playback starts.
        updateState(0);//切换期间为加载中状态
        this.videoUrl = path;
        // Without a Surface the URL is only stored; onSurfaceTextureAvailable retries with it.
        if (this.surface == null)
            return;
        if (mediaPlayer == null) {
            createMediaPlayer();
        }
        this.prepared = false;
        // reset returns the player to idle so a new data source can be set; prepared was cleared
        // just before, so startIfReady waits for the next onPrepared.
        this.mediaPlayer.reset();
        this.mediaPlayer.setSurface(this.surface);
        this.mediaPlayer.setLooping(true);


        // The URL is routed through the local KSYProxyService for HTTP caching. A failure here is
        // printed and shows the failure state.
        try {
            KSYProxyService proxy = APP.getProxyService(getContext());
            proxy.a();
            String playUrl = proxy.a(videoUrl);
            this.mediaPlayer.setDataSource(playUrl);
        } catch (Exception e) {
            e.printStackTrace();
            updateState(2);
            return;
        }
        // onPrepared or onError follows asynchronously.
        this.mediaPlayer.prepareAsync();
    }

    /**
     * 更新状态
     */
    private void updateState(int newState) {
        // Repeated calls with the same state do nothing, so the fade is not restarted while the
        // video is already playing.
        if (this.state == newState) {
            return;
        }
        this.state = newState;
        if (newState == 0) {//加载中
            this.mMaskGroup.setVisibility(VISIBLE);
            this.mLoadingImage.setVisibility(VISIBLE);
            this.mMsg.setText("加载中...");
        } else if (newState == 1) {//播放中
            if (maskAnimation == null) {
                maskAnimation = new AlphaAnimation(1, 0);
                maskAnimation.setDuration(260);
            }
            // The single animation instance is reused, so a fade that has already started is
            // cancelled before it starts again.
            if (maskAnimation.hasStarted()) {
                maskAnimation.cancel();
            }
            maskAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The mask is hidden only once the 260 ms fade ends; a later loading or
                    // failure state makes it visible again.
                    VideoPlayView.this.mMaskGroup.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            this.mMaskGroup.startAnimation(maskAnimation);
        } else {//加载失败
            this.mMaskGroup.setVisibility(VISIBLE);
            this.mMsg.setText("加载失败，点击重试");
            this.mLoadingImage.setVisibility(GONE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.prepared = true;
        startIfReady(mp);

    }

    /**
     * 准备好后启动视频播放
     */
    private void startIfReady(MediaPlayer mp) {
        if (this.playWhenReady && this.prepared) {
            updateState(1);
            mp.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Built from the TextureView's SurfaceTexture; the player cannot render until this exists,
        // which is why the stored URL is reloaded next.
        this.surface = new Surface(this.mTextureView.getSurfaceTexture());

        if (!TextUtils.isEmpty(this.videoUrl)) {
            setDataSource(videoUrl);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release its SurfaceTexture. The player is stopped but
     * not released, and the flags are reset so the next Surface starts playback after a fresh
     * prepare.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
        }
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        this.playWhenReady = true;
        this.prepared = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            // Clearing the field makes a later setDataSource create a new player.
            this.mediaPlayer = null;
        }
    }

    public void pause() {
        // Cleared first so an onPrepared that arrives later does not start playback.
        this.playWhenReady = false;
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
    }

    public void resume() {
        this.playWhenReady = true;
        if (this.mediaPlayer != null) {
            if (!this.mediaPlayer.isPlaying()) {
                startIfReady(this.mediaPlayer);
            }
        }

    }


    public void onViewClicked() {
    }


    /**
     * Height is the width divided by the ratio, and the incoming height spec is ignored; e.g.
     * width 1080 at 16:9 gives 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec = MeasureSpec.makeMeasureSpec(
                (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // size not yet known or no video track: keep the current ratio
        if (width == 0 || height == 0) {
            return;
        }
        // E.g. a 1920 x 1080 video gives about 1.78; layout is requested only when the ratio
        // changes.
        float ar = width * 1.0f / height;
        if (aspectRatio != ar) {
            aspectRatio = ar;
            requestLayout();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Shows the failure mask; returning false tells MediaPlayer the error was not handled
        // here.
        updateState(2);
        return false;
    }
}
