/*
 * Shows one agenda, taken from the "data" extra, as a list made of a header, one row per action
 * and a footer. A scroll listener fades the top bar between transparent and white once the list
 * passes a small offset. The same listener plays video rows that lie in the visible range and
 * pauses the rest. A background check of the saved state decides which buttons show, and saving or
 * deleting updates that state and posts an AgendaDataChangeEvent. For pro agendas, members and
 * non-members get different row types and add-button visibility, and finish() stops all videos
 * first.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.event.AgendaDataChangeEvent;
import com.solnevik.ironnote.pages.train.TrainRecordActivity;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.pagerView.VideoControaler;
import com.solnevik.util.ToastMaster;
import com.solnevik.util.UiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class ProfessionalDetailActivity extends BaseActivity {
    ImageView mFinish;
    ImageView mDelete;
    TextView mTitle;
    ViewGroup mStatusBar;
    RecyclerView mRecycler;
    TextView mStart;
    TextView mAddText;
    ViewGroup mAddAgenda;
    LinearLayout mNoDataGroup;
    TextView mRetry;

    private DetailListAdapter detailAdapter;
    private LinearLayoutManager layoutManager;
    ArrayList<DetailListAdapter.DetailDataWrapper> wrappers = new ArrayList<>();
    private AgendaData agendaData;
    private long trainTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            trainTime = intent.getLongExtra("train_time", 0);
        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);
        detailAdapter = new DetailListAdapter();
        mRecycler.setAdapter(detailAdapter);

        // Scroll offsets up to this many pixels count as being at the top.
        final int scrollThreshold = UiUtil.dp2px(this, 20f);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //计算一下已经滚动的距离
                int offset = recyclerView.computeVerticalScrollOffset();
                // animateStatusBar returns at once unless the offset crosses the threshold, so
                // calling it on every scroll step only animates on a crossing.
                animateStatusBar(offset <= scrollThreshold);

                //计算获取当前vh
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                RecyclerView.ViewHolder vh1 = recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
                RecyclerView.ViewHolder vh2 = recyclerView.findViewHolderForAdapterPosition(lastVisibleItemPosition);
                // Either edge holder can be missing, for example when no item is visible, and then
                // no video is touched.
                if (vh1 == null) return;
                if (vh2 == null) return;

                int position1 = vh1.getLayoutPosition();
                int position2 = vh2.getLayoutPosition();

                int childCount = mRecycler.getChildCount();
                // Only attached children are checked. A video row plays when its layout position
                // lies between the first and last visible positions, inclusive, and pauses
                // otherwise; with 2..5 visible, a video at 4 plays and one at 6 pauses.
                for (int i = 0; i < childCount; i++) {
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (childViewHolder instanceof VideoControaler) {
                        int childPosition = childViewHolder.getLayoutPosition();
                        if (childPosition >= position1 && childPosition <= position2) {
                            ((VideoControaler) childViewHolder).play();
                        } else {
                            ((VideoControaler) childViewHolder).pause();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        loadAgendaData();
    }

    /**
     * True while the list is at or near the top; it starts true, matching an unscrolled list.
     */
    private boolean statusBarVisible = true;
    private ValueAnimator animator;

    /**
     * Trace for visible = true: values run from 0 to 1 and end with white icons, a fully
     * transparent bar and a hidden title. For false they run from 1 to 0 and end with black icons,
     * an opaque white bar and a fully visible title. The light status bar is requested only in the
     * scrolled state.
     */
    private void animateStatusBar(boolean visible) {
        if (statusBarVisible == visible) return;
        statusBarVisible = visible;
        setLightStatusBar(!statusBarVisible);
        // One animator is created on first use and then reused; a running animation is cancelled
        // before the new direction starts.
        if (animator == null) {
            animator = ValueAnimator.ofFloat();
            animator.setDuration(300);
        }
        if (animator.isStarted()) {
            animator.cancel();
        }
        animator.setFloatValues(statusBarVisible ? 0 : 1, statusBarVisible ? 1 : 0);
        // A new listener is added on every call, so dropping the old ones keeps exactly one
        // attached.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                //深浅变化
                int c = (int) (value * 255);
                int color = Color.rgb(c, c, c);
                mFinish.setColorFilter(color);
                // The delete icon is tinted only while it is shown.
                if (mDelete.getVisibility() == View.VISIBLE) {
                    mDelete.setColorFilter(color);
                }

                //背景白到透明
                int aColor = (int) ((1 - value) * 255);
                int rgb = Color.argb(aColor, 255, 255, 255);
                mStatusBar.setBackgroundColor(rgb);
                mTitle.setAlpha((1 - value));
            }
        });
        animator.start();
    }

    /**
     * Row types are 1 for the header, 2 for an action, 4 for every action after the first in a pro
     * agenda seen by a non-member, and 3 for the footer, which has no data. Example: a pro agenda
     * with three actions yields 1, 2, 4, 4, 3 for a non-member and 1, 2, 2, 2, 3 for a member.
     * Nothing is shown when the extra is missing or is not an AgendaData.
     */
    private void loadAgendaData() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable data = intent.getSerializableExtra("data");
            if (data instanceof AgendaData) {
                agendaData = (AgendaData) data;
                // Runs asynchronously, so the buttons update later on the UI thread while the list
                // below is built right away.
                checkSavedState();
                wrappers.add(new DetailListAdapter.DetailDataWrapper(1, agendaData, 0));
                if (agendaData.action != null && !agendaData.action.isEmpty()) {
                    boolean isMember = UserCenter.getInstance().isLoggedIn() && UserCenter.getInstance().getUser().isMember;
                    for (int i = 0; i < agendaData.action.size(); i++) {
                        if (i > 0 && agendaData.isPro && !isMember) {
                            wrappers.add(new DetailListAdapter.DetailDataWrapper(4, agendaData, i));
                        } else {
                            wrappers.add(new DetailListAdapter.DetailDataWrapper(2, agendaData, i));
                        }
                    }
                }
                wrappers.add(new DetailListAdapter.DetailDataWrapper(3, null, 0)); //底部
                detailAdapter.setItems(wrappers);
                // The add group is hidden only for a pro agenda when the user is not a logged-in
                // member.
                if (!agendaData.isPro) {
                    mAddAgenda.setVisibility(View.VISIBLE);
                } else { //专业计划
                    if (UserCenter.getInstance().isLoggedIn() && UserCenter.getInstance().getUser().isMember) { //会员
                        mAddAgenda.setVisibility(View.VISIBLE);
                    } else { //非会员
                        mAddAgenda.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * AgendaManager is queried off the UI thread, and the result is stored in agendaData before
     * the continuation updates the buttons on the UI thread. The continuation runs even if the
     * query failed, and the flag then keeps the value it arrived with in the extra.
     */
    private void checkSavedState() {
        Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                boolean recommendedAgenda = AgendaManager.getInstance().isRecommendedAgenda(agendaData.code);
                agendaData.isSavedToMyAgenda = recommendedAgenda;
                return recommendedAgenda;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                updateActionButtons();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * INVISIBLE keeps the add text's space in the layout while the start button shows in its
     * place; the delete icon is GONE when the agenda is not saved.
     */
    private void updateActionButtons() {
        //已收藏，显示开始训练
        if (agendaData.isSavedToMyAgenda) {
            mAddText.setVisibility(View.INVISIBLE);
            mStart.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.VISIBLE);
            return;
        }
        //未收藏，显示按钮添加
        mAddText.setVisibility(View.VISIBLE);
        mStart.setVisibility(View.INVISIBLE);
        mDelete.setVisibility(View.GONE);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.add_to_my_agenda:
                // The same button starts training once the agenda is saved and saves it otherwise.
                if (agendaData.isSavedToMyAgenda) { //开始训练
                    Analytics.sendEvent("Protraining.detail.start.CK", null, new String[0]);
                    Intent intent = new Intent(this, TrainRecordActivity.class);
                    // Mode 2 and the "agenda_data" key are the same ones the list adapter uses to
                    // start a session from a row, but this screen stays open.
                    intent.putExtra("train_mode", 2);
                    intent.putExtra("agenda_data", agendaData);
                    intent.putExtra("train_time", trainTime);
                    startActivity(intent);
                } else { //添加到我的计划
                    Analytics.sendEvent("Protraining.detail.add.CK", null, new String[0]);
                    // Event codes follow the 0 = add, 2 = delete scheme of
                    // MyAgendaListAdapter.updateAgenda, so a listening list can insert or remove
                    // the row.
                    AgendaManager.getInstance().saveAgendaAsync(agendaData).continueWith(new Continuation<Object, Object>() {
                        @Override
                        public Object then(Task<Object> task) throws Exception {
                            // Runs on the UI thread. The local flag and buttons change only after
                            // the save task succeeds, and the event carries code 0.
                            if (task.isFaulted() || task.isCancelled()) {
                                return null;
                            }
                            ToastMaster.showToast(ProfessionalDetailActivity.this, "添加成功");
                            agendaData.isSavedToMyAgenda = true;
                            updateActionButtons();
                            EventBus.getDefault().post(new AgendaDataChangeEvent(agendaData, 0));
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
                break;
            case R.id.delete:
                // Deletion goes through a confirmation dialog, and cancelling it does nothing.
                ConfirmDialog dialog = new ConfirmDialog(this)
                        .setWord("确定删除该计划?")
                        .setButtonTexts("取消", "确定删除")
                        .setListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                AgendaManager.getInstance().deleteAgenda(agendaData.code)
                                        .continueWith(new Continuation<Object, Object>() {
                                            @Override
                                            public Object then(Task<Object> task) throws Exception {
                                                // On failure or cancellation the flag and buttons
                                                // stay as they were and no event is posted; on
                                                // success the screen stays open and shows the add
                                                // button again.
                                                if (task.isFaulted() || task.isCancelled()) {
                                                    return null;
                                                }
                                                agendaData.isSavedToMyAgenda = false;
                                                updateActionButtons();
                                                EventBus.getDefault().post(new AgendaDataChangeEvent(agendaData, 2));
                                                return null;
                                            }
                                        }, Task.UI_THREAD_EXECUTOR);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                dialog.show();
                break;
        }
    }

    @Override
    public void finish() {
        // Any call to finish() pauses and releases the video players before the activity closes.
        stopVideos();
        super.finish();
    }

    private void stopVideos() {
        // Positions without a laid-out holder give null, so only attached video rows are paused
        // and released.
        for (int i = 0; i < detailAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = mRecycler.findViewHolderForAdapterPosition(i);
            if (vh instanceof VideoControaler) {
                VideoControaler controaler = (VideoControaler) vh;
                controaler.pause();
                controaler.release();
            }
        }
    }
}
