/*
 * Carries one training record; in TrainTabFragment, fromUpdate true updates it in the list and
 * false removes it.
 */
package com.solnevik.ironnote.event;

import com.solnevik.ironnote.data.trainData.TrainData;

public class TrainDataChangeEvent {
    public TrainData trainData;
    public boolean fromUpdate;

    public TrainDataChangeEvent(TrainData trainData, boolean fromUpdate) {
        this.fromUpdate = fromUpdate;
        this.trainData = trainData;
    }
}
