/*
 * Collects one month's training summary: session count, total weight and a tally for each of seven
 * body parts, with cardio left out. computeRatios sorts the tallies by count and gives each one a
 * per-mille share. The list is built and sorted on first use and then cached, so counts must be
 * filled in before getSortedCounts or computeRatios is first called.
 */
package com.solnevik.ironnote.data.trainData;

import com.solnevik.ironnote.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MonthData {
    public long time;
    public int sessionCount;
    /**
     * Stored in kilograms: getWeightIn returns it as is for "kg" and converts it for any other
     * unit.
     */
    public float totalWeight;// 总重量

    public final MonthCount chest = new MonthCount(200);
    public final MonthCount back = new MonthCount(100);
    public final MonthCount leg = new MonthCount(400);
    public final MonthCount shoulder = new MonthCount(300);
    public final MonthCount arm = new MonthCount(500);
    public final MonthCount abdomen = new MonthCount(700);
    public final MonthCount hips = new MonthCount(600);

    /**
     * Built lazily by getSortedCounts and never re-sorted afterwards.
     */
    private List<MonthCount> counts;

    public int getTotalCount() {
        return chest.count + back.count + leg.count + shoulder.count + arm.count + abdomen.count + hips.count;
    }
    public int getSessionCount() {
        return sessionCount;
    }
    /**
     * Shares use integer division, and the largest tally takes the remainder so the shares add up
     * to 1000. Example: counts 1, 1, 1 give 333 and 333 to the later two and 1000 - 666 = 334 to
     * the first.
     */
    public void computeRatios() {
        getSortedCounts();
        int total = getTotalCount();
        if (total == 0) { // 没有任何数据，不需要计算
            for (int i = 0; i < counts.size(); i++) {
                counts.get(i).ratio = 0;
            }
            return;
        }
        int currentRatio = 0;
        int ratio;
        // Index 0 holds the largest count after sorting, so it is skipped here and set last.
        for (int i = 1; i < counts.size(); i++) {
            MonthCount count = counts.get(i);
            if (count.count == 0) {
                count.ratio = 0;
            }else {
                ratio = count.count * 1000 / total;
                count.ratio = ratio;
                currentRatio += ratio;
            }
        }
        counts.get(0).ratio = 1000 - currentRatio;
    }


    public List<MonthCount> getSortedCounts() {
        if (counts != null) {
            return counts;
        }
        counts = new ArrayList<>();
        counts.add(chest);
        counts.add(back);
        counts.add(leg);
        counts.add(shoulder);
        counts.add(arm);
        counts.add(abdomen);
        counts.add(hips);
        // Sorts in descending order of count. The sort is stable, so ties keep the order chest,
        // back, leg, shoulder, arm, abdomen, hips.
        Collections.sort(counts, (first, second) -> {
            return compareByCount(first, second);
        });
        return counts;
    }
    private static int compareByCount(MonthCount first, MonthCount second) {
        return second.count - first.count;
    }

    /**
     * unit must be non-null; it is compared case-insensitively.
     */
    public float getWeightIn(String unit) {
        if (unit.equalsIgnoreCase("kg")) {
            return totalWeight;
        }else {
            return Utils.kgToPounds(totalWeight);
        }
    }

    @Override
    public String toString() {
        return "总共：" + getTotalCount() + "   胸：" + chest.count + "  背：" + back.count + "  腿：" + leg.count
                + "  肩：" + shoulder.count + "  手：" + arm.count + "  腹：" + abdomen.count + "  臀：" + hips.count
                + "  总量：" + totalWeight;
    }
}
