/*
 * Shows the results of a finished training session passed in the Intent under "data". It displays
 * the total time, a three-way feel rating and the exercise list, shown four per page in a
 * ViewPager. The rating is written back into that same TrainData object. Every exit goes through
 * the overridden finish(), which saves the data in the background and, on success, posts a change
 * event and starts an upload. The complete button then opens ShareTrainActivity.
 */
package com.solnevik.ironnote.pages.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.event.TrainDataChangeEvent;
import com.solnevik.ironnote.pages.sync.SyncCenter;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.banner.Indicator;
import com.solnevik.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 训练完成界面
 */

public class TrainFinishActivity extends BaseActivity {


    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.total_time)
    TextView mTotalTime;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.indicator)
    Indicator mIndicator;
    @BindView(R.id.feel_bad)
    TextView mFeelBad;
    @BindView(R.id.feel_normal)
    TextView mFeelNormal;
    @BindView(R.id.feel_good)
    TextView mFeelGood;
    @BindView(R.id.complete)
    TextView mComplete;

    private TrainData trainData;
    private int selectedFeel = -1;
    private Adapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_finish);
        ButterKnife.bind(this);
        // trainData is used directly by initViews, so the Intent must carry a TrainData under
        // "data".
        trainData = (TrainData) getIntent().getSerializableExtra("data");
        initViews();
    }

    private void initViews() {
        mTotalTime.setText(trainData.trainingBean.TotalTime);
        // Applies the stored rating at startup. This also reports a feel analytics event and
        // writes the same value back into trainData.
        selectFeel(trainData.trainingBean.Feel);

        List<TrainData.TrainingDetailsBean> list = trainData.trainingBean.TrainingDetails;
        adapter = new Adapter();
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Analytics.report("Go.finish.SLIDE",null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set on the pager before its items, and setItems then notifies the pager.
        // The indicator is attached last so it sees the final page count.
        adapter.setItems(list);
        mIndicator.setViewPager(mPager);
    }

    @OnClick({R.id.finish, R.id.feel_bad, R.id.feel_normal, R.id.feel_good, R.id.complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                Analytics.report("Go.finish.off.CK",null);
                finish();
                break;
            case R.id.feel_bad:
                selectFeel(1);
                break;
            case R.id.feel_normal:
                selectFeel(2);
                break;
            case R.id.feel_good:
                selectFeel(3);
                break;
            case R.id.complete:
                Analytics.report("Go.finish.ok.CK",null);
                // finish() runs right after the share screen starts, so the training is saved at
                // the same time the share screen opens.
                startActivity(new Intent(this, ShareTrainActivity.class));
                finish();
                break;
        }
    }

    private void selectFeel(int value) {
        // The event is reported before the duplicate check, so tapping the already selected rating
        // still reports it. The reported value is zero-based: 1..3 becomes 0..2.
        Analytics.report("Go.finish.emoji.CK",String.valueOf(value-1));
        if (selectedFeel == value) {
            return;
        }
        // On the first call selectedFeel is -1, which feelView maps to mFeelGood, so that view is
        // cleared before the new choice is highlighted. Any value other than 1 or 2 highlights
        // mFeelGood.
        TextView view = feelView(selectedFeel);
        view.setSelected(false);
        view.setTextColor(0xff6d819c);

        selectedFeel = value;
        view = feelView(selectedFeel);
        view.setSelected(true);
        view.setTextColor(0xff282c37);
        // The rating is stored in the bean so saveTrainData persists it on finish.
        if (trainData != null && trainData.trainingBean != null) {
            trainData.trainingBean.Feel = value;
        }
    }

    private TextView feelView(int idx) {
        if (idx == 1) {
            return mFeelBad;
        } else if (idx == 2) {
            return mFeelNormal;
        } else {
            return mFeelGood;
        }
    }

    /**
     * Back navigation, the close button and the complete button all end here, so every exit saves
     * before the activity closes.
     */
    @Override
    public void finish() {
        saveTrainData();
        super.finish();
    }


    private void saveTrainData() {
        TrainManager.getInstance().saveTrain(trainData).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                // Runs on the background executor. The event and upload happen only when saveTrain
                // reports true.
                if (task != null) {
                    if (task.getResult()) {
                        //记录完成
                        EventBus.getDefault().post(new TrainDataChangeEvent(trainData, true));
                        SyncCenter.startUpload();
                    }
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    @Override
    protected boolean isCustomPage() {
        return true;
    }

    class Adapter extends PagerAdapter {

        /**
         * Replaced wholesale by setItems. getCount calls size() on it, so the list passed in must
         * not be null.
         */
        List<TrainData.TrainingDetailsBean> items = new ArrayList<>();
        private int pageSize = 4;

        public void setItems(List<TrainData.TrainingDetailsBean> list) {
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Ceiling division by pageSize. For example, 9 items give 9 / 4 = 2 plus 1 for the
            // remainder, so 3 pages. An empty list gives 0 pages.
            return items.size() / pageSize + (items.size() % pageSize == 0 ? 0 : 1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPage(container, position);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            container.addView(view, lp);
            return view;
        }

        private View createPage(ViewGroup container, int position) {
            LinearLayout view = new LinearLayout(container.getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            // Each row has weight 1 out of a sum of 4, so rows keep a quarter of the height even
            // on a short last page. For example, page 2 of 9 items shows only item 8, in the top
            // quarter.
            view.setWeightSum(4);
            view.setPadding(UiUtil.dp2px(container.getContext(), 51f), 0, UiUtil.dp2px(container.getContext(), 50f), 0);
            for (int i = position * pageSize; i < Math.min(position * pageSize + pageSize, items.size()); i++) {
                View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.result_item, null);
                TrainData.TrainingDetailsBean bean = items.get(i);
                String name = bean.MotionName;
                List<TrainData.TrainingDetailsBean.DataBean> data = bean.Data;
                // A null Data list counts as zero sets.
                int count = data == null ? 0 : data.size();
                TextView mName = (TextView) itemView.findViewById(R.id.name);
                TextView mCount = (TextView) itemView.findViewById(R.id.count);
                mName.setText(name);
                mCount.setText(String.valueOf(count) + "组");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                lp.weight = 1;
                view.addView(itemView, lp);
            }


            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough here.
            return view == object;
        }
    }
}
