/*
 * Shows the membership screen. Its card and buttons change text with the current user's membership
 * state. Four benefit items open a benefits dialog at a chosen page, and two buttons lead to the
 * payment screen. onCreate inflates the layout, binds the view fields through ButterKnife, logs a
 * page-view event, and then subscribes to user changes. The binding must come before the
 * subscription, because the observer writes to those fields. Clicks arrive in onViewClicked from
 * the binding class's listeners.
 */
package com.solnevik.ironnote.pages.me;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.user.User;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.dialog.MemberEquityDialog;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.StatusBarFrameLayout;

public class MemberCenterActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in onCreate and null before that.
     */
    StatusBarFrameLayout mStatuBar;
    TextView mCardName;
    TextView mCardDate;
    TextView mCardStart;
    FrameLayout mCard;
    FrameLayout mItemGroup1;
    FrameLayout mItemGroup2;
    FrameLayout mItemGroup3;
    FrameLayout mItemGroup4;
    TextView mStart;


    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        ButterKnife.bind(this);
        Analytics.sendEvent("Vip.detail.IM", null, new String[0]);

        // The observer is registered with this activity as owner, and it rewrites the card and
        // button texts on each user change it receives.
        UserCenter.getInstance().observeUser(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                updateUser(user);
            }

            public void updateUser(User user) {
                // A null user is treated like type 0: the same offer text and the same "open"
                // button labels.
                if (user != null) {
                    mCardName.setText(String.format("亲爱的%s", user.getName()));
                    // A nonzero type shows the end date, worded as upcoming when isMember is true
                    // and as already passed when it is false. Both buttons switch to renewal text
                    // in either case.
                    if (user.type != 0) {
                        mCardDate.setText(user.isMember ?
                                String.format("%s到期", user.getMemberEndTime("")) :
                                String.format("%s已到期", user.getMemberEndTime("")));
                        mStart.setText("立即续费");
                        mCardStart.setText("立即续费");
                    } else {
                        mCardDate.setText("开通会员立享4大特权");
                        mStart.setText("立即开通");
                        mCardStart.setText("立即开通");
                    }
                } else {
                    mCardDate.setText("开通会员立享4大特权");
                    mStart.setText("立即开通");
                    mCardStart.setText("立即开通");
                }
            }
        });
    }

    /**
     * Receives clicks from MemberCenterActivity_ViewBinding. The four item ids map in order to
     * dialog pages 0 through 3; for example, item_group3 opens page 2. Any id not listed falls
     * through and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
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
        // The card button and the bottom button share the same payment path.
        case R.id.start:
        case R.id.card_start:
            goToPay();
            //去支付
            break;
        case R.id.finish:
            finish();
            break;
        }
    }

    private void goToPay() {
        Analytics.sendEvent("Vip.detail.next.CK", null, new String[0]);

        Intent intent = new Intent(this, MemberPayActivity.class);
        startActivity(intent);
    }

    /**
     * index selects the page the dialog opens on. One analytics event is sent per click, before a
     * new dialog instance is shown.
     */
    private void showEquityDialog(int index) {
        Analytics.sendEvent("Vip.detail.CK", null, new String[0]);
        MemberEquityDialog vipEquityDialog = new MemberEquityDialog(this);
        vipEquityDialog.setStartPage(index);
        vipEquityDialog.show();
    }
}
