/*
 * Feeds a RecyclerView with ItemWrapper rows, where each wrapper's position field holds the view
 * type: 0 for a header placeholder, 1 for a news entry wrapping a JSONObject, and 2 for a
 * no-more-data footer. setData replaces or extends the list and addBottomItem appends a footer,
 * and both notify the RecyclerView. onCreateViewHolder and onBindViewHolder delegate to
 * createHolder and bindHolder, which choose the holder class by type and pass the wrapper to
 * BaseHolder.bind. All item holders share reportedTitles, so the impression event for each
 * distinct title is sent at most once while this adapter lives.
 */
package com.solnevik.ironnote.pages.main;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseHolder;
import com.solnevik.ironnote.core.ItemWrapper;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.SafeUtil;
import com.solnevik.ironnote.views.RoundImageView;
import com.solnevik.ironnote.web.WebBuilder;

import java.util.ArrayList;
import java.util.HashSet;

public class MainPageAdapter extends RecyclerView.Adapter {
    ArrayList<ItemWrapper> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    /**
     * With clear true, the list is rebuilt with a header first. For example, three objects give
     * four rows with types 0,1,1,1. With clear false, entries are appended after the current rows.
     * If data is null and clear is true, the list ends up empty with no header.
     */
    public void setData(ArrayList<JSONObject> data, boolean clear) {
        if (clear)
            items.clear();
        if (data == null) {
            notifyDataSetChanged();
            return;
        }

        if (clear)
            items.add(new ItemWrapper(null, 0)); // 占位 标题
        for (int i = 0; i < data.size(); i++) {
            items.add(new ItemWrapper(data.get(i), 1));
        }

        notifyDataSetChanged();
    }

    /**
     * Only the new last position is notified, and each call adds another footer.
     */
    public void addBottomItem() {
        items.add(new ItemWrapper(null, 2));
        int index = items.size() - 1;
        notifyItemInserted(index);
    }


    @Override
    public int getItemViewType(int position) {
        // The position field of ItemWrapper carries the row type (0, 1 or 2) that setData or
        // addBottomItem assigned, not the adapter position.
        return SafeUtil.getOrNull(items, position).position;
    }

    /**
     * Any type other than 0 or 2 falls through to a news item holder.
     */
    public BaseHolder<ItemWrapper> createHolder(ViewGroup parent, int type) {
        if (type == 0) {
            return new TitleHolder(parent);
        } else if (type == 2) {
            return new BottomHolder(parent);
        } else {
            return new InformationItemHolder(parent);
        }
    }

    public void bindHolder(BaseHolder<ItemWrapper> holder, int position) {
        holder.bind(SafeUtil.getOrNull(items, position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class TitleHolder extends BaseHolder<ItemWrapper> {

        public TitleHolder(ViewGroup itemRoot) {
            super(itemRoot, R.layout.main_information_title);
        }

        @Override
        public void bindData(ItemWrapper wrapper) {
        }
    }


    /**
     * Owned by the adapter rather than by each holder, so rebinding a recycled holder to a title
     * already seen does not report it again.
     */
    HashSet<String> reportedTitles = new HashSet<>();

    class InformationItemHolder extends BaseHolder<ItemWrapper> {

        TextView title;
        RoundImageView image;
        FrameLayout itemRoot;

        public InformationItemHolder(ViewGroup itemRoot) {
            super(itemRoot, R.layout.main_information_item);
            // ButterKnife fills title, image and itemRoot from itemView and attaches the row click
            // to onViewClicked.
            ButterKnife.bind(this, itemView);
        }
        /**
         * Holds the JSONObject from the latest bind, so a click reads the data of the row
         * currently shown.
         */
        private JSONObject itemData;

        @Override
        public void bindData(ItemWrapper wrapper) {
            if (wrapper == null)
                return;
            // Rows whose wrapper data is not a JSONObject are hidden instead of showing stale
            // content. A null wrapper leaves the view as it was.
            if (!(wrapper.data instanceof JSONObject)) {
                setItemHidden(true);
                return;
            }
            setItemHidden(false);

            JSONObject data = (JSONObject) wrapper.data;
            itemData = data;
            String t = data.getString("title");
            if (!reportedTitles.contains(t)) {
                reportedTitles.add(t);
                Analytics.sendEvent("News.IM", t);
            }
            title.setText(t);

            // The placeholder drawable shows until the "img" URL has loaded into the
            // RoundImageView.
            Glide.with(context).asBitmap()
                    .apply(new RequestOptions().placeholder(R.drawable.pic_moren))
                    .load(data.getString("img")).into(image);
        }

        public void onViewClicked() {
            // 点击启动

            String url = itemData.getString("url");
            // The click event is sent even when there is no URL; only the page opening depends on
            // the check below.
            Analytics.sendEvent("News.CK", itemData.getString("title"));

            if (!TextUtils.isEmpty(url)) {
                WebBuilder.create()
                        .setUrl(url)
                        .setTitle("健身资讯")
                        .setFixTitle(true)
                        .open(context);
            }
        }

    }


    class BottomHolder extends BaseHolder<ItemWrapper> {

        public BottomHolder(ViewGroup itemRoot) {
            super(itemRoot, R.layout.main_information_no_more_data);
        }
        @Override
        public void bindData(ItemWrapper data) {

        }
    }
}
