/*
 * Shares a content model to a social or messaging channel. It picks the image source, maps the
 * numeric channel to the platform name string handed to SharePlatform, and records a click event
 * for channels 1 to 5. It then builds a SharePlatform from the model's title, text, url and images
 * and fires it. The same context serves both the event logging and the share.
 */
package com.hk.brivonix.util;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.plugins.share.interfac.PlatformContentModel;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.hk.zenvenix.common.util.HubbleUtil;

public class LiveShareUtil {

    // 朋友圈
    public static final int SHARE_CHANNEL_PYQ = 1;
    // 微信好友
    public static final int SHARE_CHANNEL_WX = 2;
    // 新浪微博
    public static final int SHARE_CHANNEL_SINA = 3;
    // QQ
    public static final int SHARE_CHANNEL_QQ = 4;
    // QQ空间
    public static final int SHARE_CHANNEL_QZONE = 5;
    // 邮件
    public static final int SHARE_CHANNEL_EMAIL = 6;
    // 复制
    public static final int SHARE_CHANNEL_COPY = 7;
    // 短信
    public static final int SHARE_CHANNEL_SMS = 8;

    public static void share(Context context, PlatformContentModel model, int channel) {
        String imgUrl = null;
        // A non-empty img wins. imgUrl is used, even when it is empty or null, only when img is
        // empty.
        if (!TextUtils.isEmpty(model.getImg())) {
            imgUrl = model.getImg();
        } else {
            imgUrl = model.getImgUrl();
        }
        String t = null;
        // Channels 1 to 5 set a platform name and record a click event with null params. Email and
        // SMS only set the name. COPY (7) and any unknown value fall to default and leave t null,
        // and the share is still built and started with that null platform.
        switch (channel) {
            case SHARE_CHANNEL_PYQ:
                t = "朋友圈";
                HubbleUtil.onClickEvent(context, "5390316255143936", null);
                break;
            case SHARE_CHANNEL_WX:
                t = "微信好友";
                HubbleUtil.onClickEvent(context, "5390290188724224", null);
                break;
            case SHARE_CHANNEL_SINA:
                t = "新浪微博";
                HubbleUtil.onClickEvent(context, "5390320349767680", null);
                break;
            case SHARE_CHANNEL_QQ:
                t = "QQ";
                HubbleUtil.onClickEvent(context, "5390317526935552", null);
                break;
            case SHARE_CHANNEL_QZONE:
                t = "QQ空间";
                HubbleUtil.onClickEvent(context, "5390319322163200", null);
                break;
            case SHARE_CHANNEL_EMAIL:
                t = "邮件";
                break;
            case SHARE_CHANNEL_SMS:
                t = "短信";
                break;
            default:
                break;
        }
        // Both the chosen image URL and the model's local image path are passed, so the builder
        // receives both sources.
        SharePlatform platform = SharePlatform
                .newBuilder()
                .shareContext(context)
                .setPlatform(t)
                .shareTitle(model.getTitle())
                .shareText(model.getText())
                .shareUrl(model.getUrl())
                .shareImageUrl(imgUrl)
                .shareImagePath(model.getImgPath())
                .build();
        platform.share();
    }
}
