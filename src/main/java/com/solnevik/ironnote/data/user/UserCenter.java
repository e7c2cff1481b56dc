/*
 * Keeps the current user process-wide in a MutableLiveData. The user is restored from AppSetting's
 * saved JSON when the singleton is built and written back on every setUser or postUser. Callers
 * observe changes and treat a non-null value as logged in. The field setters change the current
 * User object in place and republish it. refreshMemberInfo fetches membership data from Api and
 * merges it into the same object.
 */
package com.solnevik.ironnote.data.user;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.sync.Api;

/**
 * 用户中心
 */
public class UserCenter {

    /**
     * Runs once, through the holder class. The currentUser field initializer runs before this
     * body, so setValue here is valid even though the field is declared below. LiveData.setValue
     * requires the main thread, so the first getInstance call must happen there.
     */
    private UserCenter() {
        String userDataString = AppSetting.getUserInfoData();
        if (!TextUtils.isEmpty(userDataString))
            currentUser.setValue(JSONObject.parseObject(userDataString, User.class));
        else
            currentUser.setValue(null);
    }

    private MutableLiveData<User> currentUser = new MutableLiveData<>();


    public static UserCenter getInstance() {
        return UserCenterInstanceHolder.INSTANCE;
    }

    /**
     * Main-thread only. The value and the saved JSON change immediately.
     */
    public void setUser(User user) {
        currentUser.setValue(user);
        AppSetting.setUserInfoData(JSONObject.toJSONString(user));
    }

    /**
     * Usable from any thread. LiveData delivers the value later, so getUser right after this call
     * can still return the previous user, although AppSetting is already updated.
     */
    public void postUser(User user) {
        currentUser.postValue(user);
        AppSetting.setUserInfoData(JSONObject.toJSONString(user));
    }

    public void observeUser(LifecycleOwner lifecycleOwner,
                            Observer<User> userObserver) {
        currentUser.observe(lifecycleOwner, userObserver);
    }

    public void observeUserForever(Observer<User> userObserver) {
        currentUser.observeForever(userObserver);
    }

    public void removeUserObserver(Observer<User> userObserver) {
        currentUser.removeObserver(userObserver);
    }

    public void removeUserObservers(LifecycleOwner lifecycleOwner) {
        currentUser.removeObservers(lifecycleOwner);
    }

    public User getUser() {
        return currentUser.getValue();
    }

    /**
     * Logged in means the LiveData currently holds a non-null User.
     */
    public boolean isLoggedIn() {
        return currentUser.getValue() != null;
    }

    /**
     * 设置手机号
     *
     * @param phone 手机号
     */
    public void setPhone(String phone) {

        // getUser is null when logged out, so a user must be logged in before calling this.
        User user = getUser();

        user.Phone = phone;

        setUser(user);

    }

    /**
     * 设置训练数据更新时间
     *
     * @param lastTime 最后的更新时间
     */
    public void setTrainingLastModificationTime(long lastTime) {
        if (!isLoggedIn()) return;
        // Changes the stored instance in place, then republishes that same object, so observers
        // get the identical reference.
        getUser().TrainingLastModificationTime = lastTime;
        postUser(getUser());
    }

    /**
     * 设置动作更新时间
     *
     * @param lastTime 最后的更新时间
     */
    public void setMotionLastModificationTime(long lastTime) {
        if (!isLoggedIn()) {
            // With no user, the motion time is kept in AppSetting instead.
            AppSetting.setLastMotionModifyTime(lastTime);
        } else {
            getUser().MotionLastModificationTime = lastTime;
            postUser(getUser());
        }

    }

    /**
     * 清空用户本地数据
     */
    public void clearUser() {
        setUser(null);
    }

    /**
     * 刷新会员信息
     */
    public void refreshMemberInfo() {
        if (!isLoggedIn()) return;
        // The response is handled in handleResponse, which re-reads the current user at that
        // moment.
        Api.getVipMemberInfo().observe(new Observer<HttpResp<JSONObject>>() {
            @Override
            public void onChanged(@Nullable HttpResp<JSONObject> resp) {
                handleResponse(resp);
            }

            public void handleResponse(@Nullable HttpResp<JSONObject> resp) {
                if (resp != null && resp.success && resp.data != null) {
                    // The user is updated only on transport success, a non-null body, a body
                    // status of 200 and a non-null "data" object. Every other response leaves the
                    // user unchanged.
                    if (resp.data.getIntValue("status") != 200) return;
                    JSONObject data = resp.data.getJSONObject("data");
                    if (data != null) {
                        User user = getUser();
                        // A logout between the request and the response ends here without change.
                        if (user == null) return;
                        user.endTime = data.getLongValue("endTime");
                        user.isMember = data.getBooleanValue("isMember");
                        user.type = data.getIntValue("type");
                        setUser(user);
                    }

                }
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class UserCenterInstanceHolder {
        private static UserCenter INSTANCE = new UserCenter();
    }
}
