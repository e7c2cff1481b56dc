/*
 * Holds one exercise motion's fields, most of them named after the motion table's columns, and
 * clone builds a separate copy of it field by field.
 */
package com.solnevik.ironnote.data.partConfig;

import com.solnevik.ironnote.core.IFastJSON;

public class Motion implements IFastJSON{

    public int     localId;
    public int     Id;
    public int     BodyPartId;
    public int     BodyPartDetailsId;
    public String  Name;
    public long    CreateTime;
    public boolean IsDeleted;
    public boolean IsCustom;
    public boolean isUpdate = true;
    public boolean IsCommon;
    public long    OftenUseTime;

    @Override
    public Motion clone() {
        Motion motion = new Motion();
        motion.localId = localId;
        motion.Id = Id;
        motion.BodyPartId = BodyPartId;
        motion.BodyPartDetailsId = BodyPartDetailsId;
        motion.Name = Name;
        motion.CreateTime = CreateTime;
        motion.IsDeleted = IsDeleted;
        motion.IsCustom = IsCustom;
        motion.IsCommon = IsCommon;
        motion.isUpdate = isUpdate;
        motion.OftenUseTime = OftenUseTime;
        return motion;
    }

    public boolean isAerobic() {
        // 800 is the body part id of aerobic exercise
        return BodyPartId == 800;
    }

}
