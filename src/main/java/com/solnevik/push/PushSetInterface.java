/*
 * Supplies the tag set that PushManager filters and sends on initialize and on each updateTags
 * call.
 */
package com.solnevik.push;

import java.util.Set;

public interface PushSetInterface {
    /**
     * 标签返回集合，最终会传入JPush中
     */
    Set<String> getTags();
}
