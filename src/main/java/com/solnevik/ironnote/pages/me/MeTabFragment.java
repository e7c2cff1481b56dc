/*
 * Runs the profile tab. It shows either the signed-in user's avatar and name or the login prompts,
 * shows the chosen weight unit, and handles the about, feedback, unit, share and logout entries.
 * Login has two stages: a WeChat profile request through UMShareAPI, whose map is packed into a
 * JSON body, and then a server login whose reply is merged into that body, turned into a User,
 * stored in UserCenter, and followed by a sync download. The header is redrawn by the UserCenter
 * observer, so login and logout only set the user. A single loadingDialog covers the whole login
 * flow, and whichever callback ends the flow closes it with a result message.
 */
package com.solnevik.ironnote.pages.me;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseFragment;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.Loding;
import com.solnevik.ironnote.event.LogoutEvent;
import com.solnevik.ironnote.event.ReLoginEvent;
import com.solnevik.ironnote.event.UnitChangeEvent;
import com.solnevik.ironnote.pages.sync.Api;
import com.solnevik.ironnote.pages.sync.SyncCenter;
import com.solnevik.ironnote.share.ShareEventTrackerExpand;
import com.solnevik.ironnote.share.ShareHelper;
import com.solnevik.ironnote.user.User;
import com.solnevik.ironnote.user.UserCenter;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.web.URLFormatter;
import com.solnevik.ironnote.web.WebBuilder;
import com.solnevik.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeTabFragment extends BaseFragment {

    /**
     * Tag for the debug logs written by the callbacks that remove an existing WeChat
     * authorization.
     */
    private static final String TAG = "MeTabFragment";
    @BindView(R.id.head_view)
    ImageView mHeadView;
    @BindView(R.id.toast1)
    TextView mToast1;
    @BindView(R.id.toast2)
    TextView mToast2;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.weight_switch)
    LinearLayout mWeightSwitch;
    @BindView(R.id.share_app)
    FrameLayout mShareApp;
    @BindView(R.id.feed_back)
    LinearLayout mFeedBack;
    @BindView(R.id.about)
    FrameLayout mAbout;
    @BindView(R.id.log_out)
    TextView mLogOut;
    @BindView(R.id.unit)
    TextView mUnit;
    /**
     * Saved in onCreateView and released in onDestroyView, so view fields are cleared when the
     * view goes away.
     */
    Unbinder unbinder;

    /**
     * Created on the first login and reused after that. Every path that ends the login flow closes
     * it only while it is still showing.
     */
    private Loding loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.tab_me_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The view's lifecycle is passed as lifecycle owner. Every user change, including null after
        // logout, goes through updateUserView.
        UserCenter.getInstance().observe(getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(@Nullable User user) {
                updateUserView(user);
            }
        });

        // The unit text is set once here. Later changes arrive through UnitChangeEvent.
        updateUnitText();

    }

    /**
     * Switches the header between two states. With null it shows the default icon and the login
     * prompts and hides the name and the logout button. With a user it does the reverse and fills
     * in the avatar and the name.
     */
    private void updateUserView(User mUser) {
        if (mUser == null) {
            mHeadView.setImageResource(R.drawable.fx_wechat_icon);
            mNickName.setVisibility(View.GONE);
            mToast1.setVisibility(View.VISIBLE);
            mToast2.setVisibility(View.VISIBLE);
            mLogOut.setVisibility(View.GONE);
        } else {
            mNickName.setVisibility(View.VISIBLE);
            mToast1.setVisibility(View.GONE);
            mToast2.setVisibility(View.GONE);
            mLogOut.setVisibility(View.VISIBLE);
            // Glide is bound to this fragment, so the avatar load follows the fragment's
            // lifecycle.
            Glide.with(this).asBitmap().load(mUser.HeadImg)
                    .into(mHeadView);
            mNickName.setText(mUser.getName());
        }
    }

    private void updateUnitText() {
        // A stored unit of 0 shows kilograms. Any other value shows pounds, so 1 gives the pound
        // label.
        int unit = AppSetting.getWeightUnit();
        mUnit.setText(unit == 0 ? "公斤 kg" : "磅 lb");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The returned Unbinder is kept so onDestroyView can drop the view references and click
        // listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is destroyed, no field points to a stale view. A second unbind on the
        // same binding throws.
        unbinder.unbind();
    }

    @OnClick({R.id.about, R.id.feed_back, R.id.head_view, R.id.toast1, R.id.log_out
            , R.id.weight_switch, R.id.share_app})
    public void onViewClicked(View view) {
        // All seven ids in the annotation arrive here. Each branch records its own analytics event
        // before it acts.
        switch (view.getId()) {
            case R.id.about:
                // 关于
                Analytics.onEvent("Mine.about.CK", null);
                // The app version name is appended as the av query parameter, so the page can tell
                // which build opened it.
                WebBuilder.create()
                        .url("https://about.example/index.html?av=" + AppUtil.getVersionName(getContext()))
                        .title("关于IRON NOTE")
                        .showShare(false)
                        .open(getContext());
                break;
            case R.id.feed_back:
                // 意见反馈
                Analytics.onEvent("Mine.feedback.CK", null);
                // The keys match the bracketed names in the template below, and the map and the
                // template go to URLFormatter.format together. PUSHTOKEN is always sent empty.
                Map<String, String> keyValues = new HashMap<>();
                keyValues.put("PUSHTOKEN", "");
                keyValues.put("APPVER", String.valueOf(AppUtil.getVersionCode(getContext())));
                keyValues.put("OSVER", AppUtil.getOsVersion());
                keyValues.put("DEVICETYPE", Build.MODEL);
                keyValues.put("APPID", "FEEDBACK_APP_ID");
                keyValues.put("DEVICEID", AppSetting.getDeviceId());
                String url = "https://feedback.example/feedback/android.html?appid=[APPID]&deviceId=[DEVICEID]&pushToken=[PUSHTOKEN]&appver=[APPVER]&osver=[OSVER]&deviceType=[devicetype]";
                url = URLFormatter.format(url, keyValues);

                WebBuilder.create()
                        .url(url)
                        .title("意见反馈")
                        .showShare(false)
                        .open(getContext());
                break;
            // The avatar and the first prompt share the login path. When a user is already logged
            // in, the click is ignored and no analytics event is recorded.
            case R.id.head_view:
            case R.id.toast1:
                // 头像/登录
                if (UserCenter.getInstance().isLoggedIn()) {
                    return;
                }
                Analytics.onEvent("Mine.login.CK", null);
                login(getContext());
                break;
            case R.id.log_out:
                // 退出登录
                Analytics.onEvent("Mine.logout.CK", null);
                confirmLogout();
                break;
            case R.id.weight_switch:
                // 重量单位切换
                Analytics.onEvent("Mine.unit.CK", null);
                startActivity(new Intent(getContext(), UnitChangeActivity.class));
                break;
            case R.id.share_app:
                // 分享应用
                Analytics.onEvent("Mine.share.CK", null);
                // These defaults can each be replaced by a non-empty url, Title or Describe field
                // in the stored share config. For example, a config holding only Title changes the
                // title and keeps the default link and description. An empty config, or one that
                // parses to null, keeps all three defaults.
                String uri = "http://share.example/index.html";
                String title = "【IronNote】老铁都在用的专业训练记录APP\n";
                String desc;
                String json = AppSetting.getShareConfig();
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    if (jsonObject != null) {
                        String tmpUrl = jsonObject.getString("url");
                        String tmpTitle = jsonObject.getString("Title");
                        String tmpDesc = jsonObject.getString("Describe");
                        if (!TextUtils.isEmpty(tmpUrl))
                            uri = tmpUrl;
                        if (!TextUtils.isEmpty(tmpTitle))
                            title = tmpTitle;
                        if (!TextUtils.isEmpty(tmpDesc))
                            desc = tmpDesc;
                        else
                            desc = "快速、高效记录你的训练点滴，助你练就完美身材\n";
                    } else
                        desc = "快速、高效记录你的训练点滴，助你练就完美身材\n";
                } else {
                    desc = "快速、高效记录你的训练点滴，助你练就完美身材\n";
                }

                // The launcher icon is decoded here and used as the share image.
                ShareHelper.shareBitmap(getActivity(),
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                        desc, title, uri, new ShareEventTrackerExpand() {
                            @Override
                            public void reportEvent(String target) {
                                // The superclass tracking runs first. WeChat friend and moments
                                // targets then add their own analytics events. Other targets get
                                // only the superclass tracking.
                                super.reportEvent(target);
                                if (target.equalsIgnoreCase(SHARE_MEDIA.WEIXIN.toString())) {
                                    Analytics.onEvent("Mine.share.friends.CK", null);
                                } else if (target.equalsIgnoreCase(SHARE_MEDIA.WEIXIN_CIRCLE.toString())) {
                                    Analytics.onEvent("Mine.share.moments.CK", null);
                                }
                            }
                        }
                        , null, 2);
                break;
        }
    }

    /**
     * Does nothing when nobody is logged in. Otherwise it warns that local data may be lost and
     * logs out only if the user confirms. Cancel does nothing.
     */
    private void confirmLogout() {
        if (!UserCenter.getInstance().isLoggedIn()) {
            return;
        }
        new ConfirmDialog(getContext())
                .setMessage("退出登录后，本地数据存在丢失风险")
                .setButtons("确认退出", "取消")
                .setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        logout();
                    }
                })
                .show();
    }

    /**
     * The token is read before the user is cleared, because it is needed for the server call at
     * the end. The local steps run first: clear the user, reset synced data, post LogoutEvent.
     */
    private void logout() {
        User user = UserCenter.getInstance().getUser();
        String token = user.LoginToken;
        // 清除本地登录信息
        UserCenter.getInstance().setUser(null);
        // 重置用户本地数据
        SyncCenter.resetLocalData();
        EventBus.getDefault().post(new LogoutEvent());

        // 向后台发送用户登出请求
        Api.logout(token).observe(this, new Observer<HttpResp<JSONObject>>() {
            @Override
            public void onChanged(@Nullable HttpResp<JSONObject> resp) {
            }
        });
    }

    /**
     * Runs on the main thread because it writes to a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnitChangeEvent unitChangeEvent) {
        if (unitChangeEvent != null) {
            updateUnitText();
        }
    }


    /**
     * Another screen can ask for a new login by posting ReLoginEvent. This fragment then runs the
     * same flow as tapping the avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReLoginEvent reLoginEvent) {
        if (reLoginEvent != null) {
            login(getContext());
        }
    }

    /**
     * Shows the loading dialog first. If WeChat is already authorized, it starts removing that
     * authorization, whose callbacks only log. It then requests the WeChat profile. The two calls
     * are started one after the other; the profile request does not wait for the removal
     * callbacks.
     */
    private void login(Context context) {
        if (loadingDialog == null)
            loadingDialog = new Loding(context);
        loadingDialog.setMessage("登录中...");
        loadingDialog.show();

        if (UMShareAPI.get(getContext()).isAuthorize(getActivity(), SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.d(TAG, "onStart() called with: share_media = [" + share_media + "]");
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    // 授权数据可能含有令牌，不写入日志
                    Log.d(TAG, "onComplete() called with: share_media = [" + share_media + "], i = [" + i + "], map size = [" + (map == null ? 0 : map.size()) + "]");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Log.d(TAG, "onError() called with: share_media = [" + share_media + "], i = [" + i + "], throwable = [" + throwable + "]");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    Log.d(TAG, "onCancel() called with: share_media = [" + share_media + "], i = [" + i + "]");
                }
            });
        }

        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                // A response counts as success only when the map is non-empty and contains openid.
                // Anything else shows the failure message and closes the dialog after 1000 ms.
                if (map != null && !map.isEmpty() && map.containsKey("openid")) {
                    String uid = map.get("uid");
                    String openid = map.get("openid");
                    String unionid = map.get("unionid");
                    String access_token = map.get("access_token");
                    String refresh_token = map.get("refresh_token");
                    String expires_in = map.get("expires_in");
                    String name = map.get("name");
                    String gender = map.get("gender");
                    String iconurl = map.get("iconurl");
                    // The request body carries five values from the profile map. A gender of "男"
                    // becomes Sex 1, and any other value, including null, becomes 0.
                    JSONObject params = new JSONObject();
                    params.put("Openid", openid);
                    params.put("Unionid", unionid);
                    params.put("NickName", name);
                    params.put("HeadImg", iconurl);
                    params.put("Sex", "男".equals(gender) ? 1 : 0);
                    submitLogin(params);
                } else {
                    // The isShowing check leaves alone a dialog that has already been dismissed.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.setMessage("授权失败");
                        loadingDialog.dismissDelayed(1000L);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.setMessage("授权失败");
                    loadingDialog.dismissDelayed(1000L);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.setMessage("授权取消");
                    loadingDialog.dismissDelayed(1000L);
                }
            }
        });

    }

    /**
     * Success needs a non-null, successful response with data whose status is 200. In that case
     * the inner data object is merged over the request params, so server values win on shared
     * keys, and the result becomes a User. With any other status, the server's msg is appended to
     * the failure text. A null or unsuccessful response keeps the plain failure text.
     */
    private void submitLogin(final JSONObject params) {
        Api.login(params).observe(this, new Observer<HttpResp<JSONObject>>() {
            @Override
            public void onChanged(@Nullable HttpResp<JSONObject> resp) {
                String tips = "登录失败";
                if (resp != null && resp.success && resp.data != null) {
                    JSONObject data = resp.data;
                    int status = data.getIntValue("status");
                    if (status == 200) {
                        data = data.getJSONObject("data");
                        params.putAll(data);
                        User mUser = params.toJavaObject(User.class);
                        // 登录成功,下载更新用户云端运动、训练记录数据
                        mUser.MotionLastModificationTime = 1566921600L;
                        mUser.TrainingLastModificationTime = 0L;
                        // The header is not updated here. It is redrawn by the UserCenter observer
                        // registered in onViewCreated.
                        UserCenter.getInstance().setUser(mUser);
                        SyncCenter.startDownload();
                        tips = "登录成功";
                    } else {
                        tips = "登录失败" + data.getString("msg");
                    }
                }

                // The result message is shown and the dialog closes after 1000 ms, but only if it
                // is still showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.setMessage(tips);
                    loadingDialog.dismissDelayed(1000L);
                }
            }
        });
    }

}
