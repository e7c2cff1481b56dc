package com.solnevik.ironnote.pages.main.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseFragment;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.event.AgendaDataChangeEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page of MyAgendaFragment: the user's own agendas that train one body part (0: all), newest
 * first, read from the local store a page at a time as the list reaches its end, and kept up to
 * date from AgendaDataChangeEvent.
 */
public class MyAgendaDetailFragment extends BaseFragment {
    private int bodyPartId;
    private long trainTime;
    /** The next page of AgendaManager.loadAgendaPage, which counts from 0. */
    private int page = 0;
    private boolean hasMore = true;
    private boolean loading = false;
    /** A reload asked for while a read was running; done when that read ends. */
    private boolean reloadPending = false;

    private RecyclerView mRecyclerView;
    private View mNoData;
    private MyAgendaListAdapter adapter;

    public static MyAgendaDetailFragment newInstance(int bodyPartId, long trainTime) {
        MyAgendaDetailFragment fragment = new MyAgendaDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("body_id", bodyPartId);
        bundle.putLong("train_time", trainTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_agenda_detail;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bodyPartId = bundle.getInt("body_id", 0);
            trainTime = bundle.getLong("train_time", 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mNoData = view.findViewById(R.id.no_data_group);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyAgendaListAdapter(trainTime);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage(false);
                }
            }
        });
        loadPage(true);
    }

    /**
     * Reads page 0 again (reload) or the next page, if the last one was full.
     */
    private void loadPage(final boolean reload) {
        if (reload && loading) {
            reloadPending = true;
            return;
        }
        if (loading || (!reload && !hasMore)) return;
        loading = true;
        final int p = reload ? 0 : page;
        AgendaManager.getInstance().loadAgendaPage(bodyPartId, p).continueWith(new Continuation<List<AgendaData>, Object>() {
            @Override
            public Object then(Task<List<AgendaData>> task) throws Exception {
                loading = false;
                boolean again = reloadPending;
                reloadPending = false;
                if (getView() == null) return null;
                if (again) {
                    loadPage(true);
                    return null;
                }
                List<AgendaData> list = task.getResult();
                adapter.setItems(list, p == 0);
                page = p + 1;
                hasMore = list != null && list.size() == AgendaManager.PAGE_SIZE;
                updateEmpty();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void updateEmpty() {
        boolean empty = adapter.getDataCount() == 0;
        mNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * An agenda enters, stays in or leaves this page by whether one of its actions trains this
     * body part; an event without an agenda (a whole list stored by a sync) reloads the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgendaDataChangeEvent event) {
        if (adapter == null || getView() == null) return;
        AgendaData agenda = event.agendaData;
        if (agenda == null) {
            loadPage(true);
            return;
        }
        boolean listed = false;
        for (AgendaData item : adapter.items) {
            if (item.code.equals(agenda.code)) {
                listed = true;
                break;
            }
        }
        boolean belongs = event.changeType != AgendaDataChangeEvent.CHANGE_DELETE && trainsBodyPart(agenda);
        if (belongs && !listed) {
            adapter.updateAgenda(agenda, AgendaDataChangeEvent.CHANGE_INSERT);
        } else if (!belongs && listed) {
            adapter.updateAgenda(agenda, AgendaDataChangeEvent.CHANGE_DELETE);
        } else if (belongs) {
            adapter.updateAgenda(agenda, AgendaDataChangeEvent.CHANGE_UPDATE);
        }
        updateEmpty();
    }

    private boolean trainsBodyPart(AgendaData agenda) {
        if (bodyPartId == 0) return true;
        if (agenda.action == null) return false;
        for (AgendaData.ActionBean action : agenda.action) {
            if (action.BodyPartId == bodyPartId) return true;
        }
        return false;
    }
}
