/*
 * Turns an image file into a JPEG data URL no taller than a limit. It reads only the bounds first,
 * then decodes with a power-of-two sample size, then scales exactly.
 */
package com.solnevik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * The image at path as a JPEG data URL ("data:image/jpeg;base64,..."), scaled down to at most
     * maxHeight pixels high (no limit when maxHeight is 0 or less). Throws when the file is not a
     * readable image.
     */
    public static String getImageCode(String path, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        // The sample size doubles while halving again still leaves at least maxHeight. For
        // example, with outHeight 3000 and maxHeight 700 it goes to 2 (1500) and then 4 (750), and
        // stops because 375 < 700, so about 750 rows are decoded.
        int sampleSize = 1;
        while (maxHeight > 0 && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            // The width keeps the aspect ratio and is at least 1: a 1000×750 decode with maxHeight
            // 700 becomes round(933.3) = 933 wide.
            int width = Math.max(1, Math.round(bitmap.getWidth() * (float) maxHeight / bitmap.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, maxHeight, true);
            // createScaledBitmap may return the same object, and recycling it in that case would
            // break the compress below.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        // NO_WRAP keeps the Base64 text on one line, with no newlines inside the URL.
        return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
