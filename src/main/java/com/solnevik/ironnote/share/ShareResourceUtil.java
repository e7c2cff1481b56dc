/*
 * Maps share channel names to what they show on screen: a color, a display label, a menu label and
 * an icon, plus a channel label for SOC_MEDIA values. Name lookups compare case-insensitively
 * against fixed strings. An unknown or null name yields 0, an empty string or a null drawable
 * rather than an error. bindShareButtons ties these together, reading each ShareButton's tag as
 * the channel name and applying icon, label and color from these lookups.
 */
package com.solnevik.ironnote.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.ironnote.R;
import com.solnevik.socialize.SOC_MEDIA;

public class ShareResourceUtil {
    /**
     * 获取分享背景颜色
     *
     * @param shareName 分享名称
     */
    public static int getShareColor(String shareName) {
        if ("qq".equalsIgnoreCase(shareName)) {
            return 0xFF58CEFF;
        } else if ("qzone".equalsIgnoreCase(shareName)) {
            return 0xFFFFC345;
        } else if ("weixin".equalsIgnoreCase(shareName)) {
            return 0xFF8DC81B;
        } else if ("weixin_circle".equalsIgnoreCase(shareName)) {
            return 0xFFE7792A;
        } else if ("sina".equalsIgnoreCase(shareName)) {
            return 0xFFFF6058;
        } else if ("email".equalsIgnoreCase(shareName)) {
            return 0xFF4996FF;
        } else if ("sms".equalsIgnoreCase(shareName)) {
            return 0xFF04C400;
        }
        return 0;
    }

    /**
     * 获取显示名称
     *
     * @param shareName 分享名称
     */
    public static String getShareDisplayName(String shareName) {
        if ("qq".equalsIgnoreCase(shareName)) {
            return "QQ";
        } else if ("qzone".equalsIgnoreCase(shareName)) {
            return "QQ空间";
        } else if ("weixin".equalsIgnoreCase(shareName)) {
            return "微信好友";
        } else if ("weixin_circle".equalsIgnoreCase(shareName)) {
            return "朋友圈";
        } else if ("sina".equalsIgnoreCase(shareName)) {
            return "新浪微博";
        } else if ("email".equalsIgnoreCase(shareName)) {
            return "邮件";
        } else if ("sms".equalsIgnoreCase(shareName)) {
            return "短信";
        } else if ("save".equalsIgnoreCase(shareName)) {
            return "保存图片";
        } else if ("copy".equalsIgnoreCase(shareName)) {
            return "复制口令";
        } else if ("copyword".equalsIgnoreCase(shareName)) {
            return "复制文案";
        }
        return "";
    }

    /**
     * 获取显示名称
     *
     * @param shareName 分享名称
     */
    public static String getShareMenuTitle(String shareName) {
        if ("qq".equalsIgnoreCase(shareName)) {
            return "QQ好友";
        } else if ("qzone".equalsIgnoreCase(shareName)) {
            return "QQ空间";
        } else if ("weixin".equalsIgnoreCase(shareName)) {
            return "微信好友";
        } else if ("weixin_circle".equalsIgnoreCase(shareName)) {
            return "朋友圈";
        } else if ("sina".equalsIgnoreCase(shareName)) {
            return "新浪微博";
        } else if ("email".equalsIgnoreCase(shareName)) {
            return "邮件";
        } else if ("sms".equalsIgnoreCase(shareName)) {
            return "短信";
        } else if ("save".equalsIgnoreCase(shareName)) {
            return "保存图片";
        } else if ("copy".equalsIgnoreCase(shareName)) {
            return "复制口令";
        } else if ("copyword".equalsIgnoreCase(shareName)) {
            return "复制文案";
        } else if ("cancel".equalsIgnoreCase(shareName)) {
            return "取消";
        }
        return "";
    }

    /**
     * 获取分享渠道的名称
     */
    public static String getMediaChannelName(SOC_MEDIA media) {
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "微信";
            case QQ:
            case QZONE:
                return "QQ";
            case SINA:
                return "新浪微博";
            case EMAIL:
                return "邮件";
            case SMS:
                return "短信";
        }
        return "";
    }

    /**
     * 获取分享图标
     *
     * @param shareName 分享名称
     */
    public static int getShareIconRes(String shareName) {
        if ("qq".equalsIgnoreCase(shareName)) {
            return R.drawable.fx_qq_icon;
        } else if ("qzone".equalsIgnoreCase(shareName)) {
            return R.drawable.fx_qqzone_icon;
        } else if ("weixin".equalsIgnoreCase(shareName)) {
            return R.drawable.icon_share_wechat;
        } else if ("weixin_circle".equalsIgnoreCase(shareName)) {
            return R.drawable.icon_share_pyq;
        } else if ("sina".equalsIgnoreCase(shareName)) {
            return R.drawable.share_sina_icon;
        } else if ("email".equalsIgnoreCase(shareName)) {
            return R.drawable.share_mail_icon;
        } else if ("sms".equalsIgnoreCase(shareName)) {
            return R.drawable.share_messages_icon;
        } else if ("save".equalsIgnoreCase(shareName)) {
            return R.drawable.fx_bc_icon;
        } else if ("copy".equalsIgnoreCase(shareName)) {
            return R.drawable.fx_fzkl_icon;
        } else if ("copyword".equalsIgnoreCase(shareName)) {
            return R.drawable.fx_fzwa_icon;
        }
        return 0;
    }

    /**
     * 获取分享图标
     *
     * @param shareName 分享名称
     */
    public static Drawable getShareIcon(Context context, String shareName) {
        int icon = getShareIconRes(shareName);
        // 0 is not a valid resource id, so unknown names return null without a resource lookup.
        if (icon == 0) return null;
        return context.getResources().getDrawable(icon);
    }

    /**
     * 绑定按钮组数据
     *
     * @param buttonView     按钮父节点
     * @param clickListener Click监听
     */
    public static void bindShareButtons(ViewGroup buttonView, View.OnClickListener clickListener) {
        if (buttonView == null) return;
        for (int idx = 0; idx < buttonView.getChildCount(); idx++) {
            View btn = buttonView.getChildAt(idx);
            if (btn instanceof ShareButton) {
                ShareButton shareButton = (ShareButton) btn;
                // Buttons that are already GONE are skipped untouched.
                if (shareButton == null || shareButton.getVisibility() == View.GONE) {
                    continue;
                }
                String shareSource = shareButton.getTag().toString();
                // An empty tag hides the button, and because GONE buttons are skipped it stays
                // hidden on later calls.
                if (TextUtils.isEmpty(shareSource)) {
                    shareButton.setVisibility(View.GONE);
                    continue;
                }
                // A tag that matches no known name still binds, with a null icon, an empty title
                // and color 0.
                Drawable drawable = ShareResourceUtil.getShareIcon(buttonView.getContext(), shareSource);
                shareButton.setIcon(drawable);
                shareButton.setTitle(ShareResourceUtil.getShareDisplayName(shareSource));
                shareButton.setCircleColor(ShareResourceUtil.getShareColor(shareSource));
                // A null listener leaves any listener already on the button in place.
                if (clickListener != null) {
                    shareButton.setOnClickListener(clickListener);
                }
            }
        }
    }
}
