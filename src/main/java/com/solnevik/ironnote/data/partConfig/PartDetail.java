/*
 * Plain holder for one body-part detail row, with fields named after that table's columns.
 */
package com.solnevik.ironnote.data.partConfig;

import com.solnevik.ironnote.core.IFastJSON;

public class PartDetail implements IFastJSON {
    public int     Id;
    public int     BodyPartId;
    public String  Name;
    public int     Sort;
    public long    CreateTime;
    public boolean IsDeleted;

}
