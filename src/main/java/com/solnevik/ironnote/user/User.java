/*
 * Plain data holder for one user's account: identity fields, login token, last-sync times for
 * training and motion data, and a display-name fallback.
 */
package com.solnevik.ironnote.user;

import android.text.TextUtils;

import com.solnevik.ironnote.core.IFastJSON;

public class User implements IFastJSON {
    /**
     * 唯一标识
     */
    public int Id;
    public long TrainingLastModificationTime; // 上次同步训练的时间
    public long MotionLastModificationTime;  // 上次同步动作的时间

    public String LoginToken;  // 用来登录的token

    public long Sex;
    public String NickName;
    public String HeadImg;

    public String Unionid;
    public String OpenId;
    public String Phone;

    /**
     * Tries NickName, then Phone, then OpenId, moving on when the current one is empty; OpenId is
     * returned as is, so the result can still be null or empty.
     */
    public String getName() {
        String nickname = NickName;
        if (TextUtils.isEmpty(nickname))
            nickname = Phone;
        if (TextUtils.isEmpty(nickname))
            nickname = OpenId;
        return nickname;
    }
}
