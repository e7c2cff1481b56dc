// Stand-in for ultra-ptr's PtrClassicFrameLayout with a load-more footer (in.srain.cube:ultra-ptr 1.0.11's has the header only).
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * 1.0.11's PtrFrameLayout plus a footer laid out just below the content. When the handler is a
 * PtrHandler2 and checkCanDoLoadMore allows it, pulling up moves content and footer up; released
 * at getOffsetToRefresh() or more, the footer stays open and onLoadMoreBegin runs, until
 * loadMoreComplete(). A footer that is a PtrUIHandler gets the footer's own UI callbacks, with the
 * PTR_STATUS_ values and isHeader false on completion. Adds no header of its own (set one with
 * setHeaderView), and inits PtrLocalDisplay so dp2px works.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private View mFooterView;
    private PtrHandler mHandler;
    private int mDurationToCloseFooter = 300;
    private byte mFooterStatus = PTR_STATUS_INIT;
    private float mFooterPos, mLastY;
    private boolean mFooterPulling, mHeaderAtStart = true;
    private final PtrIndicator mFooterIndicator = new PtrIndicator();
    private ValueAnimator mAnimator;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PtrLocalDisplay.SCREEN_DENSITY == 0) PtrLocalDisplay.init(context);
    }

    /**
     * Ends whichever load runs, as the footer library's refreshComplete() does (1.0.11's is final
     * and ends the header only): a header refresh goes to refreshComplete() while isRefreshing();
     * a footer load: the footer hears onUIRefreshComplete(frame, false), then closes.
     */
    public void loadMoreComplete() {
        // 1.0.11 measures the loading time from the header's start, so only a running refresh may end.
        if (isRefreshing()) refreshComplete();
        if (mFooterStatus != PTR_STATUS_LOADING) return;
        mFooterStatus = PTR_STATUS_COMPLETE;
        if (mFooterView instanceof PtrUIHandler) ((PtrUIHandler) mFooterView).onUIRefreshComplete(this, false);
        scrollFooterTo(0, mDurationToCloseFooter);
    }

    public void setFooterView(View footer) {
        if (mFooterView != null && mFooterView.getParent() == this) removeView(mFooterView);
        if (footer.getLayoutParams() == null) {
            footer.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        }
        mFooterView = footer;
        // 1.0.11 takes header and content from at most two children when inflation finishes.
        if (getContentView() != null) addView(footer);
    }

    public void setDurationToCloseFooter(int duration) {
        mDurationToCloseFooter = duration;
    }

    @Override
    public void setPtrHandler(PtrHandler handler) {
        super.setPtrHandler(handler);
        mHandler = handler;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mFooterView != null && mFooterView.getParent() == null) addView(mFooterView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFooterView != null && mFooterView.getParent() == this) {
            measureChildWithMargins(mFooterView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mFooterView == null || mFooterView.getParent() != this) return;
        MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
        int left = getPaddingLeft() + lp.leftMargin, top = b - t - getPaddingBottom() + lp.topMargin;
        mFooterView.layout(left, top, left + mFooterView.getMeasuredWidth(), top + mFooterView.getMeasuredHeight());
    }

    @Override
    protected void onPositionChange(boolean isInTouching, byte status, PtrIndicator indicator) {
        super.onPositionChange(isInTouching, status, indicator);
        mHeaderAtStart = indicator.isInStartPosition();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) mAnimator.cancel();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getContentView();
        if (!isEnabled() || content == null || mFooterView == null || mFooterView.getParent() != this
                || !(mHandler instanceof PtrHandler2)) return super.dispatchTouchEvent(e);
        // While the footer is open or closing the touch goes straight to the children.
        if (mFooterStatus != PTR_STATUS_INIT && !mFooterPulling) return dispatchTouchEventSupper(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                if (mFooterPulling) {
                    moveFooter(mFooterPos - dy / getResistance(), true);
                    return true;
                }
                if (dy < 0 && mHeaderAtStart && !isRefreshing()
                        && ((PtrHandler2) mHandler).checkCanDoLoadMore(this, content, mFooterView)) {
                    mFooterPulling = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    mFooterStatus = PTR_STATUS_PREPARE;
                    if (mFooterView instanceof PtrUIHandler) ((PtrUIHandler) mFooterView).onUIRefreshPrepare(this);
                    moveFooter(-dy / getResistance(), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mFooterPulling) {
                    mFooterPulling = false;
                    releaseFooter();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void releaseFooter() {
        int offset = getOffsetToRefresh() > 0 ? getOffsetToRefresh() : mFooterView.getHeight();
        if (mFooterPos < offset) {
            scrollFooterTo(0, (int) getDurationToClose());
            return;
        }
        mFooterStatus = PTR_STATUS_LOADING;
        if (mFooterView instanceof PtrUIHandler) ((PtrUIHandler) mFooterView).onUIRefreshBegin(this);
        scrollFooterTo(mFooterView.getHeight(), (int) getDurationToClose());
        ((PtrHandler2) mHandler).onLoadMoreBegin(this);
    }

    private void moveFooter(float pos, boolean underTouch) {
        mFooterPos = Math.max(0, Math.min(getHeight(), pos));
        int y = (int) mFooterPos;
        getContentView().setTranslationY(-y);
        mFooterView.setTranslationY(-y);
        mFooterIndicator.setCurrentPos(y);
        if (mFooterView instanceof PtrUIHandler) {
            ((PtrUIHandler) mFooterView).onUIPositionChange(this, underTouch, mFooterStatus, mFooterIndicator);
        }
    }

    private void scrollFooterTo(int to, int duration) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        if (duration <= 0 || mFooterPos == to) {
            moveFooter(to, false);
            onFooterScrollEnd();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mFooterPos, to).setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveFooter((Float) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onFooterScrollEnd();
            }
        });
        mAnimator.start();
    }

    private void onFooterScrollEnd() {
        if (mFooterPos > 0 || mFooterStatus == PTR_STATUS_LOADING || mFooterStatus == PTR_STATUS_INIT) return;
        mFooterStatus = PTR_STATUS_INIT;
        if (mFooterView instanceof PtrUIHandler) ((PtrUIHandler) mFooterView).onUIReset(this);
    }
}
