/*
 * Shows one image inside a CropImageView and returns a file path to the caller through the result
 * intent, under the key "data". The CropMode arrives serialized in the launching intent under
 * "crop_mode"; without it the activity finishes at once. Confirming crops the view's current
 * framing, optionally deletes the source file, writes the crop as a new JPEG in the selector's
 * image directory and returns that path. Cancel and back return the unchanged source path, and
 * every exit that sets a result uses RESULT_OK.
 */
package com.solnevik.selector.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnevik.selector.FileSelectUtil;
import com.solnevik.selector.R;
import com.solnevik.selector.base.BaseActivity;
import com.solnevik.util.FileUtil;

import java.io.File;

public class CropActivity extends BaseActivity {

    CropMode cropMode;
    CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so any call to isFullScreen made from the base class's
        // onCreate already sees the requested mode.
        if (getIntent()!=null) {
            cropMode = (CropMode) getIntent().getSerializableExtra("crop_mode");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_layout);
        if (cropMode==null) {
            finish();
            return;
        }
        // Derives aspectY from the crop rectangle's proportions when one was supplied; with no
        // rectangle the configured output size stays as given.
        cropMode.updateAspectRatio();
        cropView = (CropImageView) findViewById(R.id.crop_view);
        cropView.setCropMode(cropMode);

        // dontTransform keeps Glide from applying a fit or crop transformation, and the view's
        // image setters refit the helper's matrix when the bitmap arrives.
        Glide.with(this).applyDefaultRequestOptions(new RequestOptions().dontTransform()).asBitmap().load(cropMode.filePath).into(
                cropView
        );
        findViewById(R.id.okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCroppedImage();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still reports RESULT_OK but hands back the source path unchanged.
                Intent data = new Intent();
                data.putExtra("data",cropMode.filePath);
                setResult(RESULT_OK,data);
                finish();
            }
        });
    }

    @Override
    public boolean isFullScreen() {
        // Falls back to the base class's choice only when no mode was delivered.
        return cropMode==null?super.isFullScreen():cropMode.fullScreen;
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("data",cropMode.filePath);
        setResult(RESULT_OK,data);
        super.onBackPressed();
    }

    private void saveCroppedImage() {
        // Null when the view had no drawable or anything was thrown while cropping; the user then
        // stays on this screen.
        Bitmap cropped = cropView.getCropBitmap();
        if (cropped == null) {
            Toast.makeText(this, R.string.file_select_croup_error, Toast.LENGTH_SHORT).show();
            return;
        }
        //删除原图片
        if (cropMode.deleteOriginal && cropMode.filePath != null) {
            // A file: URI string is turned into a plain path so java.io.File can find it; filePath
            // is overwritten again below either way.
            if (cropMode.filePath.startsWith("file:/")) {
                cropMode.filePath = Uri.parse(cropMode.filePath).getPath();
            }
            File file = new File(cropMode.filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        //保存新的
        File selectDir = FileSelectUtil.getSelectDir(this,"image");
        // The new file is named by the current epoch milliseconds plus ".jpg", and this new path
        // is what the caller receives.
        cropMode.filePath = selectDir.getPath()+"/"+System.currentTimeMillis()+".jpg";
        FileUtil.saveBitmap(cropped, cropMode.filePath);
        Intent data = new Intent();
        data.putExtra("data",cropMode.filePath);
        setResult(RESULT_OK,data );
        finish();
    }

}
