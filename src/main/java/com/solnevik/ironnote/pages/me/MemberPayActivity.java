/*
 * Runs the membership purchase screen. It loads plans from the server and shows each one as an
 * equal-width tile in mMemberTypeGroup. It tracks the chosen tile and payment channel, then
 * requests a payment signature and passes it to the WeChat or Alipay helper in PaySDKHelper.
 * Selection state lives in mSelectedView, whose tag holds the plan JSON, and in the selected flag
 * of the two channel icons, and submitOrder reads both. The header follows UserCenter's observed
 * user, and a scroll listener fades the status bar background in and out.
 */
package com.solnevik.ironnote.pages.me;

import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.user.User;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.Loding;
import com.solnevik.ironnote.dialog.MemberEquityDialog;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.LoginUtil;
import com.solnevik.ironnote.utils.Utils;
import com.solnevik.ironnote.views.ScrollStateView;
import com.solnevik.ironnote.views.StatusBarFrameLayout;
import com.solnevik.util.ToastMaster;
import com.solnevik.util.UiUtil;
import com.solnevik.views.RoundImageView;
import com.solnevik.webpay.PayListener;
import com.solnevik.webpay.PayResult;
import com.solnevik.webpay.PaySDKHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 会员信息支付
 */

public class MemberPayActivity extends BaseActivity implements View.OnClickListener, PayListener {
    RoundImageView headImage;
    TextView nickName;
    TextView desc;
    LinearLayout mMemberTypeGroup;

    ImageView payZhifubaoSelect;
    FrameLayout payZhifubaoGroup;
    ImageView payWechatSelect;
    FrameLayout payWechatGroup;

    FrameLayout itemGroup1;
    FrameLayout itemGroup2;
    FrameLayout itemGroup3;
    FrameLayout itemGroup4;

    TextView payCount;
    TextView confirm;
    ScrollStateView mScrollView;

    StatusBarFrameLayout mStatusBar;
    private static final String TAG = "MemberPayActivity";

