package com.solnevik.ironnote;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.core.RedPointHelper;
import com.solnevik.ironnote.core.push.PushMessageHandler;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.dialog.PrivacyProtocolDialog;
import com.solnevik.ironnote.event.LogOverdueEvent;
import com.solnevik.ironnote.event.ReLoginEvent;
import com.solnevik.ironnote.views.MainStartHelper;
import com.solnevik.ironnote.views.nav.TabHelper;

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
        ViewGroup root = findViewById(R.id.main_root);
        new TabHelper(this, root);
        new MainStartHelper(this, root, findViewById(R.id.nav_start));
        if (!PrivacyProtocolDialog.isPrivacyAgreed()) {
            PrivacyProtocolDialog.showPrivacyDialog(this);
        }
        openJump(getIntent());
        // Body parts and motions (and, logged in, what changed since the marks) come from the server.
        SyncCenter.startImmediateSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMessageCount();
    }

    /**
     * The me tab's red point shows the count of messages newer than the last one read.
     */
    private void refreshMessageCount() {
        if (!UserCenter.getInstance().isLoggedIn()) return;
        Api.getNewMessageCount().observe(new Observer<HttpResp<JSONObject>>() {
            @Override
            public void onChanged(@Nullable HttpResp<JSONObject> resp) {
                if (resp != null && resp.success && resp.data != null && resp.data.getIntValue("status") == 200) {
                    RedPointHelper.getInstance().setRedPointValue("message_point", resp.data.getIntValue("data"));
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openJump(intent);
    }

    /**
     * A push message that relaunched the app opens its page.
     */
    private void openJump(Intent intent) {
        Bundle jump = intent.getBundleExtra("jump");
        if (jump != null) {
            PushMessageHandler.dispatchMessage2(jump);
        }
    }

    /**
     * The login has expired: the me tab asks to log in again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOverdue(LogOverdueEvent event) {
        EventBus.getDefault().post(new ReLoginEvent());
    }
}
