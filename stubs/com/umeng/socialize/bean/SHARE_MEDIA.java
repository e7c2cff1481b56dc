// Stand-in for the Umeng social sign-in SDK (com.umeng.socialize); no real sign-in service is behind it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
