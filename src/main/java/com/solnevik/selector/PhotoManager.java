/*
 * Queries MediaStore's external image table through the ContentResolver and turns each row's file
 * path into a PhotoModel. getPhotoFolders groups the images by the name of their parent folder,
 * while getAllPhotos returns one flat list. Both methods run the query on the calling thread with
 * no selection or sort order.
 */
package com.solnevik.selector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.solnevik.selector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoManager {

    /**
     * 获取全部图片文件夹
     */
    public static List<List<PhotoModel>> getPhotoFolders(Context context) {
        // Keyed by folder name only, so two folders with the same last path segment under
        // different parents merge into one group.
        Map<String, ArrayList<PhotoModel>> photoMap = new HashMap<>();
        ArrayList<List<PhotoModel>> photoFolderList = new ArrayList<>();
        // Any exception returns whatever groups were collected before it, possibly an empty list.
        try {
            //Media.EXTERNAL_CONTENT_URI是外部存储器的内容URI
            Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver localContentResolver =
                    context.getContentResolver();
            // Only index 2 (DATA) is read below; the indexes follow this array.
            String[] arrayOfString =
                    new String[]{
                            MediaStore.Images.Media._ID,         //id
                            MediaStore.Images.Media.DISPLAY_NAME, //名称
                            MediaStore.Images.Media.DATA         //路径
                    };
            Cursor cursor = localContentResolver.query(
                    localUri, arrayOfString, null, null,
                    null);
            if (null == cursor)
                return photoFolderList;
            try {
            while (cursor.moveToNext()) {
                // 图片路径
                String path = cursor.getString(2);
                // Rows with no path or no slash are skipped, which keeps both substring calls in
                // range.
                if (path == null || path.lastIndexOf("/") < 0)
                    continue;
                //文件夹路径
                String forderPath = path.substring(0, path.lastIndexOf("/"));
                //文件夹名称
                String forderName = forderPath.substring(forderPath.lastIndexOf("/") + 1, forderPath.length());
                ArrayList<PhotoModel> imageList = photoMap.get(forderName);
                if (imageList == null) {
                    imageList = new ArrayList<>();
                    photoMap.put(forderName, imageList);
                    // Each new list is added once, when first seen, so groups come out in the
                    // order their first image appears in the cursor.
                    photoFolderList.add(imageList);
                }
                PhotoModel photoModel = new PhotoModel();
                photoModel.setPath(cursor.getString(2));
                photoModel.setFolderName(forderName);
                imageList.add(photoModel);
            }
            } finally {
                // The cursor is closed even if the loop throws.
                cursor.close();
            }
        } catch (Exception e) {
        }
        return photoFolderList;
    }

    /**
     * Unlike getPhotoFolders, exceptions reach the caller, rows with a null path are kept, and no
     * folder name is set.
     */
    public static ArrayList<PhotoModel> getAllPhotos(Context context) {
        ArrayList<PhotoModel> photoModels = new ArrayList<>();
        Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver localContentResolver =
                context.getContentResolver();
        String[] arrayOfString =
                new String[]{
                        MediaStore.Images.Media._ID,         //id
                        MediaStore.Images.Media.DISPLAY_NAME, //名称
                        MediaStore.Images.Media.DATA         //路径
                };
        Cursor cursor = localContentResolver.query(
                localUri, arrayOfString, null, null,
                null);
        if (null == cursor)
            return photoModels;
        while (cursor.moveToNext()) {
            PhotoModel photoModel = new PhotoModel();
            photoModel.setPath(cursor.getString(2));
            photoModels.add(photoModel);
        }
        cursor.close();
        return photoModels;
    }
}
