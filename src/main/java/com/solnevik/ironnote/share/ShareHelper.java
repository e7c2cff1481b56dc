/*
 * Builds and shows a share UI for a picture plus text, either through the Socialize share board or
 * through a plain Android send intent. The public entry points shareBitmap and shareImagePath wrap
 * the picture in ShareImage objects, pick a board layout from the STYLE argument, and hand off to
 * one of the private board builders. Each builder configures every channel on a fresh ShareBoard,
 * then calls show(). Content and titles go through resolveShareContent and resolveShareTitle, so a
 * ShareExtra can alter or replace them per channel. shareApp is a ready-made caller that assembles
 * app promotion text from AppSetting and routes it through shareBitmap.
 */
package com.solnevik.ironnote.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.socialize.SOC_MEDIA;
import com.solnevik.socialize.ShareBoard;
import com.solnevik.socialize.Socialize;
import com.solnevik.socialize.share.ShareEventTracker;
import com.solnevik.socialize.share.ShareImage;
import com.solnevik.socialize.share.ShareWeb;
import com.solnevik.util.StringUtils;

public class ShareHelper {

    /**
     * Style codes for shareBitmap and shareImagePath, which test only the literal values 1 and 3;
     * 2 and any other value select the default showShareBoard layout.
     */
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;

