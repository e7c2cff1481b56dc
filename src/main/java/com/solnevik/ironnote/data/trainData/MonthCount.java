/*
 * Holds one body-part tally for a month: a type code, its count and its per-mille share. It also
 * maps type codes to a label, a chart color, a bar color and an icon. Codes 100 to 700 cover seven
 * parts and 800 is cardio. Any other code falls back to the chest values. Code 800 has its own
 * label but takes the chest color and icon.
 */
package com.solnevik.ironnote.data.trainData;

import android.content.res.Resources;

import com.solnevik.ironnote.R;

public class MonthCount {
    public int type;//分类
    public int count;
    /**
     * The share of the month's total in thousandths, 0 to 1000, written by
     * MonthData.computeRatios; it stays 0 until that runs.
     */
    public int ratio;// 比例 千分比


    public MonthCount(int type) {
        this.type = type;
    }

    public String getPartName() {
        // Unknown codes show the chest label rather than failing.
        switch (type) {
            case 100:
                return "背";
            case 200:
                return "胸";
            case 300:
                return "肩";
            case 400:
                return "腿";
            case 500:
                return "手";
            case 600:
                return "臀";
            case 700:
                return "腹";
            case 800:
                return "有氧";
            default:
                return "胸";
        }
    }

    public int getColor(Resources resources) {
        return getColorByType(resources, type);
    }

    /**
     * Static so that callers holding only a code, without a MonthCount, get the same color.
     */
    public static int getColorByType(Resources resources, int type) {
        switch (type) {
            case 100:
                return resources.getColor(R.color.back1);
            case 200:
                return resources.getColor(R.color.chest1);
            case 300:
                return resources.getColor(R.color.shoulder1);
            case 400:
                return resources.getColor(R.color.leg1);
            case 500:
                return resources.getColor(R.color.hand1);
            case 600:
                return resources.getColor(R.color.hips1);
            case 700:
                return resources.getColor(R.color.abdomer1);
            default:
                return resources.getColor(R.color.chest1);
        }
    }

    public int getBarColor(Resources resources) {
        return getBarColorByType(resources, type);
    }

    /**
     * There are only two bar colors. Back, chest, shoulder and hips share one; leg, arm, abdomen,
     * cardio and unknown codes share the other.
     */
    public static int getBarColorByType(Resources resources, int type) {
        switch (type) {
            case 100:
            case 200:
            case 300:
            case 600:
                return resources.getColor(R.color.bar_other_color1);
            default:
                return resources.getColor(R.color.bar_other_color2);
        }
    }

    public int getIconResId() {
        return getIconResByType(type);
    }

    /**
     * Unknown codes and cardio (800) fall back to the chest icon.
     */
    public static int getIconResByType(int type) {
        switch (type) {
            case 100:
                return R.drawable.biaoqian_bei;
            case 200:
                return R.drawable.biaoqian_xiong;
            case 300:
                return R.drawable.biaoqian_jian;
            case 400:
                return R.drawable.biaoqian_tui;
            case 500:
                return R.drawable.biaoqian_shou;
            case 600:
                return R.drawable.biaoqian_tun;
            case 700:
                return R.drawable.biaoqian_fu;
            default:
                return R.drawable.biaoqian_xiong;
        }
    }
}
