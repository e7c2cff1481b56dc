/*
 * Shows the training-record list under a header, which holds either a monthly summary of the group
 * at the top of the list or one message title. Records load page by page through TrainManager,
 * each request using pageCursorTime, which then moves to one month before the last loaded record.
 * Scrolling and adapter changes recompute the weight and count summary. The header is chosen from
 * titleWrappers, kept sorted by descending order, so the highest title wins: operation, then
 * motivation, then data, then the default text. EventBus events on the main thread reload, patch
 * or recompute this state, and clicks on the header act on the title it shows.
 */
package com.solnevik.ironnote.pages;

import android.arch.lifecycle.Observer;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseFragment;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.dialog.CalendarDialog;
import com.solnevik.ironnote.event.CalendarDateChangeEvent;
import com.solnevik.ironnote.event.LogoutEvent;
import com.solnevik.ironnote.event.TrainDataChangeEvent;
import com.solnevik.ironnote.event.TrainDataDeleteEvent;
import com.solnevik.ironnote.event.TrainDownloadSuccess;
import com.solnevik.ironnote.event.TrainUpdateSuccess;
import com.solnevik.ironnote.event.UnitChangeEvent;
import com.solnevik.ironnote.pages.trainrecord.MainDateGroup;
import com.solnevik.ironnote.pages.trainrecord.TrainAdapter;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.Utils;
import com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout;
import com.solnevik.ironnote.web.WebBuilder;
import com.solnevik.util.ToastMaster;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainTabFragment extends BaseFragment {
    private static final String TAG = "TrainTabFragment";

    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @BindView(R.id.pull_to_refresh)
    PullToRefreshLayout mPullToRefresh;

    @BindView(R.id.has_data_group)
    ViewGroup mHasDataGroup;

    @BindView(R.id.no_data_group)
    ViewGroup mNoDataGroup;

    @BindView(R.id.calendar_icon)
    ImageView mCalendarIcon;

    @BindView(R.id.train_weight)
    TextView mTrainWeight;
    @BindView(R.id.train_weight_title)
    TextView mTrainWeightTitle;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.no_data_toast_word)
    TextView mNoDataToastWord;
    @BindView(R.id.count_title)
    TextView mCountTitle;

    /**
     * Set in onCreateView. onDestroyView unbinds it, which nulls the bound views; loadTrainData
     * checks for this before touching them.
     */
    Unbinder unbinder;
    private TrainAdapter adapter;
    /**
     * Header titles sorted by titleComparator. The order-0 title added in onViewCreated is never
     * removed by this class, so index 0 always exists when updateTipView and the click handler
     * read it.
     */
    List<TitleWrapper> titleWrappers = new ArrayList<>();
    /**
     * Sorts descending by order, so a list with orders [0, 3, 1] sorts to [3, 1, 0]; orders run
     * from 0 to 3, so the subtraction cannot overflow.
     */
    Comparator<TitleWrapper> titleComparator = new Comparator<TitleWrapper>() {
        @Override
        public int compare(TitleWrapper lhs, TitleWrapper rhs) {
            //降序，order越大，排的越靠前
            return rhs.order - lhs.order;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment_train;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        // The order-0 default title is the lowest one and stays as the fallback when every other
        // title is gone.
        addTitle(new TitleWrapper(0, 0, "耶巴蒂！老铁，今天练啥？"));
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/DINPro-Medium.otf");
        mTrainWeight.setTypeface(font);
        mCount.setTypeface(font);

        // Starts the motivational-text request; loadOperationTip, called later in this method,
        // reads its text from AppSetting.
        fetchTrainServer();
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new TrainAdapter();
        mRecycler.setAdapter(adapter);


        // With the header disabled, the onRefresh callback calls loadTrainData(false), which
        // continues from pageCursorTime instead of starting over.
        mPullToRefresh.setHeaderEnabled(false);
        mPullToRefresh.setRequestListener(new PullToRefreshLayout.OnRequestListener() {
            @Override
            public void onRefresh() {
                loadTrainData(false);
            }

            @Override
            public void onLoadMore() {

            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // force is false, so scrolling recomputes the summary only when a different group
                // reaches the top.
                refreshHeaderGroup(false);
            }
        });

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // Data changes pass force true, because the same group may now hold different
                // records.
                refreshHeaderGroup(true);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                refreshHeaderGroup(true);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                refreshHeaderGroup(true);
            }
        });

        loadOperationTip();
        // refresh true resets pageCursorTime to now and fetches the first page.
        loadTrainData(true);

        // The observer may add the order-3 operation title at any later point while this fragment
        // is alive.
        observeOperation();
    }

    /**
     * Label of the group last shown in the summary. It starts empty, so the first refresh updates
     * unless the group's label is itself empty.
     */
    private String lastGroupDate = "";

    /**
     * 按第一个可见条目所在的分组刷新顶部统计
     */
    private void refreshHeaderGroup(boolean force) {
        LinearLayoutManager manager = (LinearLayoutManager) mRecycler.getLayoutManager();
        // findFirstVisibleItemPosition returns -1 when no row is shown, which is handled below as
        // an empty summary.
        int pos = manager.findFirstVisibleItemPosition();
        // An empty adapter, no visible row, or a row with no group all reset the header to zero
        // totals for month 1.
        if (adapter.getItemCount() == 0) {
            updateSummary(null);
            return;
        }
        if (pos < 0) {
            updateSummary(null);
            return;
        }
        MainDateGroup group = adapter.getGroup(pos);
        if (group == null) {
            updateSummary(null);
            return;
        }

        //如果当前的group一样，不更新了
        if (force == false && lastGroupDate.equalsIgnoreCase(group.label)) {
            return;
        }
        // Recorded only after a real update, so the forced path also refreshes this cache.
        lastGroupDate = group.label;
        updateSummary(group);
    }


    /**
     * Group behind the current summary, kept so that a unit change can recompute it without
     * rereading the list.
     */
    private MainDateGroup dateGroup;

    /**
     * 加载激励文案
     */
    private void loadOperationTip() {
        // Read as a JSON array of objects with Content, StartPushTime and EndPushTime; an empty
        // setting adds no motivation title.
        String motivationalText = AppSetting.getMotivational();
        if (TextUtils.isEmpty(motivationalText)) {
            return;
        }
        JSONArray jsonArray = JSONArray.parseArray(motivationalText);
        String targetIndexTxt = null;
        // The first item whose time window contains now, with both bounds included, supplies the
        // text; items after it are not checked.
        for (int index = 0; index < jsonArray.size(); index++) {
            JSONObject item = jsonArray.getJSONObject(index);
            if (item == null) {
                continue;
            }
            String content = item.getString("Content");
            String startPushTime = item.getString("StartPushTime");
            String endPushTime = item.getString("EndPushTime");
            long now = System.currentTimeMillis();
            // parseTime returns 0 for an unparseable time, so a bad start bound never excludes an
            // item, while a bad end bound always does, because now <= 0 is false.
            if (now >= parseTime(startPushTime) && now <= parseTime(endPushTime)) {
                targetIndexTxt = content;
                break;
            }
        }
        // Added at order 2, replacing any earlier motivation title.
        if (!TextUtils.isEmpty(targetIndexTxt)) {
            addTitle(new TitleWrapper(2, 2, targetIndexTxt));
        }
    }

    /**
     * Sums each record's total weight in the current unit (setting 0 means kg, any other value
     * lb). Null records add no weight but still count, so records of 100, 200 and null give a
     * count of 3 and a weight of 300.
     */
    private void updateSummary(MainDateGroup group) {
        dateGroup = group;
        String unit = AppSetting.getWeightUnit() == 0 ? "kg" : "lb";
        float totalWeight = 0f;
        int total = 0;
        // Month 1 is the label used when there is no group.
        int currentMonth = 1;
        if (group != null) {
            currentMonth = group.getMonth();
            List<TrainData> trainDataList = group.getItems();
            total = trainDataList.size();
            for (int i = 0; i < trainDataList.size(); i++) {
                TrainData data = trainDataList.get(i);
                if (data == null) {
                    continue;
                }
                totalWeight += data.getTrainTotalWeight(unit);
            }
        }

        showSummary(total, totalWeight, unit, currentMonth);
    }


    private void showSummary(int total, float totalWeight, String unit, int currentMonth) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Both titles use the group's month, not the current one.
        mTrainWeight.setText(Utils.formatDecimal(totalWeight));
        mTrainWeightTitle.setText(String.format("%d月重量(%s)", currentMonth, unit));
        mCount.setText(String.valueOf(total));
        mCountTitle.setText(currentMonth + "月次数");
    }


    /**
     * Cursor passed to loadTrainDataUntil; it is reset to now on refresh and moved back after each
     * page.
     */
    private long pageCursorTime = System.currentTimeMillis();
    private boolean hasMore = true;

    private long parseTime(String source) {
        // A new formatter is made on each call and uses the default time zone; a ParseException
        // gives 0 instead of reaching the caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(source);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void observeOperation() {
        // LiveData bound to this fragment's lifecycle, so updates stop once it is destroyed.
        Api.getOperatingContent().observe(TrainTabFragment.this, new Observer<HttpResp<JSONObject>>() {
            @Override
            public void onChanged(HttpResp<JSONObject> resp) {
                // Goes on only for a successful response with a body, a nested data object and
                // non-empty Content.
                if (resp != null && resp.success && resp.data != null) {
                    JSONObject newOperation = resp.data;
                    JSONObject contentData = newOperation.getJSONObject("data");
                    if (contentData == null) {
                        return;
                    }
                    String id = contentData.getString("Id");

                    String content = contentData.getString("Content");
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // An id the user has already opened stays ignored until the server sends a
                    // different id.
                    String clientClick = AppSetting.getInstance().getString("operation_click", "");
                    //用户点击了这个资讯，在不更新的情况下，需要一直无视掉这个资讯
                    if (id.equalsIgnoreCase(clientClick)) {
                        return;
                    }

                    //用户今天已经看到过这个资讯了，不再提醒
                    String shownId = AppSetting.getInstance().getString("operation_shown", "");
                    // The key is today's yyyyMMdd string followed by the id, so the same id is
                    // added at most once per day, and again on a later day unless it was clicked.
                    String todayShownId = Utils.formatDate("yyyyMMdd") + id;
                    if (todayShownId.equalsIgnoreCase(shownId)) {
                        return;
                    }
                    // Saved before the title is added, so a repeat emission later the same day is
                    // ignored.
                    AppSetting.getInstance().putString2("operation_shown", todayShownId);

                    // Order 3 outranks every other title; the whole data object is kept for its
                    // Content, Url and Id.
                    addTitle(new TitleWrapper(3, 3, contentData));
                }

            }
        });
    }


    private void fetchTrainServer() {
        Api.fetchMotivational();
    }


    /**
     * refresh true restarts from now and false continues from pageCursorTime; the result is
     * applied on the UI thread through Task.UI_THREAD_EXECUTOR.
     */
    private void loadTrainData(final boolean refresh) {//刷新界面数据

        if (refresh) {
            hasMore = true;
            pageCursorTime = System.currentTimeMillis();
        }
        if (!hasMore) {
            return;
        }

        TrainManager.getInstance().loadTrainDataUntil(pageCursorTime).continueWith(new Continuation<List<TrainData>, Object>() {
            @Override
            public Object then(Task<List<TrainData>> task) throws Exception {
                // Null once onDestroyView has unbound the views, so a result that arrives after
                // the view is gone is dropped.
                if (mPullToRefresh == null) {
                    return null;
                }

                mPullToRefresh.loadMoreComplete();
                if (refresh) {
                    // A refresh turns load more back on before the page size decides below.
                    mPullToRefresh.setHasMore(true);
                }

                List<TrainData> dailyExerciseModels = null;
                if (task != null) {
                    dailyExerciseModels = task.getResult();
                }

                adapter.replaceData(dailyExerciseModels, refresh);
                if (dailyExerciseModels != null) {
                    // A page of fewer than 50 records is taken as the last one; for example, 12
                    // records turn load more off.
                    if (dailyExerciseModels.size() < 50) {
                        mPullToRefresh.setHasMore(false);
                    }
                    if (!dailyExerciseModels.isEmpty()) {
                        TrainData last = dailyExerciseModels.get(dailyExerciseModels.size() - 1);
                        if (last != null) {
                            Calendar calendar = GregorianCalendar.getInstance();
                            // FinishTime is multiplied by 1000, so it is in seconds. The next
                            // cursor is one calendar month before the last record, so a last
                            // record on the 15th of month 5 moves the cursor to the 15th of month
                            // 4.
                            calendar.setTimeInMillis(last.FinishTime * 1000L);
                            calendar.add(GregorianCalendar.MONTH, -1);
                            pageCursorTime = calendar.getTimeInMillis();
                        }
                    }
                } else {
                    // A null list also ends paging.
                    mPullToRefresh.setHasMore(false);
                }

                // With nothing loaded and nothing more to load, the list is hidden and any order-1
                // data title is removed. Otherwise the order-1 data title is added, replacing any
                // earlier one.
                if (adapter.getItemCount() == 0 && mPullToRefresh.getHasMore() == false) {
                    mPullToRefresh.setVisibility(View.GONE);
                    removeTitle(new TitleWrapper(1, 1, null));
                } else {
                    mPullToRefresh.setVisibility(View.VISIBLE);
                    addTitle(new TitleWrapper(1, 1, null));
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Keeps at most one title per order: the first title with the same order is removed, the new
     * one is appended, the list is re-sorted, and the header is redrawn.
     */
    private void addTitle(TitleWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        if (!titleWrappers.isEmpty()) {
            for (int index = 0; index < titleWrappers.size(); index++) {
                TitleWrapper item = titleWrappers.get(index);
                if (item.order == wrapper.order) {
                    titleWrappers.remove(item);
                    break;
                }
            }
        }
        titleWrappers.add(wrapper);
        Collections.sort(titleWrappers, titleComparator);
        updateTipView();
    }

    /**
     * Matches on order alone, so any wrapper with that order works as a key, as TrainTabFragment's
     * TitleWrapper(1, 1, null) does. The header is redrawn only when a title was removed.
     */
    private void removeTitle(TitleWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        if (!titleWrappers.isEmpty()) {
            for (int index = 0; index < titleWrappers.size(); index++) {
                TitleWrapper item = titleWrappers.get(index);
                if (item.order == wrapper.order) {
                    titleWrappers.remove(item);
                    updateTipView();
                    return;
                }
            }

        }
    }

    /**
     * 如果eventbus中有新的数据了，刷新这一片数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainDataChangeEvent event) {

        if (event != null && event.trainData != null) {
            if (event.fromUpdate) {
                // An update can arrive while the list is hidden after its last record was deleted,
                // so the list is shown again first.
                if (mPullToRefresh.getVisibility() == View.GONE) {
                    mPullToRefresh.setVisibility(View.VISIBLE);
                }
                adapter.updateItem(event.trainData, true);
                // The full notify reaches the data observer's onChanged, which recomputes the
                // summary with force true.
                adapter.notifyDataSetChanged();
            } else {
                adapter.removeItem(event.trainData);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainDataDeleteEvent event) {
        if (event != null && event.trainData != null) {
            adapter.deleteItem(event.trainData);
            if (adapter.getItemCount() == 0) {
                // With the list empty, the cursor drops to 0 and the list is hidden; a later
                // refresh resets the cursor to now.
                pageCursorTime = 0;
                mPullToRefresh.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 登出事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        if (event != null) {
            // A logout reloads from the newest record.
            loadTrainData(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnitChangeEvent event) {
        if (event != null) {
            // Recomputes the same group in the newly chosen unit; a null dateGroup shows zeros.
            updateSummary(dateGroup);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainUpdateSuccess event) {
        if (event != null) {
            adapter.updateId(event.index, event.count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainDownloadSuccess event) {
        if (event != null) {
            // After a download, the list reloads from the newest record.
            loadTrainData(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarDateChangeEvent event) {
        if (event != null) {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTimeInMillis(pageCursorTime);
            int y = calendar.get(GregorianCalendar.YEAR);
            // Calendar months start at 0, hence the +1; a cursor in month 3 (MONTH 2) and an event
            // for month 3 of the same year load the next page.
            int m = calendar.get(GregorianCalendar.MONTH) + 1;
            // The next page loads only when the chosen year and 1-based month match the
            // cursor's.
            if (y == event.year && m == event.month) {
                loadTrainData(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder kept here is what onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.calendar_icon, R.id.no_data_group, R.id.word_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calendar_icon: {
                Analytics.sendEvent("Calendar.CK", null);
                CalendarDialog dialog = new CalendarDialog(view.getContext());
                dialog.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {
                    @Override
                    public void onDateSelected(com.haibin.calendarview.Calendar calendar) {
                        scrollToDate(calendar);
                    }
                }).show();
                break;
            }
            case R.id.no_data_group: {
                // The header always shows titleWrappers' first entry, which exists because the
                // order-0 title stays in the list.
                TitleWrapper wrapper = titleWrappers.get(0);

                if (wrapper == null) {
                    return;
                }
                if (wrapper.kind == TitleWrapper.KIND_OPERATION) {
                    Analytics.sendEvent("Top.operation.CK", mNoDataToastWord.getText().toString());
                    // Removing the title lets the next-highest one take the header. When the item
                    // has a Url, the page opens and its Id is saved, so observeOperation ignores
                    // this item from then on.
                    removeTitle(wrapper);
                    if (wrapper.payload instanceof JSONObject) {
                        JSONObject json = (JSONObject) wrapper.payload;
                        String url = json.getString("Url");
                        String id = json.getString("Id");
                        if (!TextUtils.isEmpty(url)) {
                            WebBuilder.create().setUrl(url).open(getContext());
                            // operation_click is the key observeOperation compares incoming ids
                            // against.
                            AppSetting.getInstance().putString2("operation_click", id);
                        }
                    }
                } else if (wrapper.kind == TitleWrapper.KIND_MOTIVATION) {
                    Analytics.sendEvent("Top.motivation.CK", null);
                    removeTitle(wrapper);
                } else if (wrapper.kind == TitleWrapper.KIND_BACKUP) {
                    Analytics.sendEvent("Top.backup.CK", null);
                    // The default title stays in place; only a toast is shown.
                    ToastMaster.show(getContext(), "更多功能敬请期待");
                }
                // Redraws even when no title was removed.
                updateTipView();
                break;
            }
            case R.id.word_group:
                ToastMaster.show(getContext(), "更多功能敬请期待");
                break;
        }
    }


    private void scrollToDate(com.haibin.calendarview.Calendar calendar) {
        // Positions below 0 are ignored, and the list stays where it is.
        int position = adapter.findPosition(calendar);
        if (position >= 0) {
            mRecycler.scrollToPosition(position);
        }
    }


    private void updateTipView() {
        // Index 0 holds the highest-order title because of the descending sort.
        TitleWrapper wrapper = titleWrappers.get(0);
        if (wrapper == null) {
            return;
        }
        // The data title shows the monthly summary; every other kind shows its text in the message
        // group.
        if (wrapper.kind == TitleWrapper.KIND_DATA) {
            mNoDataGroup.setVisibility(View.GONE);
            mHasDataGroup.setVisibility(View.VISIBLE);
        } else {
            mNoDataGroup.setVisibility(View.VISIBLE);
            mHasDataGroup.setVisibility(View.GONE);
            if (wrapper.kind == TitleWrapper.KIND_OPERATION) {
                if (wrapper.payload instanceof JSONObject) {
                    String content = ((JSONObject) wrapper.payload).getString("Content");
                    mNoDataToastWord.setText(content);

                    // The impression event is sent once; isReported and addReportedEvent keep a
                    // marker for each event name.
                    boolean isIMed = Analytics.isReported("Top.operation.IM");
                    if (!isIMed) {//如果没有统计
                        Analytics.addReportedEvent("Top.operation.IM");
                        Analytics.sendEvent("Top.operation.IM", content);   //这个埋点只需要埋一次
                    }
                } else {
                    // An operation title without a JSON payload is dropped, and removeTitle then
                    // redraws with the next title.
                    removeTitle(wrapper);
                }
            } else if (wrapper.kind == TitleWrapper.KIND_MOTIVATION) {
                mNoDataToastWord.setText((String) wrapper.payload);
                boolean isIMed = Analytics.isReported("Top.motivation.IM");

                if (!isIMed) {//如果没有统计
                    Analytics.addReportedEvent("Top.motivation.IM");
                    Analytics.sendEvent("Top.motivation.IM", null);   //这个埋点只需要埋一次
                }

            } else {
                // The only kind left is the default title, whose payload is its String text.
                mNoDataToastWord.setText((String) wrapper.payload);
            }
        }
    }

    /**
     * header group 的标题的封装
     * order是排序用的id，在此页面要保证它的唯一性，kind是类别
     * 1. order 0，kind 0，没练习数据，只有一句话那种
     * 2. order 1，有练习，就是kind 1
     * 3. order 2，激励，kind 2
     * 4. order 3，运营，kind 3
     * 插入之前会先删掉order相同的title，然后排序，展示order最大的一个
     */
    class TitleWrapper {
        /**
         * Each title this class creates uses the same number for its kind and its order.
         */
        public static final int KIND_BACKUP = 0;
        public static final int KIND_DATA = 1;
        public static final int KIND_MOTIVATION = 2;
        public static final int KIND_OPERATION = 3;

        /**
         * Sort key: addTitle keeps one title per order, and the highest order shows first.
         */
        public int order;
        public int kind;
        public Object payload;//当kind为激励的时候，payload为激励的内容String

        public TitleWrapper(int order, int kind, Object o) {
            this.order = order;
            this.kind = kind;
            this.payload = o;
        }
    }


}
