/*
 * WeChat sharing through the open SDK. setShareData or doShare sets a share type in the params: 1
 * for text, 2 for an image and 4 for a web page. share() builds a SendMessageToWX request of the
 * matching kind and sends it through an IWXAPI registered with the app id that
 * ShareUtil.getMetaData returns under WECHAT_APPID. Each instance records itself in
 * WeChatShareHelper.sSharePlatform, and the web-page path also stores its IWXAPI there once the
 * thumbnail callback runs. The scene is the timeline or a chat, chosen from platformName.
 */
package com.valravia.plugins.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valravia.plugins.share.impl.PlatformActionListenerImpl;
import com.valravia.plugins.share.interfac.PlatformActionListener;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.valravia.plugins.share.util.ShareUtil;
import com.valravia.plugins.share.util.ToastUtils;
import com.valravia.plugins.share.util.WeChatShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatShare extends SharePlatform {
    public WechatShare() {
        super("微信好友");
        // This is a static field shared by every instance, so the most recently constructed
        // WechatShare, including a WechatMomentsShare, replaces the previous one.
        WeChatShareHelper.sSharePlatform = this;
    }

    protected void setShareData(String title, String content, String url, String shareImageUrl, String
            imagePath,
                                Bitmap shareBitmap) {
        if (!TextUtils.isEmpty(title)) {
            params.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            params.setText(content);
            params.setShareType(1);
        }
        if (!TextUtils.isEmpty(url)) {
            params.setUrl(url);
            params.setShareType(4);
        }
        // Image sources are exclusive, by priority. A remote URL is kept only as imageUrl, the
        // web-page thumbnail, and leaves the type alone; otherwise a local path, or else a bitmap,
        // sets type 2.
        if (!TextUtils.isEmpty(shareImageUrl)) {
            params.setImageUrl(shareImageUrl);
        } else if (!TextUtils.isEmpty(imagePath)) {
            params.setImagePath(imagePath);
            params.setShareType(2);
        } else if (shareBitmap != null) {
            params.setBitmap(shareBitmap);
            params.setShareType(2);
        }
    }

    @Deprecated
    public void share(String title, String content, String url, String shareImageUrl, String imagePath) {
        share(title, content, url, shareImageUrl, imagePath, null);
    }

    @Deprecated
    public void share(String title, String content, String url, String shareImageUrl, String imagePath, Bitmap bitmap) {
        setShareData(title, content, url, shareImageUrl, imagePath, bitmap);
        // Wraps the current listener in PlatformActionListenerImpl before sharing, on every call
        // of this overload.
        setPlatformActionListener(new PlatformActionListenerImpl(listener));
        share();
    }

    @Deprecated
    public WechatShare(Context context, PlatformActionListener listener) {
        super(context, listener);
        WeChatShareHelper.sSharePlatform = this;
        this.platformName = "微信好友";

        params = new ShareParams();
    }

    @Override
    protected void doShare() {
        // Checks run in order and later ones win: with text, a URL and a bitmap all set the type
        // ends as 2, and with only text and a URL it ends as 4.
        if (!TextUtils.isEmpty(params.getText())) {
            params.setShareType(1);
        }
        if (!TextUtils.isEmpty(params.getUrl())) {
            params.setShareType(4);
        }
        if (params.getImagePath() != null) {
            params.setShareType(2);
        } else if(params.getBitmap() != null) {
            params.setShareType(2);
        }
    }

    @Override
    public void share() {
        super.share();
        if (!ShareUtil.isWxAvailable(context)) {
            ToastUtils.showShortToast(context, "请先安装微信");
        } else {

            // WechatMomentsShare sets exactly this name, which selects WXSceneTimeline; any other
            // name sends to a chat session.
            boolean isTimeline = "朋友圈".equalsIgnoreCase(this.platformName);
            IWXAPI iwxapi;
            final WXMediaMessage message = new WXMediaMessage();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A fixed transaction string is sent with every request.
            req.transaction = "123";
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            req.message = message;
            String appId = ShareUtil.getMetaData(context, "WECHAT_APPID");
            iwxapi = WXAPIFactory.createWXAPI(context, appId, true);

            // The API is registered with the app id before any request is sent, and the same id is
            // placed in userOpenId.
            iwxapi.registerApp(appId);

            req.userOpenId = appId;
            // Only types 1, 2 and 4 send anything; any other share type leaves the switch without
            // a request.
            switch (params.getShareType()) {
                case 1:
                    WXTextObject textObj = new WXTextObject();
                    textObj.text = params.getText();
                    message.mediaObject = textObj;
                    message.description = params.getText();
                    iwxapi.sendReq(req);
                    break;
                case 2:
                    WXImageObject imageObject;
                    Bitmap bitmap = null;
                    if(params.getBitmap() != null) {
                        bitmap = params.getBitmap();
                    }
                    // A bitmap takes precedence over the image path, and the path is used only
                    // when no bitmap is set.
                    if (bitmap == null) {
                        imageObject = new WXImageObject();
                        imageObject.setImagePath(params.getImagePath());
                    } else {
                        imageObject = new WXImageObject(bitmap);
                    }
                    message.mediaObject = imageObject;
                    iwxapi.sendReq(req);
                    break;
                case 4:
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = params.getUrl();
                    message.mediaObject = webPage;
                    message.title = params.getTitle();
                    message.description = params.getText();
                    // The request is sent only in the download callback, after thumbData is set,
                    // so this case completes asynchronously. It is also the only case that stores
                    // the IWXAPI in WeChatShareHelper.
                    ShareUtil.downloadImage(context, params.getImageUrl(), thumbData -> {
                        message.thumbData = thumbData;
                        iwxapi.sendReq(req);
                        WeChatShareHelper.iwxapi = iwxapi;
                    });
                    break;
            }
        }
    }

}
