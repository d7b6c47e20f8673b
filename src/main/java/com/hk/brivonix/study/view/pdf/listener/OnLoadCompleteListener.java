/*
 * Called on the main thread after finishLoading, with the rendered bitmap count.
 */
package com.hk.brivonix.study.view.pdf.listener;

/**
 * PDFView 所有页都已显示，nbPages 为页数
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
