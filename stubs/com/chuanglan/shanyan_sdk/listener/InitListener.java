// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk.listener.InitListener), which
// Maven Central does not serve.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
