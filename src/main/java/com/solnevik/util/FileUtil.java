/*
 * Saves bitmaps either to a given file path or to the shared Pictures collection. Both saveBitmap
 * overloads pick the format from the name through formatOf, compress at quality 90 and close their
 * stream through close. The path overload reports failure as false, while the Context overload
 * throws IOException. On Android 10 and later the Context overload writes through a MediaStore
 * row; on older versions it writes the file directly and then asks the media scanner to index it.
 */
package com.solnevik.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {

    /**
     * The suffix check ignores case, so "Photo.PNG" gives PNG, while ".jpg", ".webp" or a name
     * with no extension all give JPEG.
     */
    private static Bitmap.CompressFormat formatOf(String name) {
        return name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    /**
     * Writes the bitmap to path, PNG for a .png name and JPEG otherwise, creating missing parent
     * folders. Returns false when nothing could be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
            // below throws and the method returns false.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(formatOf(path), 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            // finally runs after the compress result has been computed, so the stream is closed on
            // success and on failure alike.
            close(out);
        }
    }

    /**
     * Saves the bitmap to the shared Pictures folder under fileName, so it shows in the gallery.
     * Throws when it could not be saved.
     */
    @SuppressWarnings("deprecation")
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IOException("no bitmap to save");
        }
        Bitmap.CompressFormat format = formatOf(fileName);
        // The MIME type follows the chosen format, so a name like "a.webp" is stored as JPEG bytes
        // with image/jpeg.
        String mime = format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
        OutputStream out = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, mime);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // A null uri means the provider would not create the row, so nothing has been written
            // yet.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("cannot create " + fileName);
            }
            try {
                out = resolver.openOutputStream(uri);
                if (out == null || !bitmap.compress(format, 90, out)) {
                    throw new IOException("cannot write " + fileName);
                }
            } catch (IOException e) {
                close(out);
                out = null;
                resolver.delete(uri, null, null);
                throw e;
            } finally {
                close(out);
            }
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, fileName);
            try {
                out = new FileOutputStream(file);
                if (!bitmap.compress(format, 90, out)) {
                    throw new IOException("cannot write " + file);
                }
            } finally {
                close(out);
            }
            // This is reached only after a successful write, because any failure throws out of the
            // try above.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /**
     * A null stream, from an open that never succeeded, is skipped, and errors on close are
     * dropped.
     */
    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
