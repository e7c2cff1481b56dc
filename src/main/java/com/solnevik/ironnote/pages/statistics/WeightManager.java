/*
 * Turns a weight total into one of a fixed set of reference objects, so the total can be shown as
 * a count of that object. selectWeightMode picks the object by weight band, choosing randomly
 * among several candidates in most bands. When asked to, it remembers the choice per calendar
 * month in AppSetting, keeping it stable across calls. formatWeight then divides the total by the
 * chosen object's unit weight.
 */
package com.solnevik.ironnote.pages.statistics;

import com.solnevik.ironnote.core.AppSetting;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public class WeightManager {
    public static class WeightMode {
        public int id;
        public float unitWeight;//每单位重量
        public String name;
        public String unit;//量词(个，只，架)

        public static WeightMode create(int id, float unitWeight, String name, String unit) {
            WeightMode mode = new WeightMode();
            mode.id = id;
            mode.unitWeight = unitWeight;
            mode.name = name;
            mode.unit = unit;
            return mode;
        }

        public String formatWeight(float weight) {
            // Example: 110 with unitWeight 0.55 gives 200, formatted as "200"; DecimalFormat "#.#"
            // keeps at most one decimal. Any quotient below 0.1, including zero or a negative one,
            // is shown as "0.1".
            double max = weight / unitWeight;
            if (max < 0.1)
                return "0.1";
            else
                return new DecimalFormat("#.#").format(max);
        }

        public String getLabel(){
            // The unit and name are joined with no separator.
            return unit +name;
        }
    }

    /**
     * Entries are ordered by increasing unitWeight, and each id equals its array index;
     * selectWeightMode indexes this array directly, so its bands refer to positions here.
     */
    public static final WeightMode[] weightModes = new WeightMode[]{
            WeightMode.create(0, 0.55f, "农夫山泉", "瓶"),
            WeightMode.create(1, 12f, "微波炉", "台"),
            WeightMode.create(2, 100f, "大熊猫", "只"),
            WeightMode.create(3, 250f, "银背大猩猩", "只"),
            WeightMode.create(4, 340f, "棕熊", "只"),
            WeightMode.create(5, 600f, "尼罗鳄", "只"),
            WeightMode.create(6, 1700f, "特斯拉Model3", "辆"),
            WeightMode.create(7, 2700f, "劳斯莱斯幻影", "辆"),
            WeightMode.create(8, 3850f, "亚洲象", "只"),
            WeightMode.create(9, 9000f, "虎鲸", "只"),
            WeightMode.create(10, 30000f, "F35", "架"),
            WeightMode.create(11, 180000f, "蓝鲸", "只"),
            WeightMode.create(12, 225000f, "自由女神像", "个"),
    };

    public static final WeightMode selectWeightMode(int weight, long time, boolean save) {
        // The key is the year and month of time in the default locale; DateFormat.format takes the
        // long as milliseconds. With save false, select starts at -1, below every band's range, so
        // each call draws afresh.
        String monthStr = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(time);
        int select = -1;
        if (save)
            select = AppSetting.getInstance().getInt(monthStr, -1);
        Random random = new Random();
        // The two lightest bands map to fixed entries and neither read nor write the stored
        // choice.
        if (weight <= 10) {
            select = 0;
        } else if (weight <= 100) {
            select = 1;
        } else if (weight <= 500) {
            // A stored choice is reused only if it lies in this band's range, here 2 to 4;
            // otherwise a new one is drawn and saved. Example: weight 300 with stored 7 draws
            // nextInt(3)+2, giving 2, 3 or 4, while a stored 3 is kept.
            if (select < 2 || select > 4) {
                select = random.nextInt(3) + 2;
                if (save)
                    AppSetting.getInstance().putInt2(monthStr, select);
            }
        } else if (weight <= 1000) {
            if (select < 2 || select > 5) {
                select = random.nextInt(4) + 2;
                if (save)
                    AppSetting.getInstance().putInt2(monthStr, select);
            }
        } else if (weight <= 5000) {
            if (select < 2 || select > 8) {
                select = random.nextInt(7) + 2;
                if (save)
                    AppSetting.getInstance().putInt2(monthStr, select);
            }
        } else if (weight <= 10000) {
            if (select < 3 || select > 9) {
                select = random.nextInt(7) + 3;
                if (save)
                    AppSetting.getInstance().putInt2(monthStr, select);
            }
        } else if (weight <= 50000) {
            if (select < 4 || select > 10) {
                select = random.nextInt(7) + 4;
                if (save)
                    AppSetting.getInstance().putInt2(monthStr, select);
            }
        } else if (weight <= 100000) {
            if (select < 5 || select > 10) {
                select = random.nextInt(6) + 5;
                if (save)
                    AppSetting.getInstance().putInt2(monthStr, select);
            }
        } else if (weight <= 500000) {
            if (select < 6 || select > 12) {
                select = random.nextInt(7) + 6;
                if (save)
                    AppSetting.getInstance().putInt2(monthStr, select);
            }
        } else if (weight <= 1000000) {
            // This band checks only the lower bound; a fresh draw lies in 8 to 12.
            if (select < 8) {
                select = random.nextInt(5) + 8;
                if (save)
                    AppSetting.getInstance().putInt2(monthStr, select);
            }
        } else {
            // only the heaviest mode exists beyond this range
            if (select != weightModes.length - 1) {
                select = weightModes.length - 1;
                if (save)
                    AppSetting.getInstance().putInt2(monthStr, select);
            }
        }
        return weightModes[select];
    }
}
