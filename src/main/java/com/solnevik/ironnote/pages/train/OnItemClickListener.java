/*
 * Callback for a click on a list item, passing the item of type T.
 */
package com.solnevik.ironnote.pages.train;

public interface OnItemClickListener<T> {
    void onItemClick(T t);

}
