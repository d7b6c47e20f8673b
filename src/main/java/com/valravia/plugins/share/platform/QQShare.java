/*
 * QQ sharing platform: setShareData fills the shared params with a title, a URL, text and one
 * image source, and doShare derives the share type from them. share() checks that QQ is installed
 * before it passes the params, the platform name and a file-provider authority to FakeActivity.
 * QzoneShare reuses all of this under a different name.
 */
package com.valravia.plugins.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valravia.plugins.share.activity.FakeActivity;
import com.valravia.plugins.share.interfac.PlatformActionListener;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.valravia.plugins.share.util.ShareUtil;
import com.valravia.plugins.share.util.ToastUtils;

public class QQShare extends SharePlatform {
    private String mFileProviderAuth;

    public QQShare() {
        super("QQ");
    }

    @Override
    protected void doShare() {
        // Later checks win: a URL gives type 4, but a non-null image path then overrides it with
        // 2.
        if (!TextUtils.isEmpty(params.getUrl())) {
            params.setShareType(4);
        }
        if (params.getImagePath() != null) {
            params.setShareType(2);
        }
    }

    protected void setShareData(String title, String content, String url, String shareImageUrl, String
            imagePath, Bitmap shareBitmap) {
        if (!TextUtils.isEmpty(title)) {
            params.setTitle(title);
        }
        if (!TextUtils.isEmpty(url)) {
            params.setUrl(url);
        }
        if (!TextUtils.isEmpty(content)) {
            params.setText(content);
        }
        // Only one image source is stored. A remote URL comes first, then a local path; otherwise
        // a default icon path under the internal files directory is used, such as
        // <filesDir>/ic_launcher.png, which needs context to be set.
        if (!TextUtils.isEmpty(shareImageUrl)) {
            params.setImageUrl(shareImageUrl);
        } else if (!TextUtils.isEmpty(imagePath)) {
            params.setImagePath(imagePath);
        } else {
            params.setImagePath(context.getFilesDir().getPath() + "/" +
                    "ic_launcher.png");
        }
    }

    @Deprecated
    public void share(String title, String content, String url, String shareImageUrl, String imagePath) {
        setShareData(title, content, url, shareImageUrl, imagePath, null);
        share();
    }

    @Deprecated
    public QQShare(Context context, PlatformActionListener listener) {
        super(context,listener);
        context.getExternalFilesDir(null);
        this.platformName = "QQ";

        params = new ShareParams();
    }

    @Override
    public void share() {
        super.share();
        // When QQ is missing, only a short toast is shown and FakeActivity is not started.
        if (!ShareUtil.isQQAvailable(context)) {
            ToastUtils.showShortToast(context, "请先安装QQ");
        } else {
            FakeActivity.startActivity(context, listener, params, platformName, mFileProviderAuth);
        }
    }
}
