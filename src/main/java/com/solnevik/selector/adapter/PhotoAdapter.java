/*
 * Lists photo groups, one row per inner list, each showing the group name and a thumbnail taken
 * from the group's first photo and a photo count. setData replaces the rows, and RecyclerView
 * binds each row through onBindViewHolder and bindItem to ViewHolder.bind. Tapping a row passes
 * that row's whole group to the activity's showPhotoDetail. ViewHolder is an inner class, so it
 * inflates layouts and reads strings through the adapter's activity.
 */
package com.solnevik.selector.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnevik.selector.FileSelectActivity;
import com.solnevik.selector.R;
import com.solnevik.selector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder>{

    private List<List<PhotoModel>> items;
    private FileSelectActivity activity;

    public PhotoAdapter(FileSelectActivity activity) {
        this.items = new ArrayList<>();
        this.activity = activity;
    }


    /**
     * Copies the references from the outer list into the adapter's own list, so later changes to
     * the caller's outer list do not change the rows; the inner lists are shared, not copied. A
     * null list clears every row.
     */
    public void setData(List<List<PhotoModel>> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The whole data set is replaced, so a full refresh is used rather than per-item
        // notifications.
        notifyDataSetChanged();
    }

    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup container, int viewType) {
        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(PhotoAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView icon;
        public TextView  name;
        public TextView  count;
        /**
         * The group most recently bound to this holder, which onClick reads, so a recycled holder
         * always opens the group it currently shows.
         */
        List<PhotoModel> photos;

        public ViewHolder(ViewGroup parent) {
            super(activity.getLayoutInflater().inflate(R.layout.select_photo_item_layout, parent, false));
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            name = (TextView) itemView.findViewById(R.id.item_name);
            count = (TextView) itemView.findViewById(R.id.item_count);
            // Only the item_group view receives clicks, not the whole itemView.
            itemView.findViewById(R.id.item_group).setOnClickListener(this);

        }

        public void bind(List<PhotoModel> photos) {
            this.photos = photos;
            // A null or empty group clears the name and shows a count of 0; no image is loaded in
            // this case.
            if (photos == null || photos.size() == 0) {
                name.setText("");
                count.setText(activity.getString(R.string.file_select_more_photo, 0));
            } else {
                name.setText(photos.get(0).getGroupName());
                count.setText(activity.getString(R.string.file_select_more_photo, photos.size()));
                // Glide decodes the first photo's uri as a bitmap into icon and shows ic_kongbai
                // until the load finishes.
                Glide.with(icon.getContext())
                        .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_kongbai))
                        .asBitmap()
                        .load(photos.get(0).getUri())
                        .into(icon);
            }

        }

        @Override
        public void onClick(View view) {
            activity.showPhotoDetail(photos);
        }
    }


}
