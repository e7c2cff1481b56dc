/*
 * Shows the statistics screen's month card and body section either with real data or as sample
 * content under a clickable mask. After ButterKnife binds the views in onViewCreated, two helpers
 * are built on the month card and the body view. loadTrainStats then asks TrainManager for the
 * total training count and, on the UI thread, switches both sections between real and sample mode.
 * Main-thread EventBus handlers rerun that load when training data changes, is deleted or
 * downloaded, or the user logs out; a unit change only redraws the helpers. The body section also
 * stays in sample mode until the statistics have been shared once.
 */
package com.solnevik.ironnote.pages.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseFragment;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.event.LogoutEvent;
import com.solnevik.ironnote.event.TrainDataChangeEvent;
import com.solnevik.ironnote.event.TrainDataDeleteEvent;
import com.solnevik.ironnote.event.TrainDownloadSuccess;
import com.solnevik.ironnote.event.UnitChangeEvent;
import com.solnevik.ironnote.pages.train.StatisticsShareActivity;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;
import com.solnevik.ironnote.share.ShareEventTrackerExpand;
import com.solnevik.ironnote.share.ShareHelper;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.BitmapUtil;
import com.solnevik.ironnote.views.ScrollStateView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsFragment extends BaseFragment {
    /**
     * These view fields are assigned by StatisticsFragment_ViewBinding during ButterKnife.bind and
     * are null before onViewCreated.
     */
    View mStatusBar;
    TextView mTitle;
    View monthCard;
    View bodyView;
    ImageView mShare;
    View mContentGroup;
    ScrollStateView mScrollView;

    /**
     * Created in onViewCreated; the event handlers and the count callback call into both helpers,
     * so they depend on the view having been created.
     */
    MonthStatisticsHelper monthHelper;

    BodyHelper bodyHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.statistics_fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnitChangeEvent unitChangeEvent) {
        // A unit change leaves the training count as it is, so only the selected month and body
        // items are redrawn, with no new count query.
        if (unitChangeEvent != null) {
            monthHelper.refreshSelectedMonth();
            bodyHelper.refreshSelectedItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainDataChangeEvent _event) {
        // Events without training data are ignored; a real change reloads the count, since adding
        // or deleting can move the total across zero.
        if (_event == null || _event.trainData == null) return;
        refreshTrainData();
    }

    private void refreshTrainData() {
        loadTrainStats();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainDataDeleteEvent _event) {
        if (_event == null || _event.trainData == null) return;
        refreshTrainData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent _event) {
        if (_event == null) return;
        refreshTrainData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainDownloadSuccess _event) {
        if (_event == null) return;
        refreshTrainData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because the helper constructors receive monthCard and bodyView,
        // and both helpers must exist before loadTrainStats because its callback uses them.
        ButterKnife.bind(this, view);
        monthHelper = new MonthStatisticsHelper(monthCard);
        bodyHelper = new BodyHelper(bodyView);
        loadTrainStats();
    }

    private void loadTrainStats() {
        // The continuation runs on Task.UI_THREAD_EXECUTOR because it changes views. hasData is
        // true only for a count above zero, so a null task and a count of 0 both select sample
        // mode.
        TrainManager.getInstance().getTotalTrainCount().continueWith(new Continuation<Integer, Object>() {
            @Override
            public Object then(Task<Integer> task) throws Exception {
                boolean hasData = task != null && task.getResult() > 0;
                updateMonthView(hasData);
                updateBodyView(hasData);

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void updateMonthView(boolean hasData) {
        //月统计有无数据
        monthHelper.setSampleMode(!hasData);
        if (!hasData) {
            Analytics.reportOnce("Ana.month.nodata.IM", new String[0]);
            // An inflated ViewStub removes itself from the hierarchy, so findViewById returns null
            // on later calls and the mask is inflated only the first time.
            ViewStub stub = (ViewStub) monthCard.findViewById(R.id.mask_layout);
            if (stub != null) {
                stub.inflate();
            }
            final View $iconView = monthCard.findViewById(R.id.top_mask_icon);
            final View $maskLayout = monthCard.findViewById(R.id.top_mask_group);
            // A clickable mask consumes taps, so touches on the sample card do not reach the
            // card's own click handler beneath it.
            $maskLayout.setClickable(true);
            if ($maskLayout.getVisibility() != View.VISIBLE) {
                $maskLayout.setVisibility(View.VISIBLE);
            }
            // Only the icon leads to training selection; taps elsewhere on the mask are merely
            // reported.
            $iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.sendEvent("Ana.month.nodata.CK", null, new String[0]);
                    openTrainPartSelect();
                }
            });
            $maskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //遮罩层被点击
                    Analytics.sendEvent("Ana.month.nodata.CK", null, new String[0]);
                }
            });
        } else {
            Analytics.reportOnce("Ana.month.IM", new String[0]);
            // The mask may never have been inflated if data existed from the start, hence the null
            // check before hiding it.
            View $maskLayout = monthCard.findViewById(R.id.top_mask_group);
            if ($maskLayout != null && $maskLayout.getVisibility() == View.VISIBLE) {
                $maskLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateBodyView(final boolean hasData) {
        //无数据或无分享设置为示例数据
        final boolean useSampleData = !hasData || !AppSetting.isStatisticsShared();

        // Exactly one impression key is reported per call. No data takes precedence over not yet
        // shared, and only real, shared data reports the plain body key.
        if (!hasData) Analytics.reportOnce("Ana.body.nodata.IM", new String[0]);
        else if (!AppSetting.isStatisticsShared()) Analytics.reportOnce("Ana.body.noshare.IM", new String[0]);
        else Analytics.reportOnce("Ana.body.IM", new String[0]);

        bodyHelper.setSampleMode(useSampleData);
        if (useSampleData) {
            // The share button is offered only while real data is displayed.
            mShare.setVisibility(View.GONE);

            final ViewStub maskLayoutStub = (ViewStub) bodyView.findViewById(R.id.bottom_mask_stub);
            if (maskLayoutStub != null) {
                maskLayoutStub.inflate();
            }
            final View $maskLayout = bodyView.findViewById(R.id.bottom_mask_group);
            final ImageView $iconView1 = (ImageView) bodyView.findViewById(R.id.bottom_mask_icon1);
            final ImageView $iconView2 = (ImageView) bodyView.findViewById(R.id.bottom_mask_icon2);

            $maskLayout.setClickable(true);
            if ($maskLayout.getVisibility() != View.VISIBLE) {
                $maskLayout.setVisibility(View.VISIBLE);
            }
            // The two icons get different images per case and match onShareClick: with data they
            // lead to sharing, without data to training selection.
            $iconView1.setImageResource(hasData ? R.drawable.button_home_4 : R.drawable.button_home_2);
            $iconView2.setImageResource(hasData ? R.drawable.button_home_5 : R.drawable.button_home_3);

            $iconView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClick(hasData);
                    trackBodyClick(hasData);
                }
            });
            $iconView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClick(hasData);
                    trackBodyClick(hasData);
                }
            });

            $maskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //遮罩层被点击
                    trackBodyClick(hasData);
                }
            });
        } else {
            mShare.setVisibility(View.VISIBLE);
            final View $maskLayout = bodyView.findViewById(R.id.bottom_mask_group);
            if ($maskLayout != null && $maskLayout.getVisibility() != View.GONE) {
                $maskLayout.setVisibility(View.GONE);
            }
        }

    }

    private void trackBodyClick(boolean hasData) {
        // This is called only while the body is in sample mode, so hasData true here means data
        // exists but the statistics have not been shared yet.
        if (!hasData) {
            Analytics.sendEvent("Ana.body.nodata.CK", null, new String[0]);
        } else {
            Analytics.sendEvent("Ana.body.noshare.CK", null, new String[0]);
        }
    }

    private void onShareClick(final boolean hasData) {
        if (hasData) {
            // getContext is cast to Activity, so the host must be an Activity. When a share
            // channel is reported, the statistics are marked shared and updateBodyView reruns.
            // Because the setting is now true, it takes the real-data branch, which hides the mask
            // and shows the share button.
            ShareHelper.shareApp((Activity) getContext(), new ShareEventTrackerExpand() {
                @Override
                public void reportEvent(String channel) {
                    super.reportEvent(channel);
                    AppSetting.markStatisticsShared();
                    updateBodyView(hasData);
                }
            });
        } else {
            openTrainPartSelect();
        }
    }

    private void openTrainPartSelect() {
        startActivity(new Intent(getContext(), TrainPartSelectActivity.class));
    }

    public void onClickMe(View view) {
        // The binding wires only the share view here; the id check makes any other view a no-op.
        if (view.getId() == R.id.share) {
            Analytics.sendEvent("Ana.share.CK", null, new String[0]);
            /**
             * 获取bitmap
             */
            StatisticsShareActivity.sharedBitmap = BitmapUtil.createViewBitmap(mContentGroup);
            // The content group is rendered to a bitmap and placed in the static
            // StatisticsShareActivity.sharedBitmap before the activity starts, so the capture
            // reflects the screen at the moment of the tap.
            startActivity(new Intent(getContext(), StatisticsShareActivity.class));
        }
    }
}
