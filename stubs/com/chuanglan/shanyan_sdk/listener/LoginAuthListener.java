// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk.listener.LoginAuthListener), which
// Maven Central does not serve.
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthListener {

    void getLoginTokenStatus(int code, String result);
}
