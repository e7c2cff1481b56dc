/*
 * A horizontal pager that keeps at most three adapter views as children (previous, current and
 * next) and moves between them by scrolling its own content one width per page. goToPage updates
 * currentIndex and then either animates with the Scroller, leaving computeScroll to call
 * shiftViews when the animation finishes, or scrolls at once and shifts immediately. shiftViews
 * rotates the three slots for a one-page move, recycling the view that falls off into a stack and
 * binding a fresh neighbour, and rebuilds every slot through refreshNeighbors for longer moves.
 * After each change, VideoControaler children are paused, except the current one, which plays. An
 * adapter must be set before navigation, since goToPage reads its count.
 */
package com.solnevik.ironnote.views.pagerView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 列车式的pager视图
 */
public class TrainPagerView extends ViewGroup {

    private final static String TAG = "TrainPagerView";
    private Scroller scroller;
    private View previousView;
    private View currentView;
    private View nextView;
    /**
     * 当前索引
     */
    private int currentIndex;
    /**
     * Reused on every layout pass to hold the visible rectangle in scrolled coordinates.
     */
    Rect bounds = new Rect();


    /**
     * 动画过度时常
     */
    private int switchDuration = 360;


    /**
     * 需要滚动的距离
     */
    private int scrollDistance = 0;


    /**
     * 数据适配器
     */
    Adapter adapter;

    /**
     * 待复用视图堆栈
     */
    Stack<View> recycledViews = new Stack<>();
    /**
     * Clamps the index to the new last item and forces a rebind even when the index is unchanged;
     * e.g. currentIndex 5 with a count that drops to 3 gives position 2. With a count of 0,
     * position becomes -1 and jumpToPage ignores it.
     */
    Observer dataObserver = new Observer() {
        @Override
        public void onDataChanged() {
            int position = currentIndex;
            if(position > adapter.getCount()-1){
                position = adapter.getCount()-1;
            }
            jumpToPage(position,true);
        }
    };

    public TrainPagerView(Context context) {
        this(context, null);
    }

