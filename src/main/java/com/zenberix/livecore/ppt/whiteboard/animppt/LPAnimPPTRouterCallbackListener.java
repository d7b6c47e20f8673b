/*
 * Receives the page's turn notifications as LPAnimPPTView passes them on. A start signal comes
 * first, then a finish signal with the new page number, its size and which page and step moves are
 * now possible.
 */
package com.zenberix.livecore.ppt.whiteboard.animppt;

public interface LPAnimPPTRouterCallbackListener {
    /**
     * 唤醒jsSDK，开始进行翻页处理
     * @param isStepChange
     */
    void onAnimPageChangeStart(boolean isStepChange);

    /**
     * jsSDK处理翻页结束
     * @param page
     * @param width
     * @param height
     * @param hasPrevPage
     * @param hasNextPage
     * @param hasPrevStep
     * @param hasNextStep
     * @param isStepChange
     */
    void onAnimPageChangeFinish(int page, int width, int height, boolean hasPrevPage,
                            boolean hasNextPage, boolean hasPrevStep, boolean hasNextStep, boolean isStepChange);

}
