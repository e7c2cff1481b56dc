/*
 * A bottom-anchored dialog that maps clicks on its buttons to a SOC_MEDIA value, checks that the
 * target app is installed, and passes the share to a ShareBoard before dismissing. If no
 * ShareBoard was set, a share click only closes the dialog.
 */
package com.solnevik.ironnote.share;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.dialog.PickerBaseDialog;
import com.solnevik.socialize.SOC_MEDIA;
import com.solnevik.socialize.ShareBoard;

public class ShareDialog extends PickerBaseDialog {


    private ShareBoard shareBoard;

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Binding wires the cancel button and the two WeChat buttons to onClick, so the layout
        // must contain those ids.
        ButterKnife.bind(this);

    }

    public ShareDialog setShareBoard(ShareBoard shareBoard) {
        this.shareBoard = shareBoard;
        return this;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
            return;
        }
        SOC_MEDIA media = null;
        if (v.getId() == R.id.share_wexin) {
            media = SOC_MEDIA.WEIXIN;
        } else if (v.getId() == R.id.share_pyq) {
            media = SOC_MEDIA.WEIXIN_CIRCLE;
        }
        if (media == null) return;
        // Both WeChat targets check the WEIXIN app. When the dialog has no owner activity the
        // check is skipped and sharing goes ahead; if the app is missing, the dialog stays open.
        if ((media == SOC_MEDIA.WEIXIN_CIRCLE || media == SOC_MEDIA.WEIXIN) && getOwnerActivity() != null) {
            if (!PlatformHelper.ensureInstalled(getOwnerActivity(), SOC_MEDIA.WEIXIN)) {
                return;
            }
        }
        if ((media == SOC_MEDIA.QQ || media == SOC_MEDIA.QZONE) && getOwnerActivity() != null) {
            if (!PlatformHelper.ensureInstalled(getOwnerActivity(), SOC_MEDIA.QQ)) {
                return;
            }
        }
        if (shareBoard != null) {
            shareBoard.share(media);
        }
        dismiss();
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
