/*
 * Declares an ARouter provider whose init method receives a Tencent X5 WebView.
 */
package com.hk.brivonix.web.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.smtt.sdk.WebView;

public interface IWebInitProvider extends IProvider {
    void init(WebView view);
}
