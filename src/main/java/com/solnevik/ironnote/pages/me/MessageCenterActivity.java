/*
 * Shows a paged list of messages fetched through Api.getMessageList in a RecyclerView, with dates
 * labelled as today, yesterday or month and day, and opens a message's url in a web page when it
 * is tapped. onCreate binds the views and asks for the first page. Each response is read from the
 * "data" array of its JSON body and handed to the adapter, flagging whether it is page 1. The
 * response also decides whether the pull-to-refresh layout may load more. The page counter is
 * shared state: it advances only after a full page, and on page 1 the first item's id is stored in
 * AppSetting.
 */
package com.solnevik.ironnote.pages.me;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.core.BaseHolder;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.pages.main.detail.BaseAdapter;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.CalendarUtil;
import com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout;
import com.solnevik.ironnote.web.WebBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {


    /**
     * These fields are filled by MessageCenterActivity_ViewBinding through ButterKnife.bind and
     * stay null until onCreate has called bind.
     */
    ImageView finish;
    LinearLayout noDataGroup;
    RecyclerView mRecyclerView;
    PullToRefreshLayout mPullToRefresh;

    private Adapter adapter;
    /**
     * Page size sent to the server; a response with exactly this many items is taken to mean
     * another page may follow.
     */
    private static int pageSize=20;
    /**
     * One-based page to request next; only handleResult advances it.
     */
    private int  page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // Must run before the RecyclerView and pull-to-refresh fields below are used, because bind
        // is what assigns them.
        ButterKnife.bind(this);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter();
        mRecyclerView.setAdapter(adapter);
        mPullToRefresh.setHeaderEnabled(false);
        // onRefresh requests whatever page the counter holds, which is the next page after a full
        // one; onLoadMore does nothing.
        mPullToRefresh.setRequestListener(new PullToRefreshLayout.OnRequestListener() {
                        @Override
                        public void onRefresh() {
                                loadMessages();
                        }

                        @Override
                        public void onLoadMore() {

                        }
                });

        loadMessages();

        }

        private void loadMessages(){
                // Observation is scoped to this activity as lifecycle owner, and each emitted
                // value goes through handleResult.
                Api.getMessageList(page,pageSize).observe(this, new Observer() {
                        @Override
                        public void onChanged(Object objectHttpResp) {
                                // The raw Observer forces a cast, so a value that is not an
                                // HttpResp would throw ClassCastException here.
                                handleResult((HttpResp<JSONObject>) objectHttpResp);
                        }

                        public void handleResult(HttpResp<JSONObject> mMessage){
                                List<JSONObject> list = null;
                                // list stays null for a null or failed response, missing data, or
                                // an absent or empty array.
                                if (mMessage != null && mMessage.success && mMessage.data != null) {
                                        JSONArray dataArray = mMessage.data.getJSONArray("data");
                                        if (dataArray != null && !dataArray.isEmpty()) {
                                                list = dataArray.toJavaList(JSONObject.class);
                                        }
                                }
                               if(list!=null){
                                   // Example: page 1 returns 20 items, so the items are set, the
                                   // first id is stored and page becomes 2; page 2 returns 7
                                   // items, which are passed with the flag false, hasMore is
                                   // turned off and page stays 2.
                                   adapter.setItems(list,page==1);
                                   if(page==1){
                                           // Remember the newest message id
                                           JSONObject temp=list.get(0);
                                           if(temp!=null){
                                                    String id=temp.getString("id");
                                                   // The id is only stored when it is non-empty, so a
                                                   // blank id keeps the previously stored one.
                                                   if (!TextUtils.isEmpty(id))
                                                           AppSetting.setMessageId(id);
                                           }
                                   }
                                   // A full page means there may be more to load
                                   if(list.size()==pageSize){
                                           page++;
                                   }else {
                                           mPullToRefresh.setHasMore(false);
                                   }

                               }else if(mMessage != null && mMessage.success){
                                   // An empty page after a full one means nothing more follows
                                   mPullToRefresh.setHasMore(false);
                               }

                                // The whole list is hidden while the adapter has no items,
                                // including after a failed or empty first load.
                                if (adapter.getDataCount() == 0) {
                                        mPullToRefresh.setVisibility(View.GONE);
                                } else {
                                        mPullToRefresh.setVisibility(View.VISIBLE);
                                }
                                // Called after every response, whether it succeeded or not, so the
                                // layout always leaves its loading state.
                                mPullToRefresh.loadMoreComplete();
                        }
                });
        }

        /**
         * Creates a Holder for every view type; item storage and binding are left to BaseAdapter.
         */
        class Adapter extends BaseAdapter {
                @Override
                public BaseHolder<JSONObject> createHolder(ViewGroup parent, int viewType) {
                        return new Holder(parent);
                }
        }

        /**
         * Static, so it holds no reference to the activity; ButterKnife fills its three view
         * fields from the holder_message layout.
         */
        static class Holder extends BaseHolder<JSONObject> {

                TextView mTitle;
                TextView mDate;
                FrameLayout root;

                /**
                 * The last message bound, kept for clicks; a null item passed to bindData leaves
                 * the previous one in place.
                 */
                private JSONObject item;

                public Holder(ViewGroup parent) {
                        super(parent, R.layout.holder_message);
                        ButterKnife.bind(this, itemView);
                }

                @Override
                public void bindData(JSONObject item) {
                        if(item==null){
                                return;
                        }
                        this.item = item;
                        mTitle.setText(item.getString("title"));
                        String timeStr = item.getString("createTime");
                        mDate.setText(formatDate(timeStr));

                }

                /**
                 * Called by the generated binding when the root is tapped. The analytics event is
                 * sent even when the message has no url, and only a non-empty url opens a web
                 * page.
                 */
                public void onViewClicked() {
                        if(item==null){
                                return;
                        }
                        String url = item.getString("url");

                        Analytics.sendEvent("Message.list.CK",item.getString("title"));

                        if(TextUtils.isEmpty(url)){
                                return;
                        }
                        WebBuilder.create()
                                .setUrl(url)
                                .open(context);
                }

                private  String formatDate(String timeStr){
                        // On ParseException the stack trace is printed and an empty label is
                        // returned.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        try {
                                Date d = format.parse(timeStr);
                                Calendar calendar=GregorianCalendar.getInstance();
                                calendar.setTimeInMillis(d.getTime());
                                // Day difference between the message time and now. 0 yields 今天
                                // (today), 1 yields 昨天 (yesterday), and any other count, such as
                                // 5, is shown in the MM月dd日 pattern.
                                int days= CalendarUtil.daysBetween(calendar,GregorianCalendar.getInstance());
                                if(days==0){
                                        return "今天";
                                }else if(days==1){
                                        return "昨天";
                                }else {
                                        SimpleDateFormat tempFormat = new SimpleDateFormat("MM月dd日");
                                        return tempFormat.format(d);
                                }
                        } catch (ParseException e) {
                                e.printStackTrace();
                        }
                        return "";
                }
        }

        /**
         * Click target wired by MessageCenterActivity_ViewBinding for the finish button and the
         * no-data group; taps on the no-data group are accepted but do nothing.
         */
        public void onViewClicked(View view) {
                switch (view.getId()) {
                        case R.id.finish:
                                finish();
                                break;
                        case R.id.no_data_group:
                                break;
                }
        }
}
