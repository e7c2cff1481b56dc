/*
 * Drives the home tab: today's date header, a card strip of recommended agendas, and a paged list
 * of further agendas loaded in batches of pageSize. refresh resets paging and starts both network
 * requests in parallel. Each response handler ends in updateLoadingState, which hides the spinner
 * and decides whether the content area shows. EventBus events trigger two follow-ups: a dialog
 * offering to turn a just-updated training into an agenda, and a one-time guide pointing at the
 * train-schedule button. The guide is deferred through guidePending until the tab becomes visible.
 */
package com.solnevik.ironnote.pages.main;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseFragment;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.dialog.SaveToAgendaDialog;
import com.solnevik.ironnote.event.AgendaDataChangeEvent;
import com.solnevik.ironnote.event.TrainDataChangeEvent;
import com.solnevik.ironnote.pages.main.detail.AgendaDetailActivity;
import com.solnevik.ironnote.pages.train.AgendaMeGuideView;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */
public class MainFragment extends BaseFragment {
    private static final String TAG = "MainFragment";

    TextView mDate;
    TextView mTrainSchedule;
    RecyclerView mRecyclerView;
    PullToRefreshLayout mPullToRefresh;
    LinearLayout mRoot;
    ProfessionalCardView mProfessionalView;
    ImageView mBackTop;
    NestedScrollView mNestedScrollView;
    ViewGroup mNoDataGroup;
    View mRetry;
    ImageView mLoading;
    TextView mNoreMoreData;


    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. Sunday is 1 and maps to index 0; Saturday is 7
     * and maps to index 6.
     */
    private String[] weekDayNames = new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private MainPageAdapter adapter;
    /**
     * The next page number to request. It resets to 1 on refresh and moves forward only after a
     * full page arrives.
     */
    private int page = 1;
    private boolean backTopShown = false;
    private int pageSize = 10;
    /**
     * Set when the guide was due while the tab was hidden; setUserVisibleHint checks it to show
     * the guide later.
     */
    private boolean guidePending = false;

    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.tab_main_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    private void initViews() {
        Calendar today = GregorianCalendar.getInstance();
        // Month and day without leading zeros, followed by the weekday name. A Wednesday gives
        // DAY_OF_WEEK 4, so index 3 supplies the weekday text.
        String date = new SimpleDateFormat("M月d日").format(today.getTime());
        int weekday = today.get(Calendar.DAY_OF_WEEK);
        mDate.setText(String.format("%s %s", date, weekDayNames[weekday - 1]));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new MainPageAdapter();
        mRecyclerView.setAdapter(adapter);

        mPullToRefresh.setHeaderEnabled(false);
        mPullToRefresh.setPtrLoadingString("更多内容陆续赶来...");
        // The layout's onRefresh callback fetches the next agenda page using the current page
        // counter, so each trigger appends rather than restarting; onLoadMore does nothing.
        mPullToRefresh.setRequestListener(new PullToRefreshLayout.OnRequestListener() {
            @Override
            public void onRefresh() {
                loadAgendaPage();
            }

            @Override
            public void onLoadMore() {
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int scrollY, int i2, int i3) {
                // Shows the back-to-top button once the scroll reaches the list's top edge. With
                // the list at top 800, a scrollY of 799 hides it and 800 shows it.
                setBackTopVisible(scrollY >= mRecyclerView.getTop());
            }
        });

        Glide.with(this)
                .asGif()
                .load(R.drawable.loading_yemian)
                .into(mLoading);


        // Runs only after the views are bound, because onCreateView binds them before
        // onViewCreated calls initViews.
        refresh();
    }

