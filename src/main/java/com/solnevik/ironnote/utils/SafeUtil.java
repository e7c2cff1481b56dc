/*
 * Reads a list element by index, returning null instead of throwing for a null list or an index
 * outside 0..size-1.
 */
package com.solnevik.ironnote.utils;

import java.util.List;

public class SafeUtil {

    public static <T> T getOrNull(List<T> items, int i) {
        if (items == null) {
            return null;
        }
        if (i >= 0 && i < items.size()) {
            return items.get(i);
        }
        return null;
    }
}
