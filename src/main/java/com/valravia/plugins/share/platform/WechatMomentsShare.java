/*
 * Sends to the WeChat timeline: WechatShare.share() chooses the timeline scene when platformName
 * equals this name, so setting the name is all this class does.
 */
package com.valravia.plugins.share.platform;

import android.content.Context;

import com.valravia.plugins.share.interfac.PlatformActionListener;

public class WechatMomentsShare extends WechatShare {
    public WechatMomentsShare() {
        super();
        this.platformName = "朋友圈";
    }

    @Deprecated
    public WechatMomentsShare(Context context, PlatformActionListener listener) {
        super(context, listener);
        this.platformName = "朋友圈";
    }

}
