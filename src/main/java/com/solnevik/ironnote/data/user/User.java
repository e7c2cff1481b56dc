/*
 * Stores the user profile and membership fields that UserCenter keeps as JSON. getName picks a
 * display name, and getMemberEndTime formats the membership end time.
 */
package com.solnevik.ironnote.data.user;

import android.text.TextUtils;

import com.solnevik.ironnote.core.IFastJSON;

import java.text.SimpleDateFormat;
import java.util.Date;

public class User implements IFastJSON {
    public String HeadImg;
    public String NickName;
    public String Phone;
    public String OpenId;

    public String Unionid;
    public long Sex;
    public int Id;
    public String LoginToken;

    public long TrainingLastModificationTime;
    public long MotionLastModificationTime;

    //会员信息

    public boolean isMember;

    public long endTime;

    public int type;


    /**
     * Takes the first non-empty value of NickName, Phone and OpenId. If all three are empty, it
     * returns OpenId as it is, which may be null or empty.
     */
    public String getName() {
        String name = NickName;
        if (TextUtils.isEmpty(name)) {
            name = Phone;
        }
        if (TextUtils.isEmpty(name)) {
            name = OpenId;
        }
        return name;
    }

    /**
     * endTime is passed straight to Date, so it is read as epoch milliseconds. A null or empty
     * format falls back to "yyyy.MM.dd".
     */
    public String getMemberEndTime(String format) {
        if (TextUtils.isEmpty(format)) format = "yyyy.MM.dd";
        return new SimpleDateFormat(format).format(new Date(endTime));
    }
}
