// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk.OneKeyLoginManager), which
// Maven Central does not serve. One-key login needs the carriers' sign-in service, which is not
// rebuilt: every call reports that it is unavailable, so the caller's fallback (SMS login) runs.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

public class OneKeyLoginManager {
    /** Result code of every call here: one-key login is not available. */
    public static final int CODE_UNAVAILABLE = -1;
    private static final String UNAVAILABLE = "one-key login is not available in this build";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        // The listener runs at once, inside this call; the real SDK answers later, after reaching
        // the carrier.
        if (listener != null) {
            listener.getInitStatus(CODE_UNAVAILABLE, UNAVAILABLE);
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(CODE_UNAVAILABLE, UNAVAILABLE);
        }
    }

    public void loginAuth(LoginAuthListener listener) {
        if (listener != null) {
            listener.getLoginTokenStatus(CODE_UNAVAILABLE, UNAVAILABLE);
        }
    }

    public void clearScripCache(Context context) {
    }
}
