/*
 * Sets up the Sophix hot-patch runtime as the process Application, naming FinanceApplication as
 * the real application through the SophixEntry annotation. When the base context is attached, it
 * installs MultiDex and then configures the SophixManager singleton. That setup passes the app
 * version, the credentials, debug and full logging, and a patch-load listener before calling
 * initialize. Any exception during setup is reported to Bugly as a caught exception instead of
 * propagating.
 */
package com.valravia.jinyou.hotfix;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import com.valravia.jinyou.FinanceApplication;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.bugly.crashreport.CrashReport;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";
    // 此处SophixEntry应指定真正的Application，并改名为其他，而不能是自己
    @SophixEntry(FinanceApplication.class)
    @Keep
    static class RealApplicationStub {

    }

    private final String App_ID = "YOUR_APP_ID";
    private final String App_Secret = "YOUR_APP_SECRET";
    private final String App_RSASecret = "YOUR_RSA_SECRET";

    private void initSophix() {
        try {
            // The installed package's versionName is handed to Sophix as the app version it runs
            // under.
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // initialize must come last in the chain, after every setting has been applied to the
            // singleton.
            SophixManager.getInstance().setContext(this)
                    .setAppVersion(appVersion)
                    .setSecretMetaData(App_ID, App_Secret, App_RSASecret)
                    .setEnableDebug(true)
                    .setEnableFullLog()
                    .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                        // Only codes 1 and 12 are logged; every other code reaches no branch and
                        // is ignored without output.
                        @Override
                        public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                            // 补丁加载回调通知
                            if (code == 1) {
                                // 表明补丁加载成功
                                Log.i(TAG, "sophix load patch success!");
                            } else if (code == 12) {
                                // 表明补丁加载成功，但是需要重启才能生效
                                Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                            }
                        }
                    }).initialize();
        } catch (Exception e) {
            // getPackageInfo can throw NameNotFoundException; any failure is wrapped and reported
            // rather than rethrown, so attachBaseContext still returns normally.
            CrashReport.postCatchedException(new HKCustomException(e));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, which provides the context it needs, and before
        // initSophix, so classes in secondary dex files are loadable during patch setup.
        MultiDex.install(this);
        initSophix();

    }

}
