/*
 * Shows a paged list of recommended agendas for one body id, fetched 20 at a time, with each
 * agenda marked if the user has already saved it. bodyId and trainTime come from the arguments
 * bundle in onAttach, before the view exists. onCreateView binds the views, and onViewCreated
 * wires the adapter and the pull-to-refresh listener, then calls autoRefresh. Each load passes the
 * raw JSON through a hook that adds the saved flag, then through an observer that maps it to
 * AgendaData, feeds the adapter and advances page. AgendaDataChangeEvent updates the saved state
 * in the adapter.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmedor.core.http.HttpResp;
import com.galmedor.core.http.handle.RequestHook;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseFragment;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.event.AgendaDataChangeEvent;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;
import com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendAgendaDetailFragment extends BaseFragment {

    private int bodyId = 0;
    private long trainTime;
    /**
     * This is the 1-based number of the next page to request. It advances only after a full page
     * of 20 items arrives.
     */
    private int page = 1;

    TextView addMyTrainAgenda;
    LinearLayout mNoDataGroup;
    RecyclerView mRecyclerView;
    PullToRefreshLayout mPullToRefresh;

    Unbinder unbinder;

    private RecommendAgendaListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_agenda_detail;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, both bodyId and trainTime stay at 0.
            bodyId = bundle.getInt("body_id", 0);
            trainTime = bundle.getLong("train_time", 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecommendAgendaListAdapter(trainTime);
        mRecyclerView.setAdapter(adapter);

        mPullToRefresh.setRequestListener(new PullToRefreshLayout.OnRequestListener() {
            @Override
            public void onLoadMore() {
                // Paging is reset and has-more is re-enabled before loading, so this response
                // reaches setItems with page == 1 true.
                page = 1;
                mPullToRefresh.setHasMore(true);
                loadRecommendAgendas();
            }

            @Override
            public void onRefresh() {
                // This load uses the current page, which was already advanced by the previous full
                // response.
                loadRecommendAgendas();
            }
        });

        mPullToRefresh.autoRefresh();
    }

    private void loadRecommendAgendas() {
        // The literal 20 here and the size check in the observer must agree, or paging stops early
        // or never stops.
        Api.getBigKLPage(20, page, bodyId).setHook(new RequestHook<JSONObject>() {
            @Override
            public void processData(JSONObject data) {
                super.processData(data);
                // Flag each agenda with whether it is already saved to the user's own agendas
                JSONArray array = data.getJSONArray("data");
                // A missing or empty data array leaves the response untouched.
                if (array != null && !array.isEmpty()) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each raw object gets an isSavedToMyAgenda value before mapping. The
                        // value comes from AgendaManager's lookup of the object's code string.
                        object.put("isSavedToMyAgenda", AgendaManager.getInstance().isRecommendedAgenda(object.getString("code")));
                    }
                }
            }
        }).observe(this, new Observer<HttpResp<JSONObject>>() {
            @Override
            public void onChanged(HttpResp<JSONObject> response) {
                // list stays null for a null, failed, data-less or empty response, so the adapter
                // contents and page are left unchanged.
                List<AgendaData> list = null;
                if (response != null &&
                        response.success &&
                        response.data != null) {
                    JSONArray array = response.data.getJSONArray("data");
                    if (array != null && !array.isEmpty()) {
                        list = array.toJavaList(AgendaData.class);
                    }
                }

                if (list != null) {
                    adapter.setItems(list, page == 1);
                    // Exactly 20 items means another page may exist, so page advances. Fewer
                    // items, for example 13, means this was the last page, so has-more is turned
                    // off.
                    if (list.size() == 20) {
                        page++;
                    } else {
                        mPullToRefresh.setHasMore(false);
                    }
                }

                // The refresh layout is hidden whenever the adapter holds no rows, which includes
                // after a failed first load.
                if (adapter.getDataCount() == 0) {
                    mPullToRefresh.setVisibility(View.GONE);
                } else {
                    mPullToRefresh.setVisibility(View.VISIBLE);
                }

                // This runs on every response, whether it succeeded or failed.
                mPullToRefresh.loadMoreComplete();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen here, after the base class returns the inflated view and before
        // onViewCreated uses mRecyclerView and mPullToRefresh.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so any later callback that reaches them
        // will find null.
        unbinder.unbind();
    }

    /**
     * Receives clicks from the add button bound in the ViewBinding class. Any other id falls
     * through the switch and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_my_train_agenda: {
                Intent intent = new Intent(getContext(), TrainPartSelectActivity.class);
                intent.putExtra("create_agenda", true);
                // trainTime is passed along with create_agenda set to true.
                intent.putExtra("train_time", trainTime);
                startActivity(intent);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgendaDataChangeEvent event) {
        if (event != null) {
            adapter.updateSavedState(event.agendaData);
        }
    }

    /**
     * These bundle keys must match the ones read in onAttach.
     */
    public static RecommendAgendaDetailFragment newInstance(int bodyId, long trainTime) {
        RecommendAgendaDetailFragment fragment = new RecommendAgendaDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("train_time", trainTime);
        bundle.putInt("body_id", bodyId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
