/*
 * Chooses preview and picture sizes for the legacy Camera API and writes them into the given
 * Parameters. Supported sizes are grouped by aspect ratio in SizeMaps, and only ratios offered for
 * both preview and pictures are kept. The ratio matching the screen is preferred, otherwise the
 * widest such ratio is used, with a 4:3 fallback when the preview list lacks that ratio. The
 * preview size must cover the container, the picture size is the last in its sorted set, and the
 * preview's height-to-width ratio is returned to the caller.
 */
package com.solnevik.selector.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

public class CameraUtil {


    public static float chooseSizes(Context context, View previewContainer, Camera.Parameters parameters) {
        // previewSizes is pruned by retainCommonRatios, while allPreviewSizes keeps every preview
        // ratio for the fallback path.
        SizeMap previewSizes = new SizeMap();
        SizeMap allPreviewSizes = new SizeMap();
        Size previewSize;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            previewSize = new Size(size.width, size.height);
            previewSizes.add(previewSize);
            allPreviewSizes.add(previewSize);
        }
        SizeMap pictureSizes = new SizeMap();
        Size pictureSize;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            pictureSize = new Size(size.width, size.height);
            pictureSizes.add(pictureSize);
        }
        // Only keep aspect ratios supported by both preview and picture sizes
        Set<AspectRatio> ratios = retainCommonRatios(previewSizes, pictureSizes);
        // On API 17 and above, getRealMetrics reports the full display size without subtracting
        // system bars.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // Height and width are swapped so a portrait 1080x1920 screen is matched as 1920x1080, the
        // landscape orientation camera sizes use, which reduces to 16:9.
        Size screenSize = new Size(dm.heightPixels, dm.widthPixels);
        AspectRatio ratio = null;
        // The first matching ratio in key-set order wins.
        for (AspectRatio mediumRatio : ratios) {
            if (mediumRatio.matches(screenSize)) {
                ratio = mediumRatio;
                break;
            }
        }
        // With no screen match, the largest ratio is taken: between 4:3 (1.33) and 16:9 (1.78),
        // 16:9 is chosen.
        if (ratio == null) {
            float maxRatio = 0;
            for (AspectRatio mediumRatio : ratios) {
                if (mediumRatio.toFloat() > maxRatio) {
                    ratio = mediumRatio;
                    maxRatio = mediumRatio.toFloat();
                }
            }
        }
        SortedSet<Size> sizes = previewSizes.getSizes(ratio);
        // When no common ratio exists, ratio is still null and the lookup finds nothing, so the
        // full preview list is searched for 4:3.
        if (sizes == null) { // Not supported
            ratio = findDefaultRatio(allPreviewSizes.getRatios());
            sizes = allPreviewSizes.getSizes(ratio);
        }

        //Camera Preview Size 宽 > 高
        previewSize = chooseOptimalSize(previewContainer, sizes);
        // last() is the highest-ordered picture size of the chosen ratio, or of the default
        // picture ratio when the chosen ratio has no picture sizes.
        SortedSet<Size> pictureSizeSet = pictureSizes.getSizes(ratio);
        if (pictureSizeSet == null) {
            pictureSizeSet = pictureSizes.getSizes(findDefaultRatio(pictureSizes.getRatios()));
        }
        pictureSize = pictureSizeSet.last();
        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        // Example: a 1920x1080 preview returns 1080 / 1920 = 0.5625.
        float bestRatio = previewSize.getHeight() * 1f / previewSize.getWidth();
        return bestRatio;

    }

    /**
     * Falls back to the set's first size when the container has not been laid out yet (zero width
     * or height). Otherwise it orients the desired size to landscape, so a 1080x1920 container
     * wants 1920x1080. It then returns the first size in set order that is at least that large in
     * both dimensions, or the last size iterated if none is.
     */
    private static Size chooseOptimalSize(View previewContainer, SortedSet<Size> sizes) {
        if (previewContainer.getWidth() == 0 || previewContainer.getHeight() == 0) {
            return sizes.first();
        } else {
            int desiredWidth;
            int desiredHeight;
            if (previewContainer.getWidth() < previewContainer.getHeight()) {
                desiredWidth = previewContainer.getHeight();
                desiredHeight = previewContainer.getWidth();
            } else {
                desiredWidth = previewContainer.getWidth();
                desiredHeight = previewContainer.getHeight();
            }
            Size result = null;
            Iterator<Size> iterator = sizes.iterator();
            while (iterator.hasNext()) {
                result = iterator.next();
                if (desiredWidth <= result.getWidth() && desiredHeight <= result.getHeight()) {
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Returns 4:3 when present, otherwise the last ratio iterated, and null for an empty set.
     */
    private static AspectRatio findDefaultRatio(Set<AspectRatio> ratios) {
        Iterator<AspectRatio> iterator = ratios.iterator();
        AspectRatio result = null;
        while (iterator.hasNext()) {
            result = iterator.next();
            if (result.equals(defaultRatio)) {
                break;
            }
        }
        return result;
    }

    /**
     * Retains only those aspect ratios of previewSizes that are also present in pictureSizes.
     *
     * @param previewSizes previewSizes {@link SizeMap} that is mutated
     * @param pictureSizes picture sizes {@link SizeMap}
     * @return the new previewSizes {@link AspectRatio} set
     */
    private static Set<AspectRatio> retainCommonRatios(SizeMap previewSizes, SizeMap pictureSizes) {
        Set<AspectRatio> inputRatios = previewSizes.getRatios();
        // Iterates over a copy because remove() changes the live key set being iterated.
        for (AspectRatio ratio : new ArrayList<>(inputRatios)) {
            if (pictureSizes.getSizes(ratio) == null) {
                previewSizes.remove(ratio);
            }
        }
        return previewSizes.getRatios();
    }

    private static final AspectRatio defaultRatio = AspectRatio.of(4, 3);


}
