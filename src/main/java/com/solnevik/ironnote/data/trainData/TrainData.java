/*
 * Models one training session as a fastjson bean: session fields and a list of motions, each with
 * its sets. It adds display helpers for titles, part names, feel labels and durations. Weights are
 * summed per set as weight times reps and converted between kg and pounds, and cardio motions
 * (body part 800) count no weight. canUpdate allows upload only when isUpdate is 0 and every
 * motion has a motion id. The record also serves as a child row of a grouped list through a
 * transient parent link.
 */
package com.solnevik.ironnote.data.trainData;

import android.text.TextUtils;

import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.IFastJSON;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.pages.trainrecord.AbstractGroupItem;
import com.solnevik.ironnote.pages.trainrecord.ChildItem;
import com.solnevik.ironnote.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainData implements IFastJSON, ChildItem {

    private static final long serialVersionUID = 8829975621220483374L;

    public int Id;

    public int LocalId;

    public int UserId;

    public String TrainName;

    public String BodyPartId;

    public String TotalTime;

    /**
     * Seconds since the epoch, as the multiplication in getFinishTimeSimpleString shows.
     */
    public long FinishTime;

    public int IsSavePlan;

    public int Feel = 2;// 1：状态不佳，2：一般般，其他：泵感十足

    /**
     * canUpdate accepts only 0, so with the default of 1 a new record cannot be uploaded until
     * this field is cleared.
     */
    public int isUpdate = 1;

    public long CreateTime;

    public List<TrainingDetailsBean> TrainingDetails;

    public long LastModificationTime;

    public boolean isDelete = false;

    public boolean createWithAgenda = false; // 是由备忘生成的么


    public TrainData() {
        IsSavePlan = 1;

    }


    public String getFeelString() {
        if (Feel == 1) {
            return "状态不佳";
        }
        if (Feel == 2) {
            return "一般般";
        }
        return "泵感十足";
    }

    /**
     * Names come back in order of first appearance, and ids that map to the same name appear once.
     * TrainingDetails must be non-null here.
     */
    public ArrayList<String> getNoDuplicateBodyPart() {
        ArrayList<String> ret = new ArrayList<>();

        for (int i = 0; i < TrainingDetails.size(); i++) {
            int bodyPartId = TrainingDetails.get(i).BodyPartId;
            String part = MotionManagerCenter.getBodyPartName(bodyPartId);
            if (!ret.contains(part)) {
                ret.add(part);
            }
        }
        return ret;
    }

    /**
     * Ids come back in order of first appearance; contains compares the boxed Integers by value.
     */
    public ArrayList<Integer> getNoDuplicateBodyPartId() {
        ArrayList<Integer> ret = new ArrayList<>();

        for (int i = 0; i < TrainingDetails.size(); i++) {
            int bodyPartId = TrainingDetails.get(i).BodyPartId;
            if (!ret.contains(bodyPartId)) {
                ret.add(bodyPartId);
            }
        }
        return ret;
    }

    /**
     * Joins part names with 、 and adds 部 to every name except 有氧; "" with no details, as a
     * deleted training has when it is uploaded. Example: 胸 and 有氧 give "胸部、有氧".
     */
    public String getTrainPart() {

        ArrayList<String> train = getNoDuplicateBodyPart();
        StringBuilder trainPart = new StringBuilder();
        for (int i = 0; i < train.size(); i++) {
            String bodyPart = train.get(i);
            trainPart.append(bodyPart);
            if (!"有氧".equals(bodyPart)) {
                trainPart.append("部");
            }
            trainPart.append("、");
        }
        // Each name is followed by 、, so the last character is cut off.
        return trainPart.length() == 0 ? "" : trainPart.substring(0, trainPart.length() - 1);
    }

    /**
     * TrainName wins when it is non-empty. Otherwise the title is built from part names, adding 部
     * to every name except 有氧. No parts gives 未知训练, 胸 gives 胸部训练, and 胸 with 有氧 gives 胸部、有氧训练.
     * Three or more parts show only the first two, as in 胸部、背部等部位训练.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(TrainName)) {
            return TrainName;
        }
        ArrayList<String> parts = getNoDuplicateBodyPart();
        StringBuilder ret = new StringBuilder();
        if (parts.size() == 0) {
            ret.append("未知");
        } else if (parts.size() == 1) {
            String bodyPart = parts.get(0);
            ret.append(bodyPart);
            if (!"有氧".equals(bodyPart)) {
                ret.append("部");
            }
        } else if (parts.size() == 2) {
            String bodyPart = parts.get(0);
            ret.append(bodyPart);
            if (!"有氧".equals(bodyPart)) {
                ret.append("部");
            }
            ret.append("、");
            bodyPart = parts.get(1);
            ret.append(bodyPart);
            if (!"有氧".equals(bodyPart)) {
                ret.append("部");
            }
        } else {
            String bodyPart = parts.get(0);
            ret.append(bodyPart);
            if (!"有氧".equals(bodyPart)) {
                ret.append("部");
            }
            ret.append("、");
            bodyPart = parts.get(1);
            ret.append(bodyPart);
            if (!"有氧".equals(bodyPart)) {
                ret.append("部");
            }
            ret.append("等");
            ret.append("部位");
        }
        ret.append("训练");
        return ret.toString();
    }


    /**
     * Expects "H:MM:SS". Any other number of fields gives 0, and a non-numeric field throws
     * NumberFormatException. Example: "1:02:05" gives 3600 + 120 + 5 = 3725.
     */
    public long getTotalTimeForSecond() {
        if (TextUtils.isEmpty(TotalTime)) {
            return 0;
        }
        long second = 0;
        String[] times = TotalTime.split(":");
        if (times.length == 3) {
            second += Integer.parseInt(times[0]) * 3600;
            second += Integer.parseInt(times[1]) * 60;
            second += Integer.parseInt(times[2]);
        }
        return second;
    }

    /**
     * Rounds to whole minutes and never returns less than 1, even for empty text. "0:10:31" gives
     * 11, "0:10:30" gives 10, and "0:00:20" gives 0, which is raised to 1.
     */
    public long getTotalTimeForMinute() {
        if (TextUtils.isEmpty(TotalTime)) {
            return 1;
        }
        long minute = 0;
        String[] times = TotalTime.split(":");
        if (times.length == 3) {
            minute += Integer.parseInt(times[0]) * 60;
            minute += Integer.parseInt(times[1]);
            if (Integer.parseInt(times[2]) > 30) { // 如果秒数超过 30 则增加一分钟
                minute +=  1;
            }
        }
        return minute == 0 ? 1 : minute;
    }

    /**
     * 仅有氧训练
     */
    public boolean justOxgenTrain() {
        // A session without motions is not counted as cardio only.
        if (TrainingDetails == null || TrainingDetails.isEmpty()) {
            return false;
        }
        for (int i = 0; i < TrainingDetails.size(); i++) {
            int type = TrainingDetails.get(i).getMotionType();
            if (type == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cardio motions add 0, so a cardio-only session weighs 0.
     */
    public float getTrainTotalWeight(String wantedUnit) {
        if (TrainingDetails == null || TrainingDetails.isEmpty()) {
            return 0;
        }
        float totalWeight = 0f;
        for (TrainingDetailsBean bean : this.TrainingDetails) {
            totalWeight += bean.getWeightTotal(wantedUnit);
        }
        return totalWeight;
    }

    /**
     * SimpleDateFormat formats with the default locale and time zone.
     */
    public String getFinishTimeSimpleString(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date();
        date.setTime(FinishTime * 1000);// 秒转毫秒
        return format.format(date);
    }

    /**
     * 获取第一个非有氧动作的第一组的单位，没有的话使用AppSetting中的单位
     */
    public String getUnit() {
        if (TrainingDetails == null || TrainingDetails.isEmpty()) {
            return AppSetting.getWeightUnitLabel();
        }
        for (int i = 0; i < TrainingDetails.size(); i++) {
            TrainingDetailsBean trainingDetails = TrainingDetails.get(i);
            // Null entries and strength motions without sets are skipped, and the first set of the
            // next strength motion is used instead.
            if (trainingDetails != null && trainingDetails.getMotionType() == 0) {
                if (trainingDetails.Data != null && !trainingDetails.Data.isEmpty()) {
                    return trainingDetails.Data.get(0).Unit;
                }
            }
        }
        return AppSetting.getWeightUnitLabel();
    }


    /**
     * One motion within a session, with its sets in Data.
     */
    public static class TrainingDetailsBean implements IFastJSON {
        public int _id;
        public int MotionId;
        public long FinishTime;
        public int ParentId;
        public String MotionName;
        public int BodyPartId;
        public int BodyPartDetailsId;
        public List<DataBean> Data;
        public String img;
        public String remark;

        /**
         * Body part 800 is cardio (1); every other part, unknown ids included, is strength (0).
         */
        public int getMotionType() {
            int type;
            if (BodyPartId == 800) {
                type = 1;
            } else {
                type = 0;
            }
            return type;
        }

        /**
         * Drops empty sets: strength sets need Num above 0, and cardio sets need Weight above 0.
         * Data is replaced by a new list, while null or empty Data is left as is.
         */
        public void filterValidData() {
            if (Data == null || Data.isEmpty()) {
                return;
            }

            List<DataBean> newData = new ArrayList<>();
            for (int i = 0; i < Data.size(); i++) {
                DataBean data = Data.get(i);
                if (getMotionType() == 0) {
                    if (data.Num > 0) {
                        newData.add(data);
                    }
                } else {
                    if (data.Weight > 0) {
                        newData.add(data);
                    }
                }
            }
            Data = newData;
        }

        @Override
        public TrainingDetailsBean clone() {
            // Deep copy: Data gets a new list of cloned sets, and null Data stays null.
            TrainingDetailsBean that = new TrainingDetailsBean();
            that._id = _id;
            that.MotionId = MotionId;
            that.FinishTime = FinishTime;
            that.ParentId = ParentId;
            that.MotionName = MotionName;
            that.BodyPartId = BodyPartId;
            that.BodyPartDetailsId = BodyPartDetailsId;
            that.img = img;
            that.remark = remark;
            if (this.Data != null) {
                that.Data = new ArrayList<>();
                for (int i = 0; i < this.Data.size(); i++) {
                    DataBean bean = this.Data.get(i);
                    that.Data.add(bean.clone());
                }
            }
            return that;
        }

        /**
         * Example: two sets of 20 kg × 10, asked for in "kg", give 200 + 200 = 400.
         */
        public float getWeightTotal(String unit) {
            int motionType = getMotionType();
            if (motionType != 0) {
                return 0f;
            }
            float weight = 0;
            if (this.Data != null && !this.Data.isEmpty()) {
                for (DataBean item : Data) {
                    float w = item.getWeight(unit);
                    weight += w;
                }
            }
            return weight;
        }

        public static class DataBean implements IFastJSON {
            public int Id;
            public int Group;
            public float Weight;
            public String Unit;
            public int Num;
            public long LastModificationTime;
            public long CreateTime;
            public boolean isComplete = true;

            /**
             * Returns the set's volume, Weight × Num, in the requested unit. Matching units
             * (case-insensitive) skip conversion. Otherwise a set stored in kg is converted to
             * pounds, and any other stored unit is treated as pounds and converted to kg. Both
             * unit and Unit must be non-null.
             */
            public float getWeight(String unit) {
                float weight;
                if (unit.equalsIgnoreCase(this.Unit)) {
                    weight = Weight * this.Num;
                } else {
                    if (this.Unit.equalsIgnoreCase("kg")) {
                        weight = Utils.kgToPounds(Weight) * this.Num;
                    } else {
                        weight = Utils.poundsToKg(Weight) * this.Num;
                    }
                }
                return weight;
            }

            /**
             * Uses the same conversion as getWeight but does not multiply by Num.
             */
            public float getWeightSingle(String unit) {
                float weight;
                if (unit.equalsIgnoreCase(this.Unit)) {
                    weight = Weight;
                } else {
                    if (this.Unit.equalsIgnoreCase("kg")) {
                        weight = Utils.kgToPounds(Weight);
                    } else {
                        weight = Utils.poundsToKg(Weight);
                    }
                }
                return weight;
            }

            @Override
            public DataBean clone() {
                DataBean that = new DataBean();
                that.Id = Id;
                that.Group = Group;
                that.Weight = Weight;
                that.Unit = Unit;
                that.Num = Num;
                that.CreateTime = CreateTime;
                that.LastModificationTime = LastModificationTime;
                return that;
            }
        }
    }

    /**
     * Unlike getFinishTimeSimpleString, this takes milliseconds and does no conversion.
     */
    public static String getFinishDateString(String format, long FinishTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(FinishTime));
    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Transient, so serialization skips this back-reference to the group; it stays null until
     * setParent is called.
     */
    private transient AbstractGroupItem parent = null;

    @Override
    public AbstractGroupItem getParent() {
        return parent;
    }

    public void setParent(AbstractGroupItem parent) {
        this.parent = parent;
    }

    /**
     * 判断该次训练内所有的动作数据可以上传
     */
    public boolean canUpdate() {
        // Any value other than 0 blocks upload. A session with no motions passes, but a single
        // motion whose MotionId is still 0 blocks the whole session.
        if (this.isUpdate != 0) {
            return false;
        }
        if (this.TrainingDetails == null || this.TrainingDetails.isEmpty()) {
            return true;
        }
        for (int i = 0; i < this.TrainingDetails.size(); i++) {
            TrainingDetailsBean detailsBean = this.TrainingDetails.get(i);
            if (detailsBean.MotionId == 0) {
                return false;
            }
        }
        return true;
    }
}
