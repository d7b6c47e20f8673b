// Stand-in for Aliyun Sophix hotfix (com.taobao.sophix.SophixApplication), which Maven Central does not serve.
// Hot patching is a remote service and is not rebuilt: this is a plain Application.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
