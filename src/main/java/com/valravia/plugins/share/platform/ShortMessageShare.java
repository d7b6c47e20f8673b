/*
 * SMS sharing platform: only text and an image path are taken into the params, the share type is
 * always set to 1, and share() forwards the params to FakeActivity.
 */
package com.valravia.plugins.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valravia.plugins.share.activity.FakeActivity;
import com.valravia.plugins.share.interfac.PlatformActionListener;
import com.valravia.plugins.share.interfac.SharePlatform;

public class ShortMessageShare extends SharePlatform {
    public ShortMessageShare() {
        super("短信");
    }

    @Override
    protected void doShare() {
        params.setShareType(1);
    }

    public void setShareData(String title, String content, String url, String shareImageUrl, String
            imagePath,
                             Bitmap shareBitmap) {
        if (!TextUtils.isEmpty(content)) {
            params.setText(content);
        }
        // An empty image path is still stored here, because only null is rejected, unlike content.
        // Title, url, shareImageUrl and the bitmap are ignored.
        if (imagePath != null) {
            params.setImagePath(imagePath);
        }
    }

    public void share(String content, String url, String imagePath) {
        setShareData(null, content, url, null, imagePath, null);
        share();
    }

    public ShortMessageShare(Context context, PlatformActionListener listener) {
        super(context,listener);
        this.platformName = "短信";

        params = new ShareParams();
    }

    @Override
    public void share() {
        super.share();
        // The name is given as a literal here rather than read from platformName.
        FakeActivity.startActivity(context, listener, params, "短信");
    }
}