    /**
     * Gate checked by shareBitmap and shareImagePath; while it returns false they take the share
     * board path and never build an intent.
     */
    public static boolean isSocialDisabled() {
        return false;
    }
    /**
     * Sends the share through the system chooser instead of the share board. A null url is treated
     * as empty. The text is url, a space, defaultContent (empty when null) and content: url "a",
     * defaultContent null and content "b" give "a b", while a null content leaves url unchanged.
     */
    public static void shareBitmapIntent(Activity activity, Bitmap bitmap, String url, String content, String defaultContent, boolean file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (url == null) url = "";
        if (content != null) {
            url = url + " " + (defaultContent == null ? "" : defaultContent) + content;
        }

        // An image is attached only when the bitmap is present, not recycled and file is false.
        // The bitmap is first written into MediaStore, the returned location is parsed into the
        // stream Uri, and the same text also goes under sms_body; otherwise the intent carries
        // text alone.
        if (bitmap != null && !bitmap.isRecycled() && !file) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null)));
            intent.setType("image/*");
            intent.putExtra("sms_body", url);
        } else {
            intent.setType("text/plain");
        }
        // Both branches carry the combined text as EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, "万年历分享"));
    }

    /**
     * Chooses the text one channel receives. With no extra, originContent passes through
     * untouched. A WEIXIN_CIRCLE share with a non-empty fallbackUrl gets that URL instead, and
     * this check runs before autoDismiss, so it wins. Content is rewritten only when autoDismiss
     * is set.
     */
    private static String resolveShareContent(String originContent, String content, SOC_MEDIA soc, ShareExtra extra) {
        if (extra == null) {
            return originContent;
        }

        if (soc == SOC_MEDIA.WEIXIN_CIRCLE && !StringUtils.isEmpty(extra.fallbackUrl)) {
            return extra.fallbackUrl;
        }
        if (extra.autoDismiss) {
            // A null title is replaced in the caller's ShareExtra itself, so calls for later
            // channels on the same board see the empty string too.
            if (extra.title == null) {
                extra.title = "";
            }
            if (content == null) {
                content = "";
            }
            // 新浪微博不拼接后缀，其余渠道将标题与内容拼到原内容后，总长限制为140
            if (!extra.fallbackToBrowser && soc != SOC_MEDIA.SINA) {
                // The third argument is half the content length rounded up, plus the title length:
                // content "abcd" and title "T" give (4+1)/2+1 = 3. The suffix is CR LF, then the
                // title, then the content.
                originContent = StringUtils.truncateWithSuffix(originContent, "\r\n" + extra.title + content, (content.length() + 1) / 2 + extra.title.length(), 140);
            }
        }
        return originContent;
    }

    /**
     * Only the moments channel with a non-empty fallbackUrl gets a changed title, the same URL
     * that resolveShareContent returns there; every other case keeps the given title.
     */
    private static String resolveShareTitle(String title, SOC_MEDIA soc, ShareExtra extra) {
        if (extra == null) {
            return title;
        }
        if (soc == SOC_MEDIA.WEIXIN_CIRCLE && !StringUtils.isEmpty(extra.fallbackUrl)) {
            return extra.fallbackUrl;
        }
        return title;
    }

    /*
         * 显示分享板
         */
    public static void showShareBoard(Activity activity, ShareImage shareBitmap, String title, String subtitle, String desc, ShareEventTracker tracker, ShareExtra shareExtra) {
        // A non-empty subtitle becomes the channel title, while title is still the content base
        // handed to resolveShareContent.
        String shareTitle = TextUtils.isEmpty(subtitle) ? title : subtitle;
        // desc defaults to empty before it is used both as the ShareWeb constructor argument and
        // as content.
        if (desc == null) {
            desc = "";
        }
        ShareBoard b = Socialize.getInstance().createShareBoard(activity);
        b.setEventTracker(tracker);

        // SMS, email and Weibo carry the picture directly, while QQ, WeChat, moments and Qzone get
        // a ShareWeb built from desc with the picture as thumbnail.
        b.forMedia(SOC_MEDIA.SMS).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.SMS, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.SMS, shareExtra));
        b.forMedia(SOC_MEDIA.EMAIL).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.EMAIL, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.EMAIL, shareExtra));
        b.forMedia(SOC_MEDIA.QQ).setWeb(new ShareWeb(desc).setThumb(shareBitmap).setDescription(resolveShareContent(title, desc, SOC_MEDIA.QQ, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.QQ, shareExtra)));
        // A mini program from the extra replaces the whole WeChat friend entry, so that channel
        // gets no web content, title or thumbnail from this method.
        if (shareExtra != null && shareExtra.miniApp != null) {
            b.forMedia(SOC_MEDIA.WEIXIN).setMiniApp(shareExtra.miniApp);
        } else {
            b.forMedia(SOC_MEDIA.WEIXIN).setWeb(new ShareWeb(desc).setThumb(shareBitmap).setDescription(resolveShareContent(title, desc, SOC_MEDIA.WEIXIN, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.WEIXIN, shareExtra)));
        }
        b.forMedia(SOC_MEDIA.WEIXIN_CIRCLE).setWeb(new ShareWeb(desc).setThumb(shareBitmap).setDescription(resolveShareContent(title, desc, SOC_MEDIA.WEIXIN_CIRCLE, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.WEIXIN_CIRCLE, shareExtra)));
        b.forMedia(SOC_MEDIA.QZONE).setWeb(new ShareWeb(desc).setThumb(shareBitmap).setDescription(resolveShareContent(title, desc, SOC_MEDIA.QZONE, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.QZONE, shareExtra)));
        b.forMedia(SOC_MEDIA.SINA).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.SINA, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.SINA, shareExtra));
        // The three board params are filled from the extra only when one is given; with a null
        // extra none are set.
        if (shareExtra != null) {
            b.putParam("type", shareExtra.miniAppPath);
            b.putParam("noteuuid", shareExtra.miniAppUserName);
            b.putParam("shareurl", shareExtra.miniAppId);
        }

        b.show();
    }

    /*
     * 显示分享板
     */
    private static void showShareBoardCompact(Activity activity, ShareImage shareBitmap, String title, String subtitle, String desc, ShareEventTracker tracker, ShareExtra shareExtra) {
        // Unlike the other builders, this one does not default desc to empty. resolveShareContent
        // then sees a null content and replaces it only when an extra with autoDismiss is given.
        String shareTitle = TextUtils.isEmpty(subtitle) ? title : subtitle;

        ShareBoard b = Socialize.getInstance().createShareBoard(activity);
        b.setEventTracker(tracker);

        // Every channel, QQ and Qzone included, receives the picture through setImage rather than
        // a ShareWeb.
        b.forMedia(SOC_MEDIA.SMS).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.SMS, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.SMS, shareExtra));
        b.forMedia(SOC_MEDIA.EMAIL).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.EMAIL, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.EMAIL, shareExtra));
        b.forMedia(SOC_MEDIA.QQ).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.QQ, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.QQ, shareExtra));
        if (shareExtra != null && shareExtra.miniApp != null) {
            b.forMedia(SOC_MEDIA.WEIXIN).setMiniApp(shareExtra.miniApp);
        } else {
            b.forMedia(SOC_MEDIA.WEIXIN).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.WEIXIN, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.WEIXIN, shareExtra));
        }
        b.forMedia(SOC_MEDIA.WEIXIN_CIRCLE).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.WEIXIN_CIRCLE, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.WEIXIN_CIRCLE, shareExtra));
        b.forMedia(SOC_MEDIA.QZONE).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.QZONE, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.QZONE, shareExtra));
        b.forMedia(SOC_MEDIA.SINA).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.SINA, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.SINA, shareExtra));
        if (shareExtra != null) {
            b.putParam("type", shareExtra.miniAppPath);
            b.putParam("noteuuid", shareExtra.miniAppUserName);
            b.putParam("shareurl", shareExtra.miniAppId);
        }

        b.show();
    }

    /*
     * 显示分享板
     */
    private static void showShareBoardWithAppTitle(Activity activity, ShareImage shareBitmap, String title, String subtitle, String desc, ShareEventTracker tracker, ShareExtra shareExtra) {
        // shareTitle is captured before subtitle is replaced below, so SMS, email, WeChat, moments
        // and Weibo keep the caller's subtitle or title.
        String shareTitle = TextUtils.isEmpty(subtitle) ? title : subtitle;
        if (desc == null) {
            desc = "";
        }
        ShareBoard b = Socialize.getInstance().createShareBoard(activity);
        b.setEventTracker(tracker);

        b.forMedia(SOC_MEDIA.SMS).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.SMS, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.SMS, shareExtra));
        b.forMedia(SOC_MEDIA.EMAIL).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.EMAIL, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.EMAIL, shareExtra));
        // QQ和QQ空间的标题为空或与内容相同时使用应用名
        if (StringUtils.isEmpty(subtitle) || subtitle.equals(title)) {
            subtitle = activity.getString(R.string.app_name);
        }
        // QQ and Qzone set their title directly and skip resolveShareTitle, so no fallbackUrl can
        // replace it.
        b.forMedia(SOC_MEDIA.QQ).setWeb(new ShareWeb(desc).setThumb(shareBitmap).setDescription(resolveShareContent(title, desc, SOC_MEDIA.QQ, shareExtra)).setTitle(subtitle));
        b.forMedia(SOC_MEDIA.QZONE).setWeb(new ShareWeb(desc).setThumb(shareBitmap).setDescription(resolveShareContent(title, desc, SOC_MEDIA.QZONE, shareExtra)).setTitle(subtitle));
        if (shareExtra != null && shareExtra.miniApp != null) {
            b.forMedia(SOC_MEDIA.WEIXIN).setMiniApp(shareExtra.miniApp);
        } else {
            // WeChat, moments and Weibo receive text and title only; this layout attaches no
            // picture to them.
            b.forMedia(SOC_MEDIA.WEIXIN).setContent(resolveShareContent(title, desc, SOC_MEDIA.WEIXIN, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.WEIXIN, shareExtra));
        }
        b.forMedia(SOC_MEDIA.WEIXIN_CIRCLE).setContent(resolveShareContent(title, desc, SOC_MEDIA.WEIXIN_CIRCLE, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.WEIXIN_CIRCLE, shareExtra));

        b.forMedia(SOC_MEDIA.SINA).setContent(resolveShareContent(title, desc, SOC_MEDIA.SINA, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.SINA, shareExtra));

        if (shareExtra != null) {
            b.putParam("type", shareExtra.miniAppPath);
            b.putParam("noteuuid", shareExtra.miniAppUserName);
            b.putParam("shareurl", shareExtra.miniAppId);
        }
        b.show();
    }

    /**
     * @param activity 分享界面
     * @param picture  分享图片
     */
    public static void shareBitmap(Activity activity, Bitmap picture, String title, String subtitle, String desc, ShareEventTracker tracker, ShareExtra extra, int STYLE) {
        // The intent path uses title as the url and desc as the content, prefixed with the extra's
        // title, and ignores subtitle, tracker and STYLE.
        if (isSocialDisabled()) {
            shareBitmapIntent(activity, picture, title, desc, extra != null ? extra.title : "", false);
        } else {
            // The same bitmap is wrapped twice, once as the main image and once as its thumbnail.
            ShareImage shareImg = new ShareImage(activity, picture);
            shareImg.setThumb(new ShareImage(activity, picture));
            // STYLE 1 selects the app-title layout, 3 the compact image-only layout, and anything
            // else the default layout.
            if (STYLE == 1) {
                showShareBoardWithAppTitle(activity, shareImg, title, subtitle, desc, tracker, extra);
            } else if(STYLE == 3){
                showShareBoardCompact(activity, shareImg, title, subtitle, desc, tracker, extra);
            }else{
                showShareBoard(activity, shareImg, title, subtitle, desc, tracker, extra);
            }
        }
    }


    /**
     * Same dispatch as shareBitmap, but the picture comes from a file path; the intent path gets a
     * null bitmap, so it shares text only.
     */
    public static void shareImagePath(Activity activity, String imgPath, String title, String subTitle, String desc, ShareEventTracker eventTracker, ShareExtra extra, int STYLE) {
        if (isSocialDisabled()) {
            shareBitmapIntent(activity, null, title, desc, extra != null ? extra.title : "", false);
        } else {
            ShareImage shareImg = new ShareImage(activity, imgPath);
            shareImg.setThumb(new ShareImage(activity, imgPath));
            if (STYLE == 1) {
                showShareBoardWithAppTitle(activity, shareImg, title, subTitle, desc, eventTracker, extra);
            } else if(STYLE == 3){
                showShareBoardCompact(activity, shareImg, title, subTitle, desc, eventTracker, extra);
            } else{
                showShareBoard(activity, shareImg, title, subTitle, desc, eventTracker, extra);
            }
        }
    }

    /*
     * 显示分享板
     */
    private static void showShareBoardFallback(Activity activity, ShareImage shareBitmap, String title, String subtitle, String desc, ShareEventTracker tracker, ShareExtra shareExtra) {
        // Builds the same channel set as showShareBoardWithAppTitle, including the app-name title
        // for QQ and Qzone when subtitle is empty or equals title.
        String shareTitle = TextUtils.isEmpty(subtitle) ? title : subtitle;
        if (desc == null) {
            desc = "";
        }
        ShareBoard b = Socialize.getInstance().createShareBoard(activity);
        b.setEventTracker(tracker);

        b.forMedia(SOC_MEDIA.SMS).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.SMS, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.SMS, shareExtra));
        b.forMedia(SOC_MEDIA.EMAIL).setImage(shareBitmap).setContent(resolveShareContent(title, desc, SOC_MEDIA.EMAIL, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.EMAIL, shareExtra));
        if (StringUtils.isEmpty(subtitle) || subtitle.equals(title)) {
            subtitle = activity.getString(R.string.app_name);
        }
        b.forMedia(SOC_MEDIA.QQ).setWeb(new ShareWeb(desc).setThumb(shareBitmap).setDescription(resolveShareContent(title, desc, SOC_MEDIA.QQ, shareExtra)).setTitle(subtitle));
        b.forMedia(SOC_MEDIA.QZONE).setWeb(new ShareWeb(desc).setThumb(shareBitmap).setDescription(resolveShareContent(title, desc, SOC_MEDIA.QZONE, shareExtra)).setTitle(subtitle));
        if (shareExtra != null && shareExtra.miniApp != null) {
            b.forMedia(SOC_MEDIA.WEIXIN).setMiniApp(shareExtra.miniApp);
        } else {
            b.forMedia(SOC_MEDIA.WEIXIN).setContent(resolveShareContent(title, desc, SOC_MEDIA.WEIXIN, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.WEIXIN, shareExtra));
        }
        b.forMedia(SOC_MEDIA.WEIXIN_CIRCLE).setContent(resolveShareContent(title, desc, SOC_MEDIA.WEIXIN_CIRCLE, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.WEIXIN_CIRCLE, shareExtra));

        b.forMedia(SOC_MEDIA.SINA).setContent(resolveShareContent(title, desc, SOC_MEDIA.SINA, shareExtra)).setTitle(resolveShareTitle(shareTitle, SOC_MEDIA.SINA, shareExtra));

        if (shareExtra != null) {
            b.putParam("type", shareExtra.miniAppPath);
            b.putParam("noteuuid", shareExtra.miniAppUserName);
            b.putParam("shareurl", shareExtra.miniAppId);
        }
        b.show();
    }

    /**
     * Promotes the app with its launcher icon. The defaults are a title formatted with the app
     * name, a fixed download link and a fixed description.
     */
    public static void shareApp(Activity activity,ShareEventTracker tracker) {
        String title = String.format("【%s】老铁都在用的专业训练记录APP\n", activity.getText(R.string.app_name));
        String shareData = AppSetting.getShareConfig();
        String url = "https://share.example/index.html#/down";
        String desc = "快速、高效记录你的训练点滴，助你练就完美身材\n";
        // 优先使用配置中的分享链接、标题和描述
        if(!TextUtils.isEmpty(shareData)) {
            // The config is a JSON object read with the keys Url, Title and Describe. Each key
            // overrides its default only when non-empty, and a null parse result keeps all
            // defaults.
            JSONObject shareObject = JSONObject.parseObject(shareData);
            if (shareObject != null) {
                String shareUrl = shareObject.getString("Url");
                String shareTitle = shareObject.getString("Title");
                String shareContent = shareObject.getString("Describe");
                if (!TextUtils.isEmpty(shareUrl)) {
                    url = shareUrl;
                }
                if(!TextUtils.isEmpty(shareTitle)){
                    title = shareTitle;
                }
                if (!TextUtils.isEmpty(shareContent)) {
                    desc = shareContent;
                }
            }
        }
        // The arguments go in as title=desc, subtitle=title and desc=url, with no extra and
        // STYLE_2. The default layout therefore uses the formatted title as channel title and the
        // description as content, and passes the link to each ShareWeb constructor.
        ShareHelper.shareBitmap(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher), desc, title, url, tracker, null, STYLE_2);
    }


}
