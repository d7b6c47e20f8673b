// Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback),
// which Maven Central does not serve.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
