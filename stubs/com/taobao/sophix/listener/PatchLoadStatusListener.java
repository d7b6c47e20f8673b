// Stand-in for Aliyun Sophix hotfix (com.taobao.sophix.listener.PatchLoadStatusListener), which Maven
// Central does not serve.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {

    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
