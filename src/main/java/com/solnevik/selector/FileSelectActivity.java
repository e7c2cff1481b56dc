/*
 * Runs a photo picker that lists photo folders and slides a four-column grid of one folder's
 * photos over that list. The BaseFileSelector from the intent, or a default PhotoSelector, decides
 * full screen, single or multiple selection, and cropping. Both adapters are built with this
 * activity. showPhotoDetail, setCompleteEnabled and onPhotoSelected are its public entry points
 * for showing a folder, updating the selection bar and finishing a single pick. Finishing returns
 * one path under "data", a list under "data_list", or the result of the crop screen.
 */
package com.solnevik.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solnevik.selector.adapter.PhotoAdapter;
import com.solnevik.selector.adapter.PhotoDetailAdapter;
import com.solnevik.selector.base.BaseActivity;
import com.solnevik.selector.crop.CropCreator;
import com.solnevik.selector.model.PhotoModel;
import com.solnevik.selector.widget.StatusBarLayout;

import java.util.List;

public class FileSelectActivity extends BaseActivity {

    /**
     * Folder list adapter; it receives the folder groups from PhotoManager.
     */
    PhotoAdapter photoAdapter;
    /**
     * Grid adapter for the open folder; it holds the selection read by preview and complete.
     */
    PhotoDetailAdapter photoDetailAdapter;

    RecyclerView photoList;
    RecyclerView photoDetailList;

    TextView titleText;
    TextView completeText;
    TextView previewText;
    TextView photoNumText;

    View detailGroup;

    /**
     * One inner list per folder, as returned by PhotoManager.getPhotoFolders.
     */
    private List<List<PhotoModel>> photoGroups;

