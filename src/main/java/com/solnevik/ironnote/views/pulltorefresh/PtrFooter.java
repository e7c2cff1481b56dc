/*
 * Renders the load-more footer of a pull-to-refresh frame: a rotating arrow, a progress indicator,
 * a title and a last-update line. The frame drives it through the PtrUIHandler callbacks, normally
 * reset, prepare, begin and complete. Along the way, onUIPositionChange flips the arrow and hint
 * text whenever the drag crosses the refresh offset. The time of each completed load is kept in
 * SharedPreferences under a key set by the caller, and that key plus the refreshing flag decide
 * whether the last-update line is shown. While a drag is being prepared, an inner Runnable
 * repaints that line once a second until loading begins or the view is detached.
 */
package com.solnevik.ironnote.views.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.R;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PtrFooter extends FrameLayout implements PtrUIHandler {


    private View rotateView;
    private View progressBar;
    protected TextView titleView;
    private TextView lastUpdateView;
    /**
     * Arrow flip duration in milliseconds; initView may replace it from the styled attributes, and
     * setRotateAniTime may replace it later.
     */
    private int rotateAniTime = 150;
    protected RotateAnimation rotateUpAnimation;
    protected RotateAnimation rotateDownAnimation;
    /**
     * Epoch milliseconds of the last completed load; -1 means not yet known, which makes
     * getLastUpdateTime try SharedPreferences again.
     */
    private long lastUpdateTime = -1;
    /**
     * Preference key for the stored time; while it is null or empty, no time is stored, shown or
     * ticked.
     */
    private String lastUpdateKey;
    /**
     * When false, updateLastUpdateView hides the last-update line; onUIReset and
     * onUIRefreshPrepare set it, and onUIRefreshBegin clears it.
     */
    private boolean refreshing;
    private LastUpdateTimeUpdater lastUpdateTimeUpdater = new LastUpdateTimeUpdater();
    /**
     * Name of the SharedPreferences file, shared by every PtrFooter, so separate keys are what
     * keep separate times apart.
     */
    private final static String KEY_SharedPreferencesKey = "cube_ptr_classic_last_update";
    /**
     * Used only for loads more than 24 hours old; being static, one instance serves all footers.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Empty means onUIRefreshBegin shows the default loading string resource.
     */
    private String loadingString = "";

    public PtrFooter(Context context) {
        super(context);
        initView(null);
    }

    public PtrFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PtrFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    protected void initView(AttributeSet attrs) {
        // Reads the first attribute of the library's PtrClassicHeader styleable as the arrow
        // duration, keeping 150 when it is absent.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            rotateAniTime = arr.getInt(0, rotateAniTime);
            arr.recycle();
        }

        initAnimations();

        // Inflating into this layout returns the footer itself, so the lookups below search the
        // inflated children.
        View header = LayoutInflater.from(getContext()).inflate(com.solnevik.ironnote.R.layout.cube_ptr_classic_default_footer, this);
        rotateView = header.findViewById(com.solnevik.ironnote.R.id.ptr_classic_header_rotate_view);
        titleView = (TextView) header.findViewById(com.solnevik.ironnote.R.id.ptr_classic_header_rotate_view_header_title);
        lastUpdateView = (TextView) header.findViewById(com.solnevik.ironnote.R.id.ptr_classic_header_rotate_view_header_last_update);
        progressBar = header.findViewById(com.solnevik.ironnote.R.id.ptr_classic_header_rotate_view_progressbar);

        // Needs rotateView and progressBar found above, and starts the footer with both hidden.
        resetViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the once-a-second repost so that no callback stays queued on a detached view.
        if (lastUpdateTimeUpdater != null)
            lastUpdateTimeUpdater.stop();

    }

    public void setRotateAniTime(int time) {
        // Zero and the current value are ignored. Any other value rebuilds both animations,
        // because the duration is fixed when each RotateAnimation is set up.
        if (time != rotateAniTime && time != 0) {
            rotateAniTime = time;
            initAnimations();
        }
    }

    public void setLastUpdateTimeKey(String key) {
        // A null or empty key is ignored, so the previous key remains in effect.
        if (TextUtils.isEmpty(key))
            return;
        lastUpdateKey = key;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is the class name with "footer" appended, e.g. com.example.ListActivity becomes
        // com.example.ListActivityfooter. The object must not be null.
        setLastUpdateTimeKey(object.getClass().getName() + "footer");
    }

    protected void initAnimations() {
        // Both rotations pivot on the view centre and use fillAfter, so the arrow stays at -180
        // degrees after flipping up until rotateDownAnimation or clearAnimation turns it back.
        rotateUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(rotateAniTime);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(rotateAniTime);
        rotateDownAnimation.setFillAfter(true);
    }

    private void resetViews() {
        hideRotateView();
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void hideRotateView() {
        // Clearing drops the angle kept by fillAfter, so the next time the arrow is shown it
        // starts unrotated.
        rotateView.clearAnimation();
        rotateView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetViews();
        // Allows the last-update line again after onUIRefreshBegin cleared the flag.
        refreshing = true;
        updateLastUpdateView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        refreshing = true;
        updateLastUpdateView();
        // Repaints the last-update line every second until onUIRefreshBegin or detach stops it.
        lastUpdateTimeUpdater.start();
        progressBar.setVisibility(View.INVISIBLE);
        rotateView.setVisibility(View.VISIBLE);
        titleView.setVisibility(VISIBLE);
        // The title depends on the frame's pull-to-refresh mode; these are the same two prompts
        // showPullUpHint uses.
        if (frame.isPullToRefresh()) {
            titleView.setText(getResources().getString(com.solnevik.ironnote.R.string.cube_ptr_pull_up_to_load));
        } else {
            titleView.setText(getResources().getString(com.solnevik.ironnote.R.string.cube_ptr_pull_up));
        }

    }

    /**
     * A null value behaves like the empty string, since onUIRefreshBegin tests it with
     * TextUtils.isEmpty.
     */
    public void setPtrLodingString(String loadingString) {
        this.loadingString = loadingString;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Clearing the flag first makes updateLastUpdateView below hide the last-update line while
        // loading.
        refreshing = false;
        hideRotateView();
        progressBar.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(loadingString)) {
            titleView.setText(com.solnevik.ironnote.R.string.cube_ptr_loading);
        } else {
            titleView.setText(loadingString);
        }
        updateLastUpdateView();
        // Ends the ticker started in onUIRefreshPrepare and removes any queued repaint.
        lastUpdateTimeUpdater.stop();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isInterrupt) {
        // An interrupted load changes nothing, not even the stored time.
        if (isInterrupt) {
            return;
        }
        hideRotateView();
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);

        titleView.setText(getResources().getString(com.solnevik.ironnote.R.string.cube_ptr_load_complete));
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(KEY_SharedPreferencesKey, 0);
        if (!TextUtils.isEmpty(lastUpdateKey)) {
            // Also updates the in-memory copy, so later displays need not read the preferences
            // again.
            lastUpdateTime = new Date().getTime();
            // commit writes synchronously on the calling thread.
            sharedPreferences.edit().putLong(lastUpdateKey, lastUpdateTime).commit();


        }


    }

    private void updateLastUpdateView() {
        // The line is hidden when no key is set, when the flag is false, or when getLastUpdateTime
        // returns null.
        if (TextUtils.isEmpty(lastUpdateKey) || !refreshing) {
            lastUpdateView.setVisibility(GONE);
        } else {
            String time = getLastUpdateTime();
            if (TextUtils.isEmpty(time)) {
                lastUpdateView.setVisibility(View.GONE);
            } else {
                lastUpdateView.setVisibility(View.VISIBLE);
                lastUpdateView.setText(time);
            }
        }
    }

    private String getLastUpdateTime() {
        // Reads the stored time only while nothing is cached; if the key was never written, the
        // value stays -1 and is read again next time.
        if (lastUpdateTime == -1 && !TextUtils.isEmpty(lastUpdateKey)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(KEY_SharedPreferencesKey, 0);
            lastUpdateTime = sharedPreferences.getLong(lastUpdateKey, -1);
        }
        if (lastUpdateTime == -1) {
            return null;
        }
        long diffTime = new Date().getTime() - lastUpdateTime;
        int seconds = (int) (diffTime / 1000);
        // A negative difference (a stored time in the future) or one under a second gives no text.
        if (diffTime < 0) {
            return null;
        }
        if (seconds <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(com.solnevik.ironnote.R.string.cube_ptr_last_update));

        // Worked cases: 45 s gives seconds; 3600 s gives 60 minutes, since minutes must exceed 60;
        // 3660 s gives 61 minutes and so 1 hour; 90000 s gives 25 hours and so the formatted date.
        if (seconds < 60) {
            sb.append(seconds + getContext().getString(com.solnevik.ironnote.R.string.cube_ptr_seconds_ago));
        } else {

            int minutes = (seconds / 60);
            if (minutes > 60) {
                int hours = minutes / 60;
                if (hours > 24) {
                    Date date = new Date(lastUpdateTime);
                    sb.append(dateFormat.format(date));
                } else {
                    sb.append(hours + getContext().getString(com.solnevik.ironnote.R.string.cube_ptr_hours_ago));
                }

            } else {
                sb.append(minutes + getContext().getString(com.solnevik.ironnote.R.string.cube_ptr_minutes_ago));
            }
        }
        return sb.toString();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Reacts only on the frame where the drag crosses the refresh offset, by comparing this
        // position with the last one.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // Moving back below the offset, e.g. offset 100, last 105, current 95, restores the pull
        // hint and turns the arrow back down.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // Acts only while a finger is down and status equals 2; otherwise the crossing is
            // ignored.
            if (isUnderTouch && status == 2) {
                showPullUpHint(frame);
                if (rotateView != null) {
                    rotateView.clearAnimation();
                    rotateView.startAnimation(rotateDownAnimation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showReleaseHint(frame);
                if (rotateView != null) {
                    rotateView.clearAnimation();
                    rotateView.startAnimation(rotateUpAnimation);
                }
            }
        }


    }

    private void showReleaseHint(PtrFrameLayout frame) {
        // When frame.isPullToRefresh() is true the title is left unchanged.
        if (!frame.isPullToRefresh()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(com.solnevik.ironnote.R.string.cube_ptr_release_to_load);

        }
    }

    private void showPullUpHint(PtrFrameLayout frame) {
        titleView.setVisibility(View.VISIBLE);

        if (frame.isPullToRefresh()) {
            titleView.setText(getResources().getString(com.solnevik.ironnote.R.string.cube_ptr_pull_up_to_load));
        } else {
            titleView.setText(getResources().getString(com.solnevik.ironnote.R.string.cube_ptr_pull_up));
        }
    }

    /**
     * Runnable that repaints the last-update line and reposts itself through this view every 1000
     * ms while running is true.
     */
    private class LastUpdateTimeUpdater implements Runnable {
        private boolean running = false;

        private void start() {
            // Without a key there is nothing to show, so no ticking starts.
            if (TextUtils.isEmpty(lastUpdateKey)) {
                return;
            }
            running = true;
            // Paints once right away; the repost inside run keeps it going.
            run();
        }

        private void stop() {
            running = false;
            // removeCallbacks drops the pending post, so no further tick runs after stopping.
            removeCallbacks(this);
        }

        @Override
        public void run() {
            updateLastUpdateView();
            if (running) {
                postDelayed(this, 1000);
            }
        }
    }

}
