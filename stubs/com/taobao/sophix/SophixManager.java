// Stand-in for Aliyun Sophix hotfix (com.taobao.sophix.SophixManager), which Maven Central does not serve.
// Hot patching is a remote service and is not rebuilt: initialize() loads nothing and tells the
// listener that there is no patch.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    /** Status code given to the listener: no patch was loaded. */
    public static final int CODE_NO_PATCH = 0;

    private static final SophixManager INSTANCE = new SophixManager();
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /**
     * This setter and the three after it ignore their arguments and just return this, while the
     * Sophix SDK keeps these values to fetch and check patches.
     */
    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enable) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        if (listener != null) {
            listener.onLoad(0, CODE_NO_PATCH, "no patch (hotfix service not available in this build)", 0);
        }
    }
}
