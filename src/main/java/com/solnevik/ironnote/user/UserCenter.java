package com.solnevik.ironnote.user;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.ironnote.core.AppSetting;

public class UserCenter {

    private MutableLiveData<User> userLiveData = new MutableLiveData<>();
    /**
     * Runs on the first getInstance call. MutableLiveData.setValue must run on the main thread, so
     * that first call must too. Empty stored text means logged out (null user).
     */
    private UserCenter() {
        String u = AppSetting.getUserInfoData();
        if (!TextUtils.isEmpty(u)) {
            User user = JSONObject.parseObject(u, User.class);
            userLiveData.setValue(user);
        } else {
            userLiveData.setValue(null);
        }
    }

    private static class UserCenterInstanceHolder {
        private static UserCenter instance = new UserCenter();
    }

    public static UserCenter getInstance() {
        return UserCenterInstanceHolder.instance;
    }

    /**
     * Main thread only, because of setValue. Passing null logs out, and the null is still
     * serialized and handed to AppSetting.setUserInfoData.
     */
    public void setUser(User user) {
        userLiveData.setValue(user);
        String u = JSONObject.toJSONString(user);
        AppSetting.setUserInfoData(u);
    }

    public void observe(LifecycleOwner owner, Observer<User> observer) {
        userLiveData.observe(owner, observer);
    }

    public void observeForever(Observer<User> observer) {
        userLiveData.observeForever(observer);
    }

    public void removeObserver(Observer<User> observer) {
        userLiveData.removeObserver(observer);
    }

    public void removeObservers(LifecycleOwner owner) {
        userLiveData.removeObservers(owner);
    }

    public User getUser() {
        return userLiveData.getValue();
    }

    public boolean isLoggedIn() {
        return userLiveData.getValue() != null;
    }

    public void setPhone(String phone) {
        User user = getUser();
        user.Phone = phone;
        setUser(user);
    }

    /**
     * Changes the in-memory user only, with no observer notification and no AppSetting call.
     */
    public void setTrainingLastModificationTime(long time) {
        if (!isLoggedIn())
            return;
        User user = getUser();
        user.TrainingLastModificationTime = time;
    }

    /**
     * When logged out, the time goes to AppSetting.setLastMotionModifyTime instead of to a user. postValue may be called
     * from any thread, and observers get the change later on the main thread.
     */
    public void setMotionLastModificationTime(long time) {
        if (!isLoggedIn()){
            AppSetting.setLastMotionModifyTime(time);
            return;
        }
        User user = getUser();
        user.MotionLastModificationTime = time;
        userLiveData.postValue(getUser());
    }

    public void clearUser() {
        setUser(null);
    }
}
