/*
 * Adapter for a list of recommended agendas followed by one extra footer row for creating an
 * agenda. getItemCount adds the footer slot when there are items, getItemViewType marks position
 * items.size() as type 1, and createHolder builds the footer holder for that type. Each row
 * reports one impression per agenda code, labels its button from the pro and saved flags, and on
 * click opens the detail screen, starts training, or saves the agenda asynchronously and animates.
 * updateSavedState lets outside code push a changed saved flag into the list.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseHolder;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.event.AgendaDataChangeEvent;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;
import com.solnevik.ironnote.pages.train.TrainRecordActivity;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.AddAgendaAnimationHelper;
import com.solnevik.util.UiUtil;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendAgendaListAdapter extends BaseAdapter<AgendaData> {

    /**
     * Codes whose impression event was already sent, so that rebinding a scrolled row does not
     * report it again.
     */
    HashSet<String> reportedCodes = new HashSet<>();

    /**
     * Passed as the "train_time" extra to every screen this adapter launches.
     */
    private long trainTime;

    public RecommendAgendaListAdapter(long trainTime) {
        this.trainTime = trainTime;
    }

    /**
     * A forced reset clears the reported codes, so the new list reports impressions afresh. A
     * non-forced update keeps them.
     */
    @Override
    public void setItems(List items, boolean force) {
        if (force) {
            reportedCodes.clear();
        }
        super.setItems(items, force);
    }

    /**
     * Finds the first item with a matching code and refreshes only that row when its saved flag
     * differs. It stops at the first match either way, and does nothing for an empty list or no
     * match.
     */
    public void updateSavedState(AgendaData agendaData) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            AgendaData data = items.get(i);
            if (data.code.equals(agendaData.code)) {
                if (data.isSavedToMyAgenda != agendaData.isSavedToMyAgenda) {
                    data.isSavedToMyAgenda = agendaData.isSavedToMyAgenda;
                    notifyItemChanged(i);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items the count is 4, and position 3 is the footer (type 1).
        if (position == items.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public BaseHolder<AgendaData> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public BaseHolder<AgendaData> createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RecommendListAddHolder(parent);
        }

        return new RecommendListHolder(parent);
    }

    /**
     * An empty list stays at 0, so no footer is shown without rows.
     */
    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if (count != 0) {
            count += 1;
        }
        return count;
    }

    /**
     * Row for one agenda. It keeps the bound agenda for its click handlers.
     */
    class RecommendListHolder extends BaseHolder<AgendaData> {
        ImageView mImage;
        TextView mTitle;
        TextView mDesc;
        TextView mActionCount;
        TextView mAdd;
        FrameLayout mAddGroup;
        FrameLayout root;
        private AgendaData agendaData;

        @Override
        public void bindData(AgendaData data) {
            if (data == null) {
                return;
            }
            // Records the code before sending, so each code fires the impression event once until
            // the next forced setItems.
            if (!reportedCodes.contains(data.code)) {
                reportedCodes.add(data.code);
                Analytics.sendEvent("Protraining.list.IM", data.getTitle(), new String[0]);
            }
            agendaData = data;
            Glide.with(context)
                    .asBitmap()
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.pic_moren))
                    .load(agendaData.smallImg)
                    .into(mImage);
            mTitle.setText(agendaData.getTitle());
            mDesc.setText(agendaData.fixPartDesc());
            // A null action list is shown as 0 actions.
            mActionCount.setText(String.format("%d个动作", agendaData.action == null ? 0 : agendaData.action.size()));
            // The pro flag wins over the saved flag. The same priority decides the click behaviour
            // below.
            if (agendaData.isPro) {
                mAdd.setText("PRO会员专享");
            } else {
                if (agendaData.isSavedToMyAgenda) {
                    mAdd.setText("立即开练");
                } else {
                    mAdd.setText("加入我的计划");
                }
            }
        }

        public RecommendListHolder(ViewGroup parent) {
            super(parent, R.layout.holder_recommend_list);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The add branch mirrors the labels: pro opens the detail screen, saved starts training,
         * and otherwise the agenda is saved. A root click always opens the detail screen.
         */
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.add:
                    if (agendaData == null) {
                        return;
                    }

                    if (agendaData.isPro) {
                        openDetail();
                        break;
                    }

                    if (agendaData.isSavedToMyAgenda) {
                        Intent intent = new Intent(context, TrainRecordActivity.class);
                        intent.putExtra("train_mode", 2);
                        intent.putExtra("agenda_data", agendaData);
                        intent.putExtra("train_time", trainTime);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        break;
                    }

                    Analytics.sendEvent("Protraining.list.add.CK",
                            agendaData.getTitle(),
                            new String[0]);

                    // The flag is set before the save finishes, so a second tap goes straight to
                    // the training branch and the posted event carries the new state.
                    agendaData.isSavedToMyAgenda = true;
                    AgendaManager.getInstance()
                            .saveAgendaAsync(agendaData)
                            .continueWith(new Continuation<Object, Object>() {
                                @Override
                                public Object then(Task<Object> task) throws Exception {
                                    // continueWith runs whether or not the save task failed, so
                                    // the change event is posted on the UI thread in both cases.
                                    EventBus.getDefault().post(
                                            new AgendaDataChangeEvent(agendaData, 0)
                                    );
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);

                    // add animation
                    animateAddButton();

                    break;
                case R.id.root:
                    openDetail();
                    break;
            }
        }

        /**
         * Shrinks mAddGroup's width from 102dp to 29dp over 300ms, then plays it back to 102dp
         * once. Alpha is (width - 52dp) / (102dp - 52dp): at 77dp it is 25/50 = 0.5.
         */
        private void animateAddButton() {
            final int maxWidth = UiUtil.dp2px(context, 102);
            final int minWidth = UiUtil.dp2px(context, 52);
            int finalWidth = UiUtil.dp2px(context, 29);
            ValueAnimator animator = ValueAnimator.ofInt(maxWidth, finalWidth);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    float percent = (value - minWidth) * 1.f / (maxWidth - minWidth);
                    mAdd.setAlpha(percent);
                    mAddGroup.getLayoutParams().width = value;
                    mAddGroup.requestLayout();
                }
            });
            // REVERSE with repeatCount 1 makes the second pass run back up to full width. The
            // repeat callback fires at the narrowest point, where the label switches to the
            // start-training text and the flying animation begins.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    mAdd.setText("立即开练");
                    startAddAnimation();
                }
            });
            animator.setRepeatCount(1);
            animator.start();
        }

        /**
         * The target point is 14.5dp inside the add button's bottom-right corner in window
         * coordinates. It is skipped when the context is not an Activity.
         */
        private void startAddAnimation() {
            if (context instanceof Activity) {
                int[] end = new int[2];
                Rect rect = new Rect();
                mAdd.getGlobalVisibleRect(rect);

                int offset = UiUtil.dp2px(context, 14.5f);
                end[0] = rect.right - offset;
                end[1] = rect.bottom - offset;

                AddAgendaAnimationHelper helper = new AddAgendaAnimationHelper(context);
                helper.startAnimation((Activity) context, end);
            }
        }

        /**
         * Logs the click event and opens the professional detail screen with the agenda and the
         * train time.
         */
        private void openDetail() {
            Analytics.sendEvent("Protraining.list.CK", agendaData.getTitle(), new String[0]);
            Intent intent = new Intent(context,
                    ProfessionalDetailActivity.class);
            intent.putExtra("data", agendaData);
            intent.putExtra("train_time", trainTime);
            context.startActivity(intent);
        }
    }

    /**
     * Footer row. It has no agenda, so bindData is left empty.
     */
    class RecommendListAddHolder extends BaseHolder<AgendaData> {
        TextView addMyTrainAgenda;

        public RecommendListAddHolder(ViewGroup parent) {
            super(parent, R.layout.holder_recommend_list_add);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(AgendaData data) {
        }

        /**
         * Opens part selection in create-agenda mode with the same train time.
         */
        public void onViewClicked() {
            Intent intent = new Intent(context, TrainPartSelectActivity.class);
            intent.putExtra("create_agenda", true);
            intent.putExtra("train_time", trainTime);
            context.startActivity(intent);
        }
    }
}
