/*
 * Inflates each subclass's layout into the container without attaching it, since the fragment
 * manager attaches the view itself. Registers with EventBus in onCreate, using BaseActivity's
 * reflective check so that only classes with @Subscribe methods register. Unregisters in
 * onDestroy, so events arrive for the fragment's whole life, including while its view is
 * destroyed.
 */
package com.solnevik.ironnote.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * A fragment that inflates its layout and receives EventBus events when it subscribes to any.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseActivity.hasSubscriber(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