    private void setBackTopVisible(boolean visible) {
        // Skips redundant visibility changes while the scroll listener fires on every scroll step.
        if(backTopShown == visible) return;
        backTopShown = visible;
        mBackTop.setVisibility(backTopShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the recommended agendas and hands them to the card view. When the first card's code
     * differs from the stored first id, it saves the new id and raises the has-new-agenda flag, so
     * the flag is raised only when a different agenda comes first.
     */
    private void loadProfessionalCards() {
        Api.getBigKLFirstPage().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResponse((HttpResp) o);
            }

            public void handleResponse(HttpResp<JSONObject> resp) {
                if(resp != null && resp.success && resp.data != null) {
                    JSONArray array = resp.data.getJSONArray("data");
                    // Returns before updateLoadingState when "data" is missing, leaving the
                    // spinner to be hidden by the agenda-list response.
                    if (array == null) return;
                    List<AgendaData> agendas = array.toJavaList(AgendaData.class);
                    mProfessionalView.setAgendas(agendas);
                    if(!agendas.isEmpty()) {
                        AgendaData data = agendas.get(0);
                        if(!data.code.equals(AppSetting.getFirstAgendaId())) {
                            AppSetting.setFirstAgendaId(data.code);
                            AppSetting.setHasNewAgenda(true);
                        }
                    }
                }
                updateLoadingState();
            }
        });
    }

    private void loadAgendaPage() {
        Api.getZxList(page, pageSize).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResponse((HttpResp) o);
            }

            // A failed or empty response leaves agendas empty, so the adapter keeps its rows and
            // paging stops because the count is below pageSize. With pageSize 10, a batch of 10
            // advances page and keeps loading enabled. A batch of 7 disables more loading and
            // shows the no-more footer if any rows exist.
            public void handleResponse(HttpResp<JSONObject> resp) {
                ArrayList<JSONObject> agendas = new ArrayList<>();
                if(resp != null && resp.success && resp.data != null) {
                    JSONArray array = resp.data.getJSONArray("data");
                    if(array != null && !array.isEmpty()) {
                        for(int i = 0; i < array.size(); i ++) {
                            agendas.add(array.getJSONObject(i));
                        }
                    }
                }
                if(!agendas.isEmpty()) {
                    // The second argument is true only for the first page after a refresh, and
                    // false for later pages.
                    adapter.setData(agendas, page == 1);
                }
                if(agendas.size() == pageSize) {
                    page++;
                }
                if(agendas.size() < pageSize) {
                    mPullToRefresh.setHasMore(false);
                    if(adapter.getItemCount() > 0) {
                        mNoreMoreData.setVisibility(View.VISIBLE);
                    }
                }
                if(adapter.getItemCount() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                }
                else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // Ends the layout's loading state whether or not the request succeeded.
                mPullToRefresh.loadMoreComplete();
                updateLoadingState();
            }
        });
    }

    private void updateLoadingState() {
        mLoading.setVisibility(View.GONE);
        // Content stays visible if the card strip is showing or the adapter holds more than one
        // item. One item and a hidden card strip hide it.
        if(mProfessionalView.getVisibility() == View.VISIBLE || adapter.getItemCount() > 1) {
            mPullToRefresh.setVisibility(View.VISIBLE);
        }
        else {
            mPullToRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The unbinder is kept so onDestroyView can clear the fields bound against this view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs once per created view; MainFragment_ViewBinding throws if unbind is called twice.
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.retry:
                refresh();
                break;
            case R.id.train_schedule:
                Analytics.sendEvent("Protraining.entr.CK", null);
                Intent intent = new Intent(getContext(), AgendaListActivity.class);
                // Page 1 opens AgendaListActivity on its my-agenda tab.
                intent.putExtra("page", 1);
                startActivity(intent);
                break;
            case R.id.scroll_to_top:
                mNestedScrollView.scrollTo(0, 0);
                break;
        }
    }

    /**
     * Resets the UI before both requests start: the spinner shows, more-loading is re-enabled, and
     * the no-more footer hides. Both responses then call updateLoadingState, and whichever arrives
     * first hides the spinner.
     */
    private void refresh() {
        mLoading.setVisibility(View.VISIBLE);
        mPullToRefresh.setVisibility(View.VISIBLE);
        mPullToRefresh.setHasMore(true);
        mNoreMoreData.setVisibility(View.GONE);
        page = 1;
        loadProfessionalCards();
        loadAgendaPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainDataChangeEvent event) {
        // Only training events marked with IsSavePlan 1 lead to the dialog, shown 500 ms later
        // from the root view's message queue.
        if(event != null && event.trainData != null && event.fromUpdate && event.fromUpdate) {
            if(event.trainData.IsSavePlan == 1) {
                mRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new SaveToAgendaDialog(getContext())
                                .setListener(new SaveToAgendaDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        saveTrainAsAgenda(event.trainData);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).show();
                    }
                }, 500);
            }
        }
    }

    /**
     * Copies the training's details into a new agenda and opens the detail screen in create mode.
     * Each action gets sort equal to its position, so the first detail gets sort 0. createTime is
     * in seconds, for example 1500000000000 ms becomes 1500000000.
     */
    private void saveTrainAsAgenda(TrainData trainData) {
        AgendaData agendaData = new AgendaData();
        // Clears IsSavePlan on the training object the event carried, which the event's sender may
        // still hold.
        trainData.IsSavePlan = 0;
        agendaData.code = AgendaManager.generateId();
        agendaData.title = trainData.getTitle();
        agendaData.partDesc = trainData.getTrainPart();
        agendaData.createTime = System.currentTimeMillis() / 1000;
        agendaData.action = new ArrayList<>();
        for(int i = 0; i < trainData.TrainingDetails.size(); i++) {
            TrainData.TrainingDetailsBean bean = trainData.TrainingDetails.get(i);
            AgendaData.ActionBean actionBean = new AgendaData.ActionBean();
            actionBean.sort = i;
            actionBean.BodyPartId = bean.BodyPartId;
            actionBean.BodyPartDetailsId = bean.BodyPartDetailsId;
            actionBean.name = bean.MotionName;
            actionBean.MotionId = bean.MotionId;
            agendaData.action.add(actionBean);
        }
        Intent intent = new Intent(getContext(), AgendaDetailActivity.class);
        intent.putExtra("agenda_data", agendaData);
        intent.putExtra("isCreate", true);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgendaDataChangeEvent event) {
        // Only events with changeType 0 for a non-recommended agenda can trigger the guide.
        if(event != null && event.agendaData != null && event.changeType == 0 && !event.agendaData.isRecommend) {
            showGuideIfNeeded();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Shows a guide that was deferred while this tab was hidden.
        if(isVisibleToUser && guidePending) {
            showGuideIfNeeded();
        }
    }

    /**
     * The stored flag makes the guide appear at most once. When the tab is hidden it only sets
     * guidePending. Otherwise it shows the guide after 500 ms anchored at mTrainSchedule, and
     * writes the flag only after showing it.
     */
    private void showGuideIfNeeded() {
        if(AppSetting.getInstance().getBoolean("id_main_guide_show", false)) return;
        if (!getUserVisibleHint()) {
            guidePending = true;
            return;
        }
        guidePending = false;
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                AgendaMeGuideView guideView = new AgendaMeGuideView(getContext());
                guideView.show(getActivity(), mTrainSchedule);
                AppSetting.getInstance().putBoolean2("id_main_guide_show", true);
            }
        }, 500);
    }

}
