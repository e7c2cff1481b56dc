/*
 * Shows the summary screen after a workout. It reads the workout passed in the launching intent
 * and fills in the exercise count, total weight and minutes. It lets the user pick one of three
 * feel ratings and lists each exercise with its set count in a pager of three rows per page. The
 * chosen rating is written straight into the workout object, so both the save and the share screen
 * receive it. Leaving through the overridden finish() saves the workout in the background and, on
 * success, posts a change event and starts an upload sync.
 */
package com.solnevik.ironnote.pages.train.share;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.event.TrainDataChangeEvent;
import com.solnevik.ironnote.pages.statistics.WeightManager;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.Utils;
import com.solnevik.ironnote.views.banner.Indicator;
import com.solnevik.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrainFinishActivity extends BaseActivity {

    ImageView finish;
    ViewPager mPager;
    Indicator mIndicator;
    TextView mFeelBad;
    TextView mFeelNormal;
    TextView mFeelGood;
    TextView mComplete;
    TextView mCount;
    TextView mWeight;
    TextView mUnit;
    TextView mTotalTime;

    private Adapter adapter;
    private TrainData trainData;
    /**
     * Rating that is currently highlighted; -1 means none yet, and getFeelView maps it, like any
     * value other than 1 or 2, to the good label.
     */
    private int selectedFeel = -1;
    ViewGroup mGroup2;
    TextView mWeightExample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_finish);
        // Binding must come before the typeface calls below, since it fills the view fields they
        // use.
        ButterKnife.bind(this);

        // One font loaded from assets is shared by the three numeric totals; the unit label keeps
        // the layout's font.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "font/DINPro-Medium.otf");
        mCount.setTypeface(typeface);
        mWeight.setTypeface(typeface);
        mTotalTime.setTypeface(typeface);

        // The workout arrives as a serialized extra under the key data, and the complete button
        // forwards the same object to the share screen under that key.
        trainData = (TrainData) getIntent().getSerializableExtra("data");

        updateViews();
    }

    private void updateViews() {
        // Without a workout nothing is filled in and no adapter is set, so the pager stays empty.
        if (trainData == null) {
            return;
        }
        // 选中感觉
        selectFeel(trainData.Feel);
        List<TrainData.TrainingDetailsBean> items = trainData.TrainingDetails;
        mCount.setText(String.valueOf(items.size()));
        String weightUnit;
        // Weight unit setting 0 shows kilograms and any other value shows pounds; the total is
        // requested in that unit.
        if (AppSetting.getWeightUnit() == 0) {
            weightUnit = "kg";
        } else {
            weightUnit = "lb";
        }
        mWeight.setText(Utils.formatDecimal(trainData.getTrainTotalWeight(weightUnit)));
        mUnit.setText(weightUnit);
        mTotalTime.setText(String.valueOf(trainData.getTotalTimeForMinute()));

        if(trainData.justOxgenTrain()){
            mGroup2.setVisibility(View.GONE);
            mWeightExample.setVisibility(View.GONE);
        }else{
            // The comparison always uses the kilogram total cut to an int, whatever unit is shown.
            // FinishTime is multiplied by 1000L, so the product is computed as a long and cannot
            // overflow int.
            int weightInKG = (int) trainData.getTrainTotalWeight("kg");
            WeightManager.WeightMode weightMode = WeightManager.selectWeightMode(weightInKG, trainData.FinishTime * 1000L, false);
            String weightText = weightMode.formatWeight(weightInKG);
            // The sentence is built from the formatted weight, then the mode's unit, then its
            // name.
            mWeightExample.setText(String.format("等于%s%s%s的重量", weightText, weightMode.unit, weightMode.name));
        }

        adapter = new Adapter();
        mPager.setAdapter(adapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only a completed page change is reported; scroll progress and scroll state
                // changes are ignored.
                Analytics.sendEvent("Go.finish.SLIDE", null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIndicator.bindViewPager(mPager);

        adapter.setItems(items);
        // Each row is 39 dp, so the pager is sized to one page of rows. For example, 2 exercises
        // give 78 dp and 0 give 0 dp, while three or more cap at 117 dp, the height of a full
        // three-row page.
        if(items.size()<3){
            mPager.getLayoutParams().height=UiUtil.dp2px(this,items.size()*39);
            mPager.requestLayout();
        }else{
            mPager.getLayoutParams().height=UiUtil.dp2px(this,117f);
            mPager.requestLayout();
        }

    }

    /**
     * Receives clicks from the close icon, the three rating labels and the complete button; any
     * other id falls through the switch and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                Analytics.sendEvent("Go.finish.off.CK",null);
                // Because finish() is overridden, closing here also saves the workout.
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
                Analytics.sendEvent("Go.finish.ok.CK",null);
                // The workout, carrying the rating just chosen, goes to the share screen before
                // finish() saves it.
                Intent intent = new Intent(TrainFinishActivity.this, ShareTrainFinishActivity.class);
                intent.putExtra("data", trainData);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void selectFeel(int feel) {
        // The event is sent on every call, even when the rating is unchanged, and carries the
        // rating minus one, so ratings 1 to 3 report 0 to 2.
        Analytics.sendEvent("Go.finish.emoji.CK",String.valueOf(feel-1));
        if (selectedFeel == feel) return;
        // On the first call selectedFeel is -1, which getFeelView maps to the good label, so that
        // label is the one reset to grey.
        TextView oldTextView = getFeelView(selectedFeel);
        oldTextView.setSelected(false);
        oldTextView.setTextColor(getResources().getColor(R.color.text_color_gry));
        selectedFeel = feel;
        TextView newTextView =getFeelView(selectedFeel);
        newTextView.setSelected(true);
        newTextView.setTextColor(getResources().getColor(R.color.text_color_primary));

        // The highlight changes even without a workout; only the write into it is skipped.
        if (trainData == null) return;
        trainData.Feel = feel;
    }

    /**
     * Maps 1 to bad, 2 to normal and every other value, including -1 and 0, to good, so once views
     * are bound it always returns a view.
     */
    private TextView getFeelView(int selectedFeel) {
        TextView textView;
        switch (selectedFeel) {
            default:
            case 3:
                textView = mFeelGood;
                break;
            case 2:
                textView = mFeelNormal;
                break;
            case 1:
                textView = mFeelBad;
                break;
        }
        return textView;
    }

    /**
     * Every exit that calls finish(), including both buttons above, stores the workout first. The
     * save is asynchronous, so the activity may already be gone when it completes.
     */
    @Override
    public void finish() {
        saveTrainData();
        super.finish();
    }

    private void saveTrainData() {
        // The continuation runs on the Bolts background executor, so the event is posted and the
        // sync started off the main thread.
        TrainManager.getInstance().insertTrainData(trainData).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                // Only a successful insert notifies subscribers and triggers an upload; a false
                // result does nothing.
                if (task != null && task.getResult()) {
                    // 保存成功
                    // 添加本地添加了数据的事件通知
                    EventBus.getDefault().post(new TrainDataChangeEvent(trainData, true));
                    SyncCenter.startUploadSync();
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * Pager adapter that splits the exercise list into pages of columns rows, with one exercise
     * per row.
     */
    class Adapter extends PagerAdapter {

        /**
         * Starts as an empty list so getCount returns 0 before setItems; setItems then keeps the
         * caller's list itself.
         */
        List<TrainData.TrainingDetailsBean> items = new ArrayList<>();
        private int columns = 3;

        public void setItems(List<TrainData.TrainingDetailsBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Ceiling division by columns: with 7 exercises, 7/3 gives 2, plus 1 for the
            // remainder, so 3 pages.
            return items.size() / columns + (items.size() % columns == 0 ? 0:1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPage(container, position);
            container.addView(view, new LinearLayout.LayoutParams(-1, -1));
            return view;
        }

        private View createPage(ViewGroup container, int position) {
            LinearLayout layout = new LinearLayout(container.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setWeightSum(columns);
            // Page position covers indexes from position*columns up to the next page's start,
            // clipped to the list size; with 7 exercises, page 2 holds index 6 only.
            int startIndex = position * columns;
            for (int i = startIndex; i < Math.min(startIndex + columns, items.size()); i++) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.result_item, null);
                TrainData.TrainingDetailsBean item = items.get(i);
                String name = item.MotionName;
                List<TrainData.TrainingDetailsBean.DataBean> datas = item.Data;
                // An exercise with no set data shows 0 sets.
                int count = datas == null ? 0 : datas.size();
                // Lookups run on the inflated row rather than the activity, so these ids resolve
                // inside the row layout.
                TextView nameView = (TextView) view.findViewById(R.id.name);
                TextView countView = (TextView) view.findViewById(R.id.count);
                nameView.setText(name);
                countView.setText(count + "组");
                // Rows get a fixed 39 dp height, matching the pager height chosen in updateViews.
                layout.addView(view, new LinearLayout.LayoutParams(-1,UiUtil.dp2px(container.getContext(),39f)));
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object returned by instantiateItem is the view itself, so it can be removed
            // directly and isViewFromObject is an identity check.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
