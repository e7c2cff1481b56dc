/*
 * Holds one day's total and maximum weight, stored in kilograms, plus a timestamp. The getters
 * convert to pounds on request, and toString prints the date with both values.
 */
package com.solnevik.ironnote.data.trainData;

import com.solnevik.ironnote.utils.Utils;

import java.text.SimpleDateFormat;

/**
 * 最大重量跟总重量数据
 */
public class TrainDetailData {
    public float totalWeight;

    public float maxWeight;

    public long timestamp;

    /**
     * Any unit other than "kg" (case ignored) returns pounds via Utils.kgToPounds. A null unit
     * throws.
     */
    public float getTotalWeight(String unit) {
        if (unit.equalsIgnoreCase("kg")) {
            return totalWeight;
        } else {
            return Utils.kgToPounds(totalWeight);
        }
    }

    public float getMaxWeight(String unit) {
        if (unit.equalsIgnoreCase("kg")) {
            return maxWeight;
        } else {
            return Utils.kgToPounds(maxWeight);
        }
    }

    @Override
    public String toString() {
        return "时间：" + new SimpleDateFormat("yyyy-MM-dd").format(timestamp)
                + "  总重量：" + totalWeight + "  最大重量：" + maxWeight;
    }
}
