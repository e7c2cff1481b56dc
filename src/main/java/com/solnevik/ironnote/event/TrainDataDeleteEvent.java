/*
 * Carries a deleted training record and an int position; TrainTabFragment's handler deletes the
 * record from its list.
 */
package com.solnevik.ironnote.event;

import com.solnevik.ironnote.data.trainData.TrainData;

public class TrainDataDeleteEvent {
    public TrainData trainData;
    public int position;

    public TrainDataDeleteEvent(TrainData trainData, int position) {
        this.trainData = trainData;
        this.position = position;
    }
}
