/*
 * Qzone variant of QQShare: it keeps QQShare's data handling, type selection and install check,
 * and only replaces the platform name and the params object.
 */
package com.valravia.plugins.share.platform;

import android.content.Context;

import com.valravia.plugins.share.interfac.PlatformActionListener;

/**
 * QQ空间.
 */
public class QzoneShare extends QQShare {


    public QzoneShare() {
        this.platformName = "QQ空间";

        params = new ShareParams();
    }
    @Override
    public void share() {
        super.share();
    }

    @Deprecated
    public QzoneShare(Context context, PlatformActionListener listener) {
        super(context,listener);
        this.platformName = "QQ空间";
    }
}
