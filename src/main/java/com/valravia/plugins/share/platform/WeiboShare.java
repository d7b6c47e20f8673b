/*
 * Weibo sharing platform: setShareData fills in title, text, one image source and a URL, and
 * doShare derives the share type, with the URL taking priority over the image and the image over
 * the text. share() passes the params to FakeActivity under a literal platform name.
 */
package com.valravia.plugins.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valravia.plugins.share.activity.FakeActivity;
import com.valravia.plugins.share.interfac.PlatformActionListener;
import com.valravia.plugins.share.interfac.SharePlatform;

public class WeiboShare extends SharePlatform {

    public WeiboShare() {

        super("新浪微博");
    }

    @Override
    protected void doShare() {
        if (!TextUtils.isEmpty(params.getText())) {
            params.setShareType(1);
        }
        if (!TextUtils.isEmpty(params.getImagePath())) {
            params.setShareType(2);
        }
        if (!TextUtils.isEmpty(params.getUrl())) {
            params.setShareType(4);
        }
    }

    /**
     * The parameter order differs from the other platforms: imagePath comes before shareImageUrl
     * here, and a local path is preferred over the remote URL.
     */
    protected void setShareData(String title, String content, String url, String imagePath, String shareImageUrl,
                                Bitmap shareBitmap) {
        if (!TextUtils.isEmpty(title)) {
            params.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            params.setText(content);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            params.setImagePath(imagePath);
        } else if (!TextUtils.isEmpty(shareImageUrl)) {
            if (shareImageUrl.indexOf("https") > -1) {
                shareImageUrl = shareImageUrl.replaceAll("https", "http");
            }
            params.setImageUrl(shareImageUrl);
        } else {
            // When no image is given, a default icon path in the internal files directory is
            // stored, so context must already be set.
            params.setImagePath(context.getFilesDir().getPath() + "/" +
                    "ic_launcher.png");
        }

        if(!TextUtils.isEmpty(url)){
            params.setUrl(url);
        }
    }

    public void share(String title, String content, String url, String imagePath, String shareImageUrl, Bitmap bitmap) {
        setShareData(title, content, url, imagePath, shareImageUrl, bitmap);
        share();
    }

    @Deprecated
    public WeiboShare(Context context, PlatformActionListener listener) {
        super(context, listener);
        this.params = new ShareParams();
        this.platformName = "新浪微博";
    }

    @Override
    public void share() {
        super.share();
        FakeActivity.startActivity(context, listener, params, "新浪微博");
    }

    public void share(String title, String content, String url, String imagePath, String shareImageUrl) {
        // Shares without a bitmap; setShareData does not read the bitmap in any case.
        share(title, content, url, imagePath, shareImageUrl, null);
    }
}
