/*
 * PDFView calls this once per failed load, after posting finishLoading.
 */
package com.hk.brivonix.study.view.pdf.listener;

/**
 * PDFView 打开或渲染失败，可能在后台线程回调
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
