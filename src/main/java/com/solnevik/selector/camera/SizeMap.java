/*
 * Groups camera Sizes by reduced aspect ratio, mapping each ratio to a TreeSet ordered by Size's
 * own ordering. add files a size under the first key that matches it or creates a new key through
 * AspectRatio.of. getSizes returns null for a ratio that has no sizes, which is how callers detect
 * an unsupported ratio.
 */
package com.solnevik.selector.camera;

import android.support.v4.util.ArrayMap;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

class SizeMap {

    private final ArrayMap<AspectRatio, SortedSet<Size>> ratios = new ArrayMap<>();

    /**
     * Returns false when the size is already present under its ratio, so duplicates are stored
     * once.
     */
    public boolean add(Size size) {
        for (AspectRatio ratio : ratios.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size> sizes = ratios.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }
        // None of the existing ratio matches the provided size; add a new key
        SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        ratios.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    public void remove(AspectRatio ratio) {
        ratios.remove(ratio);
    }

    /**
     * Returns the map's live key set, so later removals are visible through it.
     */
    Set<AspectRatio> getRatios() {
        return ratios.keySet();
    }

    SortedSet<Size> getSizes(AspectRatio ratio) {
        return ratios.get(ratio);
    }

    void clear() {
        ratios.clear();
    }

    boolean isEmpty() {
        return ratios.isEmpty();
    }

}
