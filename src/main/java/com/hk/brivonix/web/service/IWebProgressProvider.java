/*
 * Declares an ARouter provider that is given an X5 WebView and an integer progress.
 */
package com.hk.brivonix.web.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.smtt.sdk.WebView;

public interface IWebProgressProvider extends IProvider{

    void progressChange(WebView webView, int progress);
}
