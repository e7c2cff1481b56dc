package com.solnevik.ironnote;

import android.os.Bundle;

import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.event.LogOverdueEvent;
import com.solnevik.ironnote.event.ReLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the tab container, the four bottom tabs and the start button.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * The login has expired: the me tab asks to log in again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOverdue(LogOverdueEvent event) {
        EventBus.getDefault().post(new ReLoginEvent());
    }
}
