/*
 * Maps each red point key to a LiveData created on the first observe or set for that key. A value
 * set before anyone observes is therefore kept and delivered once a view starts observing.
 * postValue lets any thread set a count, and the latest value reaches active observers on the main
 * thread.
 */
package com.solnevik.ironnote.core;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import java.util.HashMap;

/**
 * One observable value per red point key; views observe it for as long as their owner lives.
 */
public class RedPointHelper {
    private static final RedPointHelper INSTANCE = new RedPointHelper();
    private final HashMap<String, MutableLiveData<Object>> points = new HashMap<>();

    public static RedPointHelper getInstance() {
        return INSTANCE;
    }

    private MutableLiveData<Object> point(String key) {
        MutableLiveData<Object> data = points.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            points.put(key, data);
        }
        return data;
    }

    public void observeRedPoint(String key, LifecycleOwner owner, Observer observer) {
        point(key).observe(owner, observer);
    }

    public void setRedPointValue(String key, Object value) {
        point(key).postValue(value);
    }
}
