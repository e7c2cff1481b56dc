/*
 * Checks the membership screens: MemberCenterActivity's privileges dialog and its link to payment,
 * and MemberPayActivity's choice of member type and payment method, its login requirement and the
 * order a purchase creates. payScreen opens the pay screen and waits until its two member types
 * have loaded. Login state comes from the UserCenter singleton, cleared or set through
 * SyncServerRule.login, and dialogs and toasts are read through Robolectric's shadows. The last
 * test also checks the manifest entry that routes WeChat's payment answer to WechatPayActivity.
 */
package com.solnevik.ironnote.me;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmedor.core.http.RequestLiveData;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.sync.Constant;
import com.solnevik.ironnote.data.user.User;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.MemberEquityDialog;
import com.solnevik.ironnote.pages.me.MemberCenterActivity;
import com.solnevik.ironnote.pages.me.MemberPayActivity;
import com.solnevik.webpay.WechatPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.solnevik.ironnote.me.MeTabTest.click;
import static com.solnevik.ironnote.me.MeTabTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Member types load asynchronously; waits until exactly two rows are in the group, which the
     * tests then index as 0 and 1.
     */
    static MemberPayActivity payScreen() throws Exception {
        MemberPayActivity pay = Robolectric.buildActivity(MemberPayActivity.class).setup().get();
        ViewGroup types = pay.findViewById(R.id.member_type_group);
        idleUntil(() -> types.getChildCount() == 2);
        return pay;
    }

    @Test
    public void centreShowsPrivilegesAndLeadsToPay() {
        // Logged out, the centre's start button shows its open-membership text.
        UserCenter.getInstance().setUser(null);
        MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        assertEquals("立即开通", ((TextView) centre.findViewById(R.id.start)).getText().toString());

        click(centre.findViewById(R.id.item_group3));
        Dialog privileges = ShadowDialog.getLatestDialog();
        assertTrue(privileges instanceof MemberEquityDialog);
        // Tapping item_group3 opens the privileges dialog already on pager index 2, the third
        // page.
        assertEquals(2, ((ViewPager) privileges.findViewById(R.id.pager)).getCurrentItem());

        click(centre.findViewById(R.id.card_start));
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(MemberPayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void payListsTheMemberTypesAndNeedsALogin() throws Exception {
        UserCenter.getInstance().setUser(null);
        MemberPayActivity pay = payScreen();
        ViewGroup types = pay.findViewById(R.id.member_type_group);
        TextView price = pay.findViewById(R.id.pay_count);
        // the first type is picked; prices come in cents
        assertEquals("12", price.getText().toString());
        assertEquals("月度会员", ((TextView) types.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Selecting the second type moves the selection to it, clears the first, and updates the
        // total.
        click(types.getChildAt(1).findViewById(R.id.type_group));
        assertEquals("68", price.getText().toString());
        assertTrue(types.getChildAt(1).findViewById(R.id.type_group).isSelected());
        assertFalse(types.getChildAt(0).findViewById(R.id.type_group).isSelected());
        // WeChat until Alipay is picked
        assertTrue(pay.findViewById(R.id.pay_wechat_select).isSelected());
        click(pay.findViewById(R.id.pay_zhifubao_group));
        assertTrue(pay.findViewById(R.id.pay_zhifubao_select).isSelected());
        assertFalse(pay.findViewById(R.id.pay_wechat_select).isSelected());

        Dialog before = ShadowDialog.getLatestDialog();
        // Confirming while logged out brings up a new ConfirmDialog, a different object from the
        // latest dialog before the tap, and does not log in.
        click(pay.findViewById(R.id.confirm));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotSame(before, ask);
        assertTrue(ask instanceof ConfirmDialog);
        assertFalse(UserCenter.getInstance().isLoggedIn());
    }

    @Test
    public void purchaseMakesAnUnpaidOrderAndTheUserStaysANonMember() throws Exception {
        // Logged in, the screen shows the server user's nickname and the non-member text.
        User user = SyncServerRule.login("me-pay");
        MemberPayActivity pay = payScreen();
        assertEquals("tester", ((TextView) pay.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("你还不是PRO会员", ((TextView) pay.findViewById(R.id.desc)).getText().toString());

        // Alipay's stand-in answers unpaid, and the server keeps the order unpaid
        click(pay.findViewById(R.id.pay_zhifubao_group));
        click(pay.findViewById(R.id.confirm));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Queries the pay server directly by the user's OpenId: exactly one order, for the monthly
        // goods, owned by that user and not paid.
        JSONArray orders = new RequestLiveData<>(Constant.PAY_SERVER_URL + "/api/payorder/getorders", JSONObject.class)
                .addQueryParam("openid", user.OpenId).executeSync().data.getJSONArray("data");
        assertEquals(1, orders.size());
        assertEquals("vip_month", orders.getJSONObject(0).getString("goodsid"));
        assertEquals(user.OpenId, orders.getJSONObject(0).getString("userid"));
        assertFalse(orders.getJSONObject(0).getBooleanValue("paid"));

        // WeChat is not installed here: its payment fails at once
        ShadowToast.reset();
        click(pay.findViewById(R.id.pay_wechat_group));
        click(pay.findViewById(R.id.confirm));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Both the local user and the server's member info still report a non-member.
        assertFalse(UserCenter.getInstance().getUser().isMember);
        assertFalse(Api.getVipMemberInfo().executeSync().data.getJSONObject("data").getBooleanValue("isMember"));

        // WeChat answers at <package>.wxapi.WXPayEntryActivity
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), "com.solnevik.ironnote.wxapi.WXPayEntryActivity"), 0);
        assertEquals(WechatPayActivity.class.getName(), entry.targetActivity);
        assertTrue(entry.exported);
    }
}
