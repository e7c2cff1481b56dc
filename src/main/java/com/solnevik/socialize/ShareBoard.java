package com.solnevik.socialize;

import android.app.Activity;
import android.graphics.Bitmap;

import com.solnevik.socialize.share.ShareEventTracker;
import com.solnevik.socialize.share.ShareImage;
import com.solnevik.socialize.share.ShareMinApp;
import com.solnevik.socialize.share.ShareWeb;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * One share: content per target, extra params and a tracker. show() hands the board to the app's
 * ShareUIHandler, which calls share(media) for the picked target. WeChat chat and Moments are sent
 * through the WeChat SDK; a share to any other target fails.
 */
public class ShareBoard {
    private static final int THUMB_SIZE = 150;

    private final Activity activity;
    private final Map<SOC_MEDIA, ShareContent> contents = new EnumMap<>(SOC_MEDIA.class);
    private final Map<String, String> params = new HashMap<>();
    private ShareEventTracker tracker = new ShareEventTracker();

    ShareBoard(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null tracker reports to nobody.
     */
    public void setEventTracker(ShareEventTracker tracker) {
        this.tracker = tracker != null ? tracker : new ShareEventTracker();
    }

    /**
     * The target's content, made empty on first use.
     */
    public ShareContent forMedia(SOC_MEDIA media) {
        ShareContent content = contents.get(media);
        if (content == null) {
            content = new ShareContent();
            contents.put(media, content);
        }
        return content;
    }

    /**
     * Sent as extras of link and mini program cards. A null value removes the key.
     */
    public void putParam(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /**
     * Does nothing until the app has set a handler with Socialize.setShareUIHandler.
     */
    public void show() {
        ShareUIHandler handler = Socialize.getInstance().getShareUIHandler();
        if (handler != null) {
            handler.showBoard(activity, this);
        }
    }

    /**
     * Success means WeChat took the request; the user may still cancel there.
     */
    public void share(SOC_MEDIA media) {
        String key = media.name();
        tracker.reportEvent(key);
        tracker.onStart(key);
        ShareContent content = contents.get(media);
        if (content == null || (media != SOC_MEDIA.WEIXIN && media != SOC_MEDIA.WEIXIN_CIRCLE)) {
            tracker.onError(key, new IllegalStateException("Nothing to share to " + key));
            return;
        }
        IWXAPI api = Socialize.wxApi(activity);
        if (!api.isWXAppInstalled()) {
            tracker.onError(key, new IllegalStateException("WeChat is not installed"));
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = key + System.currentTimeMillis();
        req.message = content.toMessage(params);
        req.scene = media == SOC_MEDIA.WEIXIN ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        if (api.sendReq(req)) {
            tracker.onResult(key);
        } else {
            tracker.onError(key, new IllegalStateException("WeChat refused the share"));
        }
    }

    /**
     * The app's share UI: shows the board and calls share(media) for the target picked.
     */
    public interface ShareUIHandler {
        void showBoard(Activity activity, ShareBoard shareBoard);
    }

    /**
     * Content for one target. A mini program wins over a link card, a link card over an image,
     * and an image over the text.
     */
    public static class ShareContent {
        private ShareImage image;
        private ShareWeb web;
        private ShareMinApp miniApp;
        private String title;
        private String content;

        public ShareContent setImage(ShareImage image) {
            this.image = image;
            return this;
        }

        public ShareContent setWeb(ShareWeb web) {
            this.web = web;
            return this;
        }

        public ShareContent setMiniApp(ShareMinApp miniApp) {
            this.miniApp = miniApp;
            return this;
        }

        public ShareContent setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareContent setContent(String content) {
            this.content = content;
            return this;
        }

        private WXMediaMessage toMessage(Map<String, String> params) {
            WXMediaMessage msg = new WXMediaMessage();
            ShareImage thumb = null;
            Bitmap bitmap = image == null ? null : image.toBitmap();
            if (miniApp != null) {
                WXMiniProgramObject object = new WXMiniProgramObject();
                object.webpageUrl = miniApp.url;
                object.userName = miniApp.userName;
                object.path = miniApp.path;
                for (Map.Entry<String, String> e : params.entrySet()) {
                    object.putExtra(e.getKey(), e.getValue());
                }
                msg.mediaObject = object;
                msg.title = miniApp.title;
                msg.description = miniApp.description;
                thumb = miniApp.thumb;
            } else if (web != null) {
                WXWebpageObject object = new WXWebpageObject(web.url);
                for (Map.Entry<String, String> e : params.entrySet()) {
                    object.putExtra(e.getKey(), e.getValue());
                }
                msg.mediaObject = object;
                msg.title = web.title;
                msg.description = web.description;
                thumb = web.thumb;
            } else if (bitmap != null) {
                msg.mediaObject = new WXImageObject(bitmap);
                msg.title = title;
                thumb = image.thumb;
            } else {
                msg.mediaObject = new WXTextObject(content);
                msg.title = title;
                msg.description = content;
            }
            Bitmap thumbBitmap = thumb == null ? null : thumb.toBitmap();
            if (thumbBitmap != null && thumbBitmap.getWidth() > 0 && thumbBitmap.getHeight() > 0) {
                // WeChat takes at most 64 KB of thumbnail, so it is shrunk to 150 px on its long side.
                float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(thumbBitmap.getWidth(), thumbBitmap.getHeight()));
                msg.setThumbImage(Bitmap.createScaledBitmap(thumbBitmap, Math.max(1, Math.round(thumbBitmap.getWidth() * scale)),
                        Math.max(1, Math.round(thumbBitmap.getHeight() * scale)), true));
            }
            return msg;
        }
    }
}
