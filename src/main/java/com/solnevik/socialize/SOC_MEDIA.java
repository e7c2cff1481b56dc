package com.solnevik.socialize;

/**
 * Share targets. Only WEIXIN (chat) and WEIXIN_CIRCLE (Moments) can be sent; the others are
 * named by the app's resources but a share to them fails.
 */
public enum SOC_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, EMAIL, SMS
}
