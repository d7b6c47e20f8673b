/*
 * Email sharing platform: setShareData copies title, text and an image path into the shared
 * params, and doShare picks share type 1 or 2 depending on whether an image path is present.
 * share() then hands the params and the platform name to FakeActivity.
 */
package com.valravia.plugins.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valravia.plugins.share.activity.FakeActivity;
import com.valravia.plugins.share.interfac.PlatformActionListener;
import com.valravia.plugins.share.interfac.SharePlatform;

public class EmailShare extends SharePlatform {
    public EmailShare() {
        super("邮件");
    }

    @Override
    protected void doShare() {
        // Type 1 is the default, and any non-null image path switches it to 2, even an empty one.
        params.setShareType(1);
        if (params.getImagePath() != null) {
            params.setShareType(2);
        }
    }

    protected void setShareData(String title, String content, String url, String shareImageUrl, String
            imagePath, Bitmap shareBitmap) {
        if (!TextUtils.isEmpty(title)) {
            params.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            params.setText(content);
            params.setShareType(1);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            params.setImagePath(imagePath);
            params.setShareType(2);
            // When an image is given, the text is replaced by a fixed string, which discards any
            // content stored just above.
            params.setText("示例应用");
        }
    }

    public void share(String content, String url, String shareImageUrl) {
        // The third argument goes into the imagePath slot, so a non-empty shareImageUrl becomes
        // the image path; url is not used by setShareData.
        setShareData(null, content, url, null, shareImageUrl, null);
        share();
    }

    @Deprecated
    public EmailShare(Context context, PlatformActionListener listener) {
        super(context, listener);
        this.platformName = "邮件";
        params = new ShareParams();
    }

    @Override
    public void share() {
        super.share();
        FakeActivity.startActivity(context, listener, params, platformName);
    }
}
