package com.solnevik.ironnote.core;

/**
 * One list item and the number its adapter keeps beside it.
 */
public class ItemWrapper {
    public Object data;
    public int position;

    public ItemWrapper(Object data, int position) {
        this.data = data;
        this.position = position;
    }
}
