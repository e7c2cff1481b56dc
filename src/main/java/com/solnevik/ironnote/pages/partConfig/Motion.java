/*
 * Plain data holder for one exercise motion. It links the motion to a body part and a body-part
 * detail and carries deletion, custom and update flags; clone returns a field-by-field copy.
 */
package com.solnevik.ironnote.pages.partConfig;

import com.solnevik.ironnote.core.IFastJSON;

public class Motion implements IFastJSON{

    public int localId;

    public int     Id;
    public int     BodyPartId;
    public int     BodyPartDetailsId;
    public String  Name;
    public long    CreateTime;
    public boolean IsDeleted;
    public boolean IsCustom;
    /**
     * Starts true for every new instance, and clone carries the current value over.
     */
    public boolean isUpdate = true;

    @Override
    public Motion clone() {
        Motion motion = new Motion();
        motion.localId = this.localId;
        motion.Id = this.Id;
        motion.BodyPartId = this.BodyPartId;
        motion.BodyPartDetailsId = this.BodyPartDetailsId;
        motion.Name = this.Name;
        motion.CreateTime = this.CreateTime;
        motion.IsDeleted = this.IsDeleted;
        motion.IsCustom = this.IsCustom;
        motion.isUpdate = this.isUpdate;
        return motion;
    }
}
