/*
 * Holds an index and a count that TrainTabFragment hands to the adapter's updateId.
 */
package com.solnevik.ironnote.event;

/**
 * 数据上传之后返回了
 * */
public class TrainUpdateSuccess {

    public int index;
    public int count;

    public TrainUpdateSuccess(int index, int count) {
        this.index = index;
        this.count = count;
    }
}