    /**
     * Shared by loadMemberTypes and login and created lazily by whichever runs first, so its
     * message is overwritten by the later caller.
     */
    Loding mLoadingDialog;
    JSONArray mMemberTypes;
    /**
     * The plan tile currently highlighted; onClick sets it and submitOrder reads its tag to find
     * the plan being bought.
     */
    View mSelectedView;
    /**
     * Last applied scroll state, so animateStatusBar only animates when the state flips rather
     * than on every scroll event.
     */
    private boolean mScrolled = false;
    ValueAnimator mStatusBarAnimator;


    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pay_center);
        ButterKnife.bind(this);
        Analytics.sendEvent("Vip.pay.IM", null);
        loadMemberTypes();
        // WeChat starts preselected; submitOrder checks only payWechatSelect, so Alipay is used
        // whenever the WeChat icon is not selected.
        payZhifubaoSelect.setSelected(false);
        payWechatSelect.setSelected(true);
        // The observer is bound to this activity's lifecycle; a null user shows the login prompt,
        // user.type 0 shows the not-member text, and any other type picks the active or expired
        // end-date text by isMember.
        UserCenter.getInstance().observeUser(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user == null) {
                    headImage.setImageResource(R.drawable.icon_share_wechat);
                    nickName.setText("立即登录");
                    desc.setText("请登录后购买PRO会员");
                } else {
                    Glide.with(MemberPayActivity.this).asBitmap().load(user.HeadImg).into(headImage);
                    nickName.setText(user.getName());
                    if (user.type == 0) {
                        desc.setText("你还不是PRO会员");
                    } else {
                        if (user.isMember) {
                            desc.setText(String.format("%s到期", user.getMemberEndTime("")));
                        }else {
                            desc.setText(String.format("%s已到期", user.getMemberEndTime("")));
                        }
                    }
                }
            }
        });

        // Scroll offsets above 20dp, converted to pixels, count as scrolled.
        int threshold = UiUtil.dp2px(this, 20);
        mScrollView.setOnScrollChangeListener(new ScrollStateView.OnScrollChangeListener() {

            @Override
            public void onScrolled(int y) {
                animateStatusBar(y > threshold);
            }

            @Override
            public void onTouch2() {

            }
        });
    }

    /**
     * Fades the status bar background between transparent and opaque colour (38, 40, 43). The
     * mScrolled guard means repeated scroll events on the same side of the threshold do nothing.
     */
    private void animateStatusBar(boolean isScrolled) {
        if (mScrolled == isScrolled) {
            return;
        }
        mScrolled = isScrolled;
        if (mStatusBarAnimator == null) {
            mStatusBarAnimator = ValueAnimator.ofInt();
            mStatusBarAnimator.setDuration(300);
        }
        // A running fade is ended first; end() jumps it to its final value, so the new fade starts
        // from a settled colour.
        if (mStatusBarAnimator.isStarted()) {
            mStatusBarAnimator.end();
        }
        // Alpha runs 0→255 when scrolled down past the threshold and 255→0 when scrolled back.
        mStatusBarAnimator.setIntValues(mScrolled ? 0 : 255, mScrolled ? 255 : 0);
        // The animator is reused, so the old listener is dropped before adding one; otherwise each
        // call would stack another listener.
        mStatusBarAnimator.removeAllUpdateListeners();
        mStatusBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                int color = Color.argb(alpha, 38, 40, 43);
                mStatusBar.setBackgroundColor(color);
            }
        });
        mStatusBarAnimator.start();
    }

    /**
     * Shows a loading dialog and observes the plan request. On a successful response with data,
     * the dialog is dismissed and the plans are rendered. Otherwise, if the dialog is still
     * showing, it switches to a failure message and closes after 1000 ms.
     */
    private void loadMemberTypes() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Loding(this);
        }
        mLoadingDialog.setMessage("获取会员价格");
        mLoadingDialog.show();
        Api.getMemberType().observe(this, new Observer<HttpResp<JSONObject>>() {
            @Override
            public void onChanged(HttpResp<JSONObject> jsonObjectHttpResp) {
                if (jsonObjectHttpResp != null && jsonObjectHttpResp.success && jsonObjectHttpResp.data != null) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    JSONArray data = jsonObjectHttpResp.data.getJSONArray("data");
                    showMemberTypes(data);


                }
                // This runs on success too; the message appears only if the dismiss above has left
                // the dialog no longer showing.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.setMessage("获取会员价格失败,请稍后再试");
                    mLoadingDialog.dismissAfterDelay(1000);
                }
            }
        });
    }

    /**
     * Builds one tile per non-null plan object. An empty or null array only shows a toast and
     * leaves mMemberTypes and the selection unchanged.
     */
    private void showMemberTypes(JSONArray data) {
        if (data == null || data.isEmpty()) {
            ToastMaster.showLongToast(this, "获取会员类型失败");
        } else {
            this.mMemberTypes = data;
            for (int i = 0; i < mMemberTypes.size(); i++) {
                JSONObject obj = mMemberTypes.getJSONObject(i);
                if (obj == null)
                    continue;
                // Inflated without a parent; the layout params are supplied at addView instead.
                View aView = LayoutInflater.from(this).inflate(R.layout.member_type_item, null);

                TextView title = aView.findViewById(R.id.title);
                TextView count = aView.findViewById(R.id.count);
                TextView indicator = aView.findViewById(R.id.indicator);
                ViewGroup oldGroup = aView.findViewById(R.id.old_group);
                ViewGroup typeGroup = aView.findViewById(R.id.type_group);
                // Float.parseFloat throws on a null or non-numeric OldPrice string. A zero old
                // price hides the struck-through group but keeps its space (INVISIBLE), so tiles
                // stay aligned.
                float oldPrice = Float.parseFloat(obj.getString("OldPrice"));
                if (oldPrice == 0) {
                    oldGroup.setVisibility(View.INVISIBLE);
                } else {
                    oldGroup.setVisibility(View.VISIBLE);
                    TextView oldCount = aView.findViewById(R.id.old_count);
                    oldCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // Stored prices are divided by 100 before formatting, e.g. OldPrice "2500"
                    // becomes 25.0, shown with a ¥ prefix.
                    oldCount.setText(String.format("¥%s", Utils.formatDecimal(oldPrice / 100)));
                }

                String remark = obj.getString("Remark");
                if (TextUtils.isEmpty(remark)) {
                    indicator.setVisibility(View.INVISIBLE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setText(remark);
                }

                count.setText(Utils.formatDecimal(obj.getFloatValue("Price") / 100));
                title.setText(obj.getString("Title"));
                // Width 0 with weight 1 splits the row evenly, e.g. three plans each take one
                // third.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                mMemberTypeGroup.addView(aView, params);
                // The plan JSON goes on the inner clickable group, not the inflated root; onClick
                // and submitOrder read it from the clicked view's tag.
                typeGroup.setTag(obj);
                typeGroup.setOnClickListener(this);
                // Selects the first tile in the array so a price is displayed as soon as plans
                // arrive; it is the first non-null entry only when entry 0 is non-null.
                if (i == 0) {
                    onClick(typeGroup);
                }
            }
        }
    }

    /**
     * Receives the clicks wired by the view binding. The four item groups open the equity dialog
     * at start pages 0 to 3, and the head group starts login only when no one is logged in.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.head_group:
                if (!UserCenter.getInstance().isLoggedIn()) {
                    login();
                }
                break;
            case R.id.pay_zhifubao_group:
                // The two channel branches toggle the icons as a pair, so exactly one stays
                // selected.
                payZhifubaoSelect.setSelected(true);
                payWechatSelect.setSelected(false);
                break;
            case R.id.pay_wechat_group:
                payZhifubaoSelect.setSelected(false);
                payWechatSelect.setSelected(true);
                break;
            case R.id.item_group1:
                showEquityDialog(0);
                break;
            case R.id.item_group2:
                showEquityDialog(1);
                break;
            case R.id.item_group3:
                showEquityDialog(2);
                break;
            case R.id.item_group4:
                showEquityDialog(3);
                break;
            case R.id.confirm:

                submitOrder();
                break;
        }
    }

    /**
     * Records analytics for the displayed price text and channel, even when the user then turns
     * out to be logged out. A logged-out user gets a dialog offering WeChat login and no order is
     * made.
     */
    private void submitOrder() {
        final boolean isWechat = payWechatSelect.isSelected();
        Analytics.sendEvent("Vip.pay.payprice.CK", payCount.getText().toString());
        Analytics.sendEvent("Vip.pay.paytype.CK", isWechat ? "微信" : "支付宝");
        if (!UserCenter.getInstance().isLoggedIn()) {
            new ConfirmDialog(this).setWord("请登录后购买").setButtonTexts("取消", "微信登录").setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    login();
                }

                @Override
                public void onCancel() {
                }
            }).show();
            return;
        }
        int index = mMemberTypeGroup.indexOfChild(mSelectedView);
        // no member type is selected when the price list failed to load
        Object tag = mSelectedView == null ? null : mSelectedView.getTag();
        // mSelectedView is null or has no plan tag until a plan tile has been chosen, so this
        // guard also covers a failed plan load.
        if (!(tag instanceof JSONObject)) {
            ToastMaster.showShortToast(this, "获取数据出错");
            return;
        }
        JSONObject data = (JSONObject) tag;
        String goodId = data.getString("GoodsID");
        int type = data.getIntValue("Type");
        if (TextUtils.isEmpty(goodId)) {
            ToastMaster.showShortToast(this, "获取数据出错");
            return;
        }
        // Channel code 1 means WeChat and 2 means Alipay, sent with the plan's GoodsID and Type.
        // The SDK call is chosen by isWechat, captured before the request, not by the returned
        // type. A failed response or a missing data object ends silently.
        Api.getPaySign(this, goodId, isWechat ? 1 : 2, type).observe(this, new Observer<HttpResp<JSONObject>>() {
            @Override
            public void onChanged(HttpResp<JSONObject> jsonObjectHttpResp) {
                if (jsonObjectHttpResp != null && jsonObjectHttpResp.success && jsonObjectHttpResp.data != null) {
                    JSONObject payInfo = jsonObjectHttpResp.data.getJSONObject("data");
                    if (payInfo != null) {
                        int payType = payInfo.getIntValue("type");
                        String orderId = payInfo.getString("orderId");
                        String data = payInfo.getString("data");
                        if (isWechat) {
                            payByWechat(orderId, data);
                        } else {
                            payByAlipay(orderId, data);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hands the signed order string straight to the Alipay helper with this activity as the result
     * listener; exceptions are only printed, so the user sees no message.
     */
    private void payByAlipay(String orderId, String data) {
        try {
            PaySDKHelper.payAlipay(this, data, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the signed data as "<br>"-separated key=value pairs, e.g. "a=1<br>b=2" gives {a=1,
     * b=2}. A pair whose value itself contains '=' splits into more than two parts and is dropped.
     * A later duplicate key overwrites an earlier one.
     */
    private void payByWechat(String orderId, String data) {
        final String[] split = data.split("<br>");
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < split.length; i++) {
            String[] entry = split[i].split("=");
            if (entry.length == 2) {
                map.put(entry[0], entry[1]);
            }
        }

        try {
            PaySDKHelper.payWechat(this, map, orderId, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reuses the shared loading dialog; the callback shows "登录成功" or the returned message and
     * closes after 1000 ms, but only if the dialog is still showing.
     */
    private void login() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Loding(this);
        }
        mLoadingDialog.setMessage("登录中...");
        mLoadingDialog.show();
        LoginUtil.loginWithWeixin(this, new LoginUtil.LoginCallBack() {
            @Override
            public void onLoginResult(boolean success, String msg) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.setMessage(success ? "登录成功" : msg);
                    mLoadingDialog.dismissAfterDelay(1000);
                }
            }
        });
    }

    /**
     * The index selects which equity page the dialog opens on.
     */
    private void showEquityDialog(int i) {
        MemberEquityDialog dialog = new MemberEquityDialog(this);
        dialog.setStartPage(i);
        dialog.show();
    }

    /**
     * Handles plan tile clicks, since showMemberTypes registers this activity on each tile.
     * Clicking the already selected tile does nothing. Otherwise the old tile is deselected and,
     * for a tile tagged with plan JSON, it is highlighted and its Price / 100 is shown, e.g. 1800
     * shows 18.0 formatted.
     */
    @Override
    public void onClick(View v) {
        if (v != mSelectedView) {
            if (mSelectedView != null) {
                mSelectedView.setSelected(false);
            }
            mSelectedView = v;
            Object tag = v.getTag();
            if (tag instanceof JSONObject) {
                mSelectedView = (ViewGroup) v;
                mSelectedView.setSelected(true);
                float price = ((JSONObject) tag).getFloatValue("Price");
                payCount.setText(Utils.formatDecimal(price / 100));
            }
        }
    }

    /**
     * Called back by the pay helper. On success the member info is refreshed 1000 ms later on the
     * main thread; any failure shows a single failure toast.
     */
    @Override
    public void onPayResult(int payType, PayResult payResult, Object orderId) {
        if (payResult.isSuccess()) {
            ToastMaster.showLongToast(this, "支付成功");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserCenter.getInstance().refreshMemberInfo();
                }
            }, 1000);
        } else {
            ToastMaster.showLongToast(this, "支付失败");
        }
    }
}