    /**
     * Never null after initSelector. It falls back to PhotoSelector.create() when the intent has
     * none.
     */
    BaseFileSelector selector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The selector must exist before super.onCreate so that isFullScreen already reflects it.
        initSelector();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_select_layout);
        initViews();

    }

    @Override
    public boolean isFullScreen() {
        if (selector == null) {
            return super.isFullScreen();
        } else {
            return selector.fullScreen;
        }
    }

    private void initSelector() {
        if (getIntent() != null) {
            selector = (BaseFileSelector) getIntent().getSerializableExtra("selector");
        }
        if (selector == null) {
            selector = PhotoSelector.create();
        }
    }

    private void initViews() {
        if (isFullScreen()) {
            ((StatusBarLayout) findViewById(R.id.status_bar_id)).applyFullScreen();
        }


        // Back first slides a visible folder grid away and only closes the screen from the folder
        // list.
        findViewById(R.id.back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDetailShown()){
                    hideDetail();
                }else
                    finish();
            }
        });

        // Tints the status bar with the color registered as "navbartint", or FileSelectUtil's
        // default when none is registered.
        findViewById(R.id.status_bar_id).setBackgroundColor(FileSelectUtil.getColor("navbartint"));

        findViewById(R.id.cancel_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        photoList = (RecyclerView) findViewById(R.id.photo_list);
        photoDetailList = (RecyclerView) findViewById(R.id.photo_detail_list);

        photoList.setLayoutManager(new LinearLayoutManager(this));
        photoAdapter = new PhotoAdapter(this);
        photoList.setAdapter(photoAdapter);
        // Folder groups are loaded once here from the application context.
        photoGroups = PhotoManager.getPhotoFolders(this.getApplicationContext());
        photoAdapter.setData(photoGroups);

        photoDetailList.setLayoutManager(new GridLayoutManager(this, 4));
        photoDetailAdapter = new PhotoDetailAdapter(this, selector);
        photoDetailList.setAdapter(photoDetailAdapter);

        previewText = (TextView) findViewById(R.id.preview);
        completeText = (TextView) findViewById(R.id.complete);
        photoNumText = (TextView) findViewById(R.id.photo_num);
        titleText = (TextView) findViewById(R.id.title);

        detailGroup = findViewById(R.id.photo_detail_group);

        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });

        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview();
            }
        });

        // Single-selection mode hides the bottom bar and the cancel button.
        hideBottomBarIfSingle();

    }

    private void openPreview() {
        // Opens the preview dialog with the grid adapter's selected paths.
        PhotoPreviewDialog.showPreview(this, photoDetailAdapter.getSelectedPaths());
    }

    private void finishWithSelection() {
        Intent intent = new Intent();
        // Returns every selected path in the grid adapter under "data_list".
        intent.putStringArrayListExtra("data_list", photoDetailAdapter.getSelectedPaths());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void hideBottomBarIfSingle() {
        // selectMode 0 is treated as single selection, where picks go through onPhotoSelected and
        // the bottom bar is not needed.
        if (selector.selectMode == 0) {
            findViewById(R.id.bottom_id).setVisibility(View.GONE);
            findViewById(R.id.cancel_id).setVisibility(View.GONE);
        }
    }

    public void showPhotoDetail(List<PhotoModel> detailList) {
        // Ignores null or empty folders, so the grid never opens without a first item to name the
        // title.
        if (detailList != null && !detailList.isEmpty()) {
            photoDetailAdapter.setData(detailList);
            updateSelectedCount(detailList);
            titleText.setText(detailList.get(0).getFolderName());
            // Starts the grid one list width to the right and slides it to 0 over 300 ms.
            detailGroup.setTranslationX(photoList.getWidth());
            detailGroup.setVisibility(View.VISIBLE);
            detailGroup.animate().translationX(0).setDuration(300).start();
        }
    }


    private void hideDetail() {
        titleText.setText(R.string.file_select_title);
        // Slides the grid off by the list width but leaves it VISIBLE; isDetailShown reads it as
        // hidden once its translation is no longer 0.
        detailGroup.animate().translationX(photoList.getWidth()).setDuration(300).start();
    }

    @Override
    public void onBackPressed() {
        if (isDetailShown()) {
            hideDetail();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isDetailShown() {
        // Counts as shown only at a translation of exactly 0. While a slide is still running, back
        // therefore closes the screen instead of hiding the grid.
        return detailGroup != null && detailGroup.isShown() && detailGroup.getTranslationX() == 0F;
    }

    private void updateSelectedCount(List<PhotoModel> detailList) {
        // A null list counts as zero selected.
        if (detailList == null) {
            setCompleteEnabled(0);
            return;
        }

        int selectCount = 0;

        for (int i = 0; i < detailList.size(); i++) {
            if (detailList.get(i).isSelected()) {
                selectCount++;
            }
        }

        setCompleteEnabled(selectCount);
    }

    public void setCompleteEnabled(int completeCount) {
        // One or more selected photos enables both actions. The count badge is hidden at 0.
        completeText.setEnabled(completeCount > 0);
        previewText.setEnabled(completeCount > 0);
        completeText.setTextColor(completeCount > 0 ? 0XFFE88B95 : 0XFFF7DEE0);
        previewText.setTextColor(completeCount > 0 ? 0XFF69B9E1 : 0XFFD0E7F4);

        photoNumText.setText(String.valueOf(completeCount));
        photoNumText.setVisibility(completeCount == 0 ? View.GONE : View.VISIBLE);
    }

    public void onPhotoSelected(PhotoModel model) {
        // Cropping uses request code 10001 and keeps the user's original photo. Without cropping,
        // the single path goes back under "data".
        if(selector.crop){
            CropCreator.of(model.getPath())
                    .setDeleteOriginal(false)
                    .setRequestCode(10001)
                    .setAspectY(selector.aspectY)
                    .setAspectX(selector.aspectX)
                    .setShape(selector.cropShape)
                    .setFullScreen(selector.fullScreen)
                    .start(this);
        }else {
            Intent data = new Intent();
            data.putExtra("data", model.getPath());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the crop screen's result code and data unchanged, then closes.
        if(requestCode == 10001){
            setResult(resultCode, data);
            finish();
        }
    }
}