    public TrainPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);

    }

    /**
     * 设置切换顺畅,单位ms
     */
    public void setSwitchDuration(int switchDuration) {
        this.switchDuration = switchDuration;
    }


    public View getCurrentView() {
        return currentView;
    }

    public int getCurrent() {
        return currentIndex;
    }

    public View getPreView() {
        return previousView;
    }

    public View getNextView() {
        return nextView;
    }

    public boolean hasPrevious() {
        if (currentIndex > 0)
            return true;
        else
            return false;
    }

    /**
     * Moves without animation, so the slots are shifted or rebuilt before this returns.
     */
    public void setPrimaryItem(int currentPage) {
        goToPage(currentPage, false);

    }


    /**
     * Every child is measured at exactly the pager's width with unbounded height; the pager takes
     * the current view's height so it wraps the page shown, or 0 when there is none.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (currentView != null)
            measureChild(currentView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (previousView != null)
            measureChild(previousView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (nextView != null)
            measureChild(nextView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (currentView != null)
            setMeasuredDimension(width, currentView.getMeasuredHeight());
        else
            setMeasuredDimension(width, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        bounds.set(0, 0, getWidth(), getHeight());
        // Offsetting by the scroll position places the current view where the pager is visible;
        // e.g. width 1080 at index 2 gives scrollX 2160, so previous spans 1080–2160, current
        // 2160–3240 and next 3240–4320.
        bounds.offset(getScrollX(), getScrollY());
        int width = bounds.width();
        if (previousView != null) {
            // Neighbours use their own measured height rather than the pager's, since they may be
            // taller or shorter than the current page.
            previousView.layout(bounds.left - width, bounds.top,
                    bounds.right - width, previousView.getMeasuredHeight());
        }

        if (currentView != null) {
            currentView.layout(bounds.left,
                    bounds.top,
                    bounds.right,
                    bounds.bottom);
        }

        if (nextView != null) {
            nextView.layout(bounds.left + width, bounds.top,
                    bounds.right + width, nextView.getMeasuredHeight());
        }

        Log.d(TAG, "onLayout: ");
    }

    /**
     * 移动到前一个
     */
    public void scrollToPrevious() {
        //检验数据
        if (!scroller.isFinished())
            return;
        if (adapter == null)
            return;
        if (currentIndex == 0)
            return;
        goToPage(currentIndex - 1, true);

    }

    /**
     * 移动到下一个
     */
    public void scrollToNext() {
        // Requests made while an animation is still running are dropped, so the pending
        // scrollDistance is not overwritten before computeScroll applies it.
        if (!scroller.isFinished())
            return;
        if (adapter == null)
            return;
        if (currentIndex == adapter.getCount() - 1)
            return;
        goToPage(currentIndex + 1, true);

    }

    /**
     * Runs on each draw pass. While the Scroller is active it moves the content and invalidates to
     * get another frame. Once the Scroller finishes, it applies the pending slot shift a single
     * time and zeroes scrollDistance so later calls do nothing.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            if (scrollDistance != 0) {
                shiftViews(scrollDistance);
                scrollDistance = 0;
            }
        }
    }


    /**
     * 切换到第几页
     */
    public void goToPage(int index, boolean anim) {
        if (currentIndex == index)
            return;
        // Out-of-range indexes are ignored; this line reads adapter, so an adapter must already be
        // set.
        if (index < 0 || index >= adapter.getCount())
            return;
        // Signed page delta; e.g. moving from 3 to 5 gives 2, which shiftViews handles by
        // rebuilding every slot.
        scrollDistance = index - currentIndex;
        currentIndex = index;
        if (anim) {
            // Scrolls from the current offset by delta times width; e.g. -1 at width 1080 gives dx
            // -1080. The views are only shifted in computeScroll once the animation ends.
            scroller.startScroll(getScrollX(), 0, scrollDistance * getWidth(), 0, switchDuration);
            invalidate();
        } else {
            scrollTo(currentIndex * getWidth(), 0);
            //直接回收重用
            shiftViews(scrollDistance);
            scrollDistance = 0;
        }
    }

    /**
     * 跳到第几页
     */
    private void jumpToPage(int index, boolean force) {
        // With force, the index is reapplied and every slot is rebound in place instead of
        // rotated, so changed data reaches views already on screen.
        if (currentIndex == index && !force)
            return;
        if (index < 0 || index >= adapter.getCount())
            return;
        scrollDistance = index - currentIndex;
        currentIndex = index;
        scrollTo(currentIndex * getWidth(), 0);
        if (force) {
            //保留现场
            refreshNeighbors();
        } else {
            //直接回收重用
            shiftViews(scrollDistance);
        }
        scrollDistance = 0;
    }


    /**
     * 同步视频播放器
     */
    private void syncVideoControllers() {
        View previous = previousView;
        if (previous instanceof VideoControaler)
            ((VideoControaler) previous).pause();

        View current = currentView;
        if (current instanceof VideoControaler)
            ((VideoControaler) current).play();

        View next = nextView;
        if (next instanceof VideoControaler)
            ((VideoControaler) next).pause();
    }

    /**
     * 根据移动的距离重用视图
     */
    private void shiftViews(int pos) {
        //初始状态
        if (pos == 0)
            return;
        //向后移动量
        if (pos == -1) {
            //回收
            recycleView(nextView);
            // currentIndex already holds the new page here, so after the slots rotate right the
            // new previous is at currentIndex - 1 and exists only when that index is not below 0.
            nextView = currentView;
            currentView = previousView;
            previousView = null;
            if (currentIndex > 0) {
                previousView = obtainView(currentIndex - 1);
                addView(previousView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adapter.bindView(previousView, currentIndex - 1);
            }

        } else if (pos == 1) {
            // Moving forward: the previous view is recycled and the slots rotate left; a next view
            // is added only when a later item exists.
            recycleView(previousView);
            previousView = currentView;
            currentView = nextView;
            nextView = null;
            if (currentIndex < adapter.getCount() - 1) {
                nextView = obtainView(pos + 1);
                addView(nextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The view is bound to currentIndex + 1 here; obtainView's index is used only when
                // the recycle stack is empty.
                adapter.bindView(nextView, currentIndex + 1);
            }
        } else {
            // Moves of more than one page keep the existing slot views and rebind them for the new
            // index.
            refreshNeighbors();
        }
        // Layout must rerun so the rotated views are placed relative to the new scroll offset.
        requestLayout();
        syncVideoControllers();
    }

    /**
     * 刷新相邻的视图
     */
    private void refreshNeighbors() {

        //第一步，当数据集为0时,
        if (adapter.getCount() == 0)
            return;
        //当前视频
        ensureCurrentView();
        //只有一个项目时

        if (adapter.getCount() == 1)
            return;
        // At the first item only current and next are kept, and at the last item only previous and
        // current; in between, both neighbours are ensured. With a single item the method returns
        // after the current view, without pausing or playing videos.
        if (currentIndex == 0) {
            //回收前一个
            recycleView(previousView);
            previousView = null;
            //刷新后一个
            ensureNextView();
        } else if (currentIndex == adapter.getCount() - 1) {
            //回收后一个
            recycleView(nextView);
            nextView = null;
            //刷新前一个
            ensurePreviousView();


        } else {
            //刷新后一个
            ensureNextView();
            //刷新前一个
            ensurePreviousView();
        }
        syncVideoControllers();
    }


    /**
     * 释放视频资源
     */
    public void releaseVideos() {
        if (previousView instanceof VideoControaler)
            ((VideoControaler) previousView).release();

        if (currentView instanceof VideoControaler)
            ((VideoControaler) currentView).release();

        if (nextView instanceof VideoControaler)
            ((VideoControaler) nextView).release();
        // The recycle stack is drained as its views are released, so those views are not reused
        // afterward.
        while (!recycledViews.isEmpty()) {
            View pop = recycledViews.pop();
            if (pop instanceof VideoControaler) {
                ((VideoControaler) pop).release();
            }
        }

    }


    /**
     * An existing slot view is kept and only rebound; a view is obtained and added only when the
     * slot is empty. The previous and next variants follow the same rule.
     */
    private void ensureCurrentView() {
        if (currentView == null) {
            currentView = obtainView(currentIndex);
            addView(currentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        adapter.bindView(currentView, currentIndex);
    }

    private void ensurePreviousView() {
        if (previousView == null) {
            previousView = obtainView(currentIndex - 1);
            addView(previousView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        adapter.bindView(previousView, currentIndex - 1);
    }

    private void ensureNextView() {

        if (nextView == null) {
            nextView = obtainView(currentIndex + 1);
            addView(nextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        adapter.bindView(nextView, currentIndex + 1);
    }


    public boolean hasNext() {
        return currentIndex < (adapter.getCount() - 1);
    }


    /**
     * 获取一个视图
     */
    public View obtainView(int index) {
        //得到复用的对象
        View convertView = null;
        // Pops the most recently recycled view when one exists; the caller must bind it, since it
        // still shows its old item.
        if (!recycledViews.isEmpty()) {
            convertView = recycledViews.pop();
        } else {
            convertView = adapter.getView(index);
        }
        return convertView;
    }

    /**
     * 回收一个view
     */
    private void recycleView(View v) {
        if (v == null)
            return;
        // The view is detached first because addView throws if the child already has a parent.
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(v);

        recycledViews.push(v);
    }


    /**
     * Registering calls onDataChanged at once, so the pager fills immediately; e.g. a new pager
     * over 5 items runs jumpToPage(0, true) and gets a current view and a next view.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        this.adapter.registerObserver(dataObserver);
    }

    /**
     * Supplies the item count, creates and binds item views, and notifies registered observers
     * when the data changes.
     */
    public static abstract class Adapter {

        private List<Observer> observers = new ArrayList<>();

        void registerObserver(Observer observer) {
            observers.add(observer);
            // A newly registered observer is notified straight away so it can sync with the
            // current data.
            observer.onDataChanged();
        }

        public void notifyDataSetChanged() {
            if (!observers.isEmpty()) {
                for (int i = 0; i < observers.size(); i++) {
                    observers.get(i).onDataChanged();
                }
            }
        }

        public abstract int getCount();

        public abstract View getView(int index);

        /**
         * Called each time a view enters a slot, including reused views, so it must fully
         * overwrite any earlier item's content.
         */
        public abstract void bindView(View convertView, int index);
    }

    public interface Observer {
        void onDataChanged();
    }


}
