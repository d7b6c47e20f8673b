// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which Maven Central does not serve.
// Sharing and third-party sign-in are remote services and are not rebuilt; there is nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
