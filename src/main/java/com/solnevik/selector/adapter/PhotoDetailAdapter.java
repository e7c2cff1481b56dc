/*
 * Shows the photos of one group as selectable images. In selectMode 0 a tap hands the photo
 * straight to the activity's onPhotoSelected. In any other mode a tap toggles the photo, with the
 * number of selected photos capped at the selector's maxCount, and the new count is reported
 * through setCompleteEnabled. Selection state lives on each PhotoModel, so it survives view
 * recycling and is read back by bind and getSelectedPaths.
 */
package com.solnevik.selector.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnevik.selector.BaseFileSelector;
import com.solnevik.selector.FileSelectActivity;
import com.solnevik.selector.R;
import com.solnevik.selector.model.PhotoModel;
import com.solnevik.selector.widget.SelectImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailAdapter extends RecyclerView.Adapter<PhotoDetailAdapter.ViewHolder> {
    private List<PhotoModel> photos;
    private FileSelectActivity activity;
    private BaseFileSelector   selector;

    public PhotoDetailAdapter(FileSelectActivity activity, BaseFileSelector selector) {
        this.activity = activity;
        this.photos = new ArrayList<>();
        this.selector = selector;
    }


    public void setData(List<PhotoModel> list) {
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (PhotoModel photo : photos) {
            // The size check caps the result: with maxCount 3 and five photos selected, the first
            // three in list order are returned.
            if (photo.isSelected() && selectedPaths.size() < selector.maxCount) {
                selectedPaths.add(Uri.parse(photo.getUri()).getPath());
            }
        }
        return selectedPaths;
    }

    @Override
    public PhotoDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup container, int viewType) {
        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(PhotoDetailAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SelectImageView image;
        private PhotoModel model;

        public ViewHolder(ViewGroup parent) {
            super(activity.getLayoutInflater().inflate(R.layout.photo_detail_item_layout, parent, false));
            image = (SelectImageView) itemView.findViewById(R.id.item_image);
            image.setOnClickListener(this);
            image.requestFocus();
        }

        public void bind(final PhotoModel model) {
            this.model = model;
            Glide.with(image.getContext())
                    .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_kongbai))
                    .asBitmap()
                    .load(model.getUri())
                    .into(image);
            // Selection is restored from the model on every bind, so a recycled view does not keep
            // the previous photo's selected state.
            image.setSelected(model.isSelected());

        }

        @Override
        public void onClick(View view) {
            // model is null until the first bind, so a tap before then is ignored.
            if (model == null) {
                return;
            }
            // Single-select mode returns before any counting or toggling, so maxCount is not
            // checked on this path.
            if (selector.selectMode == 0) {
                //单选 直接接受 并选中 返回
                activity.onPhotoSelected(model);
                return;
            }

            //判断选择是否已满
            int avaliable = 0;
            // Counts the selected photos across the whole adapter list, not only the visible rows.
            for (int i = 0; i < photos.size(); i++) {
                PhotoModel modelTemp = photos.get(i);
                if (modelTemp.isSelected()) {
                    ++avaliable;
                }
            }
            // Example with maxCount 9 and 9 photos selected: tapping an unselected photo shows the
            // maxCountTip toast and changes nothing, while tapping a selected one drops the count
            // to 8.
            if (!model.isSelected()) {
                if (avaliable >= selector.maxCount) {
                    Toast.makeText(activity, activity.getString(selector.maxCountTip), Toast.LENGTH_SHORT).show();
                    return;
                }
                ++avaliable;
            } else {
                --avaliable;
            }
            // Both lines read image.isSelected() before it changes, so the model and the view get
            // the same new value. Swapping the two lines would give the model the old state.
            model.setSelected(!image.isSelected());
            image.setSelected(!image.isSelected());
            //当前选择中

            activity.setCompleteEnabled(avaliable);
        }
    }


}
