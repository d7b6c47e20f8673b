/*
 * Navigation commands for the slide page; LPAnimPPTView turns each into a named JSON message sent
 * through callJS.
 */
package com.zenberix.livecore.ppt.whiteboard.animppt;

public interface LPAnimPPTRouterListener {
    /**
     * 下一页
     */
    void nextPage();

    /**
     * 跳转到某页
     * @param page
     */
    void gotoPage(int page);

    /**
     * 上一页
     */
    void prevPage();

    /**
     * 下一步
     */
    void nextStep();

    /**
     * 上一步
     */
    void prevStep();
}
