/*
 * Drives the profile tab: it shows the signed-in user, the unread message badge, the weight unit
 * and the membership entry. Taps on these views lead to other screens, web pages, sharing, WeChat
 * login and logout. onViewCreated binds the views and then starts observers on the user, the
 * red-point counter, the member-entry flag and the event bus, and each observer updates the views
 * when its data changes. Logout and ReLoginEvent feed back into the same login and user paths.
 * Becoming visible may also prompt the user to turn on notifications, limited by counters kept in
 * AppSetting.
 */
package com.solnevik.ironnote.pages.me;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseFragment;
import com.solnevik.ironnote.core.RedPointHelper;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.user.User;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.Loding;
import com.solnevik.ironnote.dialog.OpenNitifyDialog;
import com.solnevik.ironnote.event.LogoutEvent;
import com.solnevik.ironnote.event.ReLoginEvent;
import com.solnevik.ironnote.event.UnitChangeEvent;
import com.solnevik.ironnote.share.ShareEventTrackerExpand;
import com.solnevik.ironnote.share.ShareHelper;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.LoginUtil;
import com.solnevik.ironnote.utils.Utils;
import com.solnevik.ironnote.web.URLFormatter;
import com.solnevik.ironnote.web.WebBuilder;
import com.solnevik.util.AppUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {
    private static final String TAG = "MeTabFragment";

    /**
     * Created on the first login attempt and reused by later attempts.
     */
    private Loding loadingDialog;

    ImageView mHeadView;
    TextView mToast1;
    TextView mToast2;
    TextView mUnit;
    TextView mMessageCount;
    View mMemberEnter;
    View mVipLog;
    FrameLayout mLogOut;
    FrameLayout mShareApp;
    ViewGroup mFeedBack;
    FrameLayout mAbout;
    LinearLayout mWeightSwitch;
    FrameLayout mMessageEnter;
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.tab_me_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        observeData();
        // Shows the unread count when it is a positive Integer, e.g. 3 shows "3"; zero or less
        // hides the badge but keeps its space, and values of other types are ignored.
        RedPointHelper.getInstance().observeRedPoint("message_point", this, new Observer() {
            @Override
            public void onChanged(Object value) {
                if (value instanceof Integer) {
                    if ((int) value > 0) {
                        mMessageCount.setVisibility(View.VISIBLE);
                        mMessageCount.setText(String.valueOf(value));
                    } else {
                        mMessageCount.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public void observeData() {
        // The cast requires the fragment to be hosted by MainActivity; another host would throw
        // ClassCastException.
        UserCenter.getInstance().observeUser((MainActivity) getContext(), new Observer<User>() {
            @Override
            public void onChanged(User value) {
                onUserChanged(value);
            }

            public void onUserChanged(User user) {
                updateUserView(user);
            }
        });
        refreshUnit();
        try {
            // EventBus throws when the same subscriber registers twice, which can happen if
            // onViewCreated runs again for this fragment instance; the exception is printed and
            // ignored.
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Api.isOpenMemberVip().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                onMemberStatusChanged((HttpResp<JSONObject>) value);
            }

            public void onMemberStatusChanged(HttpResp<JSONObject> respModel) {
                // A failed, empty or unsuccessful response leaves the stored flag and the entry
                // visibility as they are.
                if (respModel != null && respModel.success && respModel.data != null) {
                    boolean isOpen = respModel.data.getBooleanValue("data");
                    // Only a change is stored and applied, so the impression event is sent once
                    // per switch to open rather than on every response.
                    if (AppSetting.isMemberEnterOpen() != isOpen) {
                        AppSetting.setMemberEnterOpen(isOpen);
                        mMemberEnter.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                        if (isOpen) Analytics.sendEvent("Vip.entr.IM", null, new String[0]);
                    }
                }
            }
        });
        // Applies the cached flag at once so the entry is right before the server answers; the
        // observer above corrects it if the answer differs.
        if (AppSetting.isMemberEnterOpen()) {
            Analytics.sendEvent("Vip.entr.IM", null, new String[0]);
            mMemberEnter.setVisibility(View.VISIBLE);
        } else {
            mMemberEnter.setVisibility(View.GONE);
        }
    }

    private void updateUserView(User user) {
        // Reset first so the member badge shows only when the member branch below sets it.
        mVipLog.setVisibility(View.INVISIBLE);
        // A null user means signed out: default image, fixed placeholder texts and no logout
        // button.
        if (user == null) {
            mHeadView.setImageResource(R.drawable.fx_wechat_icon);
            mToast2.setVisibility(View.VISIBLE);
            mLogOut.setVisibility(View.GONE);
            mToast1.setText("\u70b9\u51fb\u767b\u5f55");
            mToast2.setText("\u8bad\u7ec3\u8bb0\u5f55\u6c38\u4e0d\u4e22\u5931");
        } else {
            mLogOut.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).asBitmap().load(user.HeadImg)
                    .into(mHeadView);
            mToast1.setText(user.getName());
            // Type 0 shows only the name line; any other type shows a second line holding either
            // the formatted member end time or a fixed text.
            if (user.type == 0) {
                mToast2.setVisibility(View.GONE);
            } else {
                mToast2.setVisibility(View.VISIBLE);
                if (user.isMember) {
                    mToast2.setText(String.format("%s\u5230\u671f", user.getMemberEndTime("")));
                    mVipLog.setVisibility(View.VISIBLE);
                } else {
                    mToast2.setText("PRO\u4f1a\u5458\u5df2\u5230\u671f");
                }
            }
        }
    }

    private void refreshUnit() {
        int unit = AppSetting.getWeightUnit();
        // Unit 0 is shown as kilograms; every other value is shown as pounds.
        mUnit.setText(unit == 0 ? "\u516c\u65a4 kg" : "\u78c5 lb");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_view:
            case R.id.toast1:
                // Tapping the avatar or name starts login only when signed out; when signed in it
                // does nothing.
                if(UserCenter.getInstance().isLoggedIn()){
                    return;
                }
                Analytics.sendEvent("Mine.login.CK", null, new String[0]);
                showLogin(getContext());
                break;
            case R.id.weight_switch:
                Analytics.sendEvent("Mine.unit.CK", null, new String[0]);
                startActivity(new Intent(getContext(), UnitChangeActivity.class));
                break;
            case R.id.pro_enter:
                Analytics.sendEvent("Vip.entr.CK", null, new String[0]);
                startActivity(new Intent(getContext(), MemberCenterActivity.class));
                break;
            case R.id.share_app:
                Analytics.sendEvent("Mine.share.CK", null, new String[0]);
                ShareHelper.shareApp((Activity) getContext(), new ShareEventTrackerExpand() {
                    @Override
                    public void reportEvent(String eventType) {
                        super.reportEvent(eventType);
                        // Only the two WeChat targets get their own event; other share targets
                        // report only through the base tracker.
                        if (eventType.equalsIgnoreCase(SHARE_MEDIA.WEIXIN.toString())) {
                            Analytics.sendEvent("Mine.share.friends.CK", null, new String[0]);
                        } else if (eventType.equalsIgnoreCase(SHARE_MEDIA.WEIXIN_CIRCLE.toString())) {
                            Analytics.sendEvent("Mine.share.moments.CK", null, new String[0]);
                        }
                    }
                });
                break;
            case R.id.feed_back:
                Analytics.sendEvent("Mine.feedback.CK", null, new String[0]);
                HashMap<String, String> hashMap = new HashMap<>();
                // The map keys match the bracketed placeholders in the URL, which URLFormatter
                // fills in; the push token is always sent empty.
                hashMap.put("PUSHTOKEN", "");
                hashMap.put("APPVER", String.valueOf(AppUtil.getVersionCode(getContext())));
                hashMap.put("OSVER", AppUtil.getOsVersion());
                hashMap.put("DEVICETYPE", android.os.Build.MODEL);
                hashMap.put("APPID", "YOUR_FEEDBACK_APP_ID");
                hashMap.put("DEVICEID", AppSetting.getDevicesId());
                //拼接Url
                String url = "https://feedback.example/feedback_new/android.html" + "?" + "appid=[APPID]&deviceId=[DEVICEID]&pushToken=[PUSHTOKEN]&appver=[APPVER]&osver=[OSVER]&deviceType=[devicetype]";
                WebBuilder.create().setUrl(URLFormatter.format(url, hashMap)).setTitle("\u610f\u89c1\u53cd\u9988").setFixTitle(true)
                        .open(getContext());
                break;
            case R.id.about:
                Analytics.sendEvent("Mine.about.CK", null, new String[0]);
                WebBuilder.create().setUrl("https://app.example/index.html?av=" + AppUtil.getVersionName(getContext()))
                        .setTitle("\u5173\u4e8e\u5065\u8eab\u7b14\u8bb0").setFixTitle(true).open(getContext());
                break;
            case R.id.log_out:
                Analytics.sendEvent("Mine.logout.CK", null, new String[0]);
                confirmLogout();
                break;
            case R.id.message_enter:
                Analytics.sendEvent("Message.entr.CK", null, new String[0]);
                startActivity(new Intent(getContext(), MessageCenterActivity.class));
                // Opening the message center clears the unread counter, which hides the badge
                // through the observer set in onViewCreated.
                RedPointHelper.getInstance().setRedPointValue("message_point", 0);
                break;
            case R.id.add_history_train:
                Analytics.sendEvent("History.add.entr.CK", null, new String[0]);
                // isLoggedIn is checked first so getUser is not dereferenced when signed out;
                // signed-out users and non-members both go to the member center.
                if(UserCenter.getInstance().isLoggedIn()&&UserCenter.getInstance().getUser().isMember){
                    startActivity(new Intent(getContext(), AddHistoryTrainActivity.class));
                }else{
                    startActivity(new Intent(getContext(), MemberCenterActivity.class));
                }
                break;
        }
    }

    private void confirmLogout() {
        // Does nothing when signed out, which also means logout below always finds a user to read
        // the token from.
        if(!UserCenter.getInstance().isLoggedIn()){
            return ;
        }
        new ConfirmDialog(getContext()).setWord("\u9000\u51fa\u767b\u5f55\u540e\uff0c\u672c\u5730\u6570\u636e\u5b58\u5728\u4e22\u5931\u98ce\u9669").setButtonTexts("\u786e\u8ba4\u9000\u51fa", "\u53d6\u6d88")
                .setListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onCancel() {
                        logout();
                    }

                    @Override
                    public void onConfirm() {
                    }
                }).show();
    }

    private void logout(){
        LoginUtil.clearWeixinAuth(getActivity());
        // The token must be read before the user is cleared, since afterwards getUser no longer
        // returns it.
        String token = UserCenter.getInstance().getUser().LoginToken;
        UserCenter.getInstance().setUser(null);
        // Local data is reloaded and LogoutEvent posted before the server call, so the app
        // switches to the signed-out state without waiting for the network.
        SyncCenter.reloadLocalData();
        EventBus.getDefault().post(new LogoutEvent());
        // The server response is observed but not acted on.
        Api.logout(token).observe(getActivity(), new Observer() {
            @Override
            public void onChanged(Object value) {
                onLogoutResult((HttpResp<JSONObject>) value);
            }

            public void onLogoutResult(HttpResp<JSONObject> value) {

            }
        });
    }


    /**
     * Runs on the main thread so the unit label can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnitChangeEvent event) {
        if (event != null) refreshUnit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReLoginEvent event) {
        // Starts the login flow when another part of the app posts ReLoginEvent.
        if (event != null) showLogin(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on each change to visible, so the check repeats every time the tab is shown; the
        // daily and total limits keep the prompt from reappearing too often.
        if (isVisibleToUser) {
            promptEnableNotifications();
        }
    }

    // Asks to enable notifications at most once a day and at most three times in total
    private void promptEnableNotifications() {
        // Nothing to ask when notifications are already on; this returns before any counter is
        // touched.
        if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) return;
        String lastDay = AppSetting.getInstance().getString("last_push_open_show_day", "");
        String day = Utils.formatDate("yyyyMMdd");
        if(day.equals(lastDay)){
            return;
        }
        int count = AppSetting.getInstance().getInt("push_open_show_count",0);
        if(count>=3){
            return;
        }
        // The day and count are saved before the dialog shows, so a dismissed prompt still counts;
        // e.g. a count of 2 becomes 3, and no later day shows it again.
        AppSetting.getInstance().putString2("last_push_open_show_day",day);
        AppSetting.getInstance().putInt2("push_open_show_count",++count);
        new OpenNitifyDialog(getContext()).setListener(new OpenNitifyDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                // Android O and later take the package in EXTRA_APP_PACKAGE, while Lollipop
                // through N need the app_package and app_uid extras instead; older versions fall
                // back to the app details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", getContext().getPackageName());
                    intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                } else {
                    // Below KitKat the app details screen is opened in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                }
                startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    private void showLogin(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new Loding(context);
        }
        loadingDialog.setMessage("\u767b\u5f55\u4e2d...");
        loadingDialog.show();
        LoginUtil.loginWithWeixin(getActivity(), new LoginUtil.LoginCallBack() {
            @Override
            public void onLoginResult(boolean successed, String msg) {
                // A dialog that is null or already closed means the result is no longer awaited,
                // so it is dropped.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    return;
                }
                String message;
                if (successed) {
                    message = "\u767b\u5f55\u6210\u529f";
                } else {
                    // On failure the message from LoginUtil is shown as is.
                    message = msg;
                }
                loadingDialog.setMessage(message);
                // The result message stays visible for one second before the dialog closes.
                loadingDialog.dismissAfterDelay(1000L);
            }
        });
    }
}
