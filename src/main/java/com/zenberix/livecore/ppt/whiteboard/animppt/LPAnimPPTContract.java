/*
 * Pairs the view that hosts the slide page with the presenter that relays its messages. The
 * presenter pushes JSON into the page through View.callJS and reports page and step turns back
 * through the two page-change callbacks. The view drives the presenter through start, onJSCallBack
 * and destroy.
 */
package com.zenberix.livecore.ppt.whiteboard.animppt;

interface LPAnimPPTContract {

    interface View {
        /**
         * 调用js
         * @param json
         */
        void callJS(String json);

        /**
         * 唤醒jsSDK，开始进行翻页处理
         * @param isStepChange
         */
        void onPageChangeStart(boolean isStepChange);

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
        void onPageChangeFinish(int page, int width, int height, boolean hasPrevPage,
                                boolean hasNextPage, boolean hasPrevStep, boolean hasNextStep, boolean isStepChange);
    }

    interface Presenter {
        /**
         * 开始绘制ppt
         */
        void start();

        /**
         * 数据交换回调，数据基于jsSDK协议，处理后直接送给jsSDK
         * @param message
         */
        void onJSCallBack(String message);

        /**
         * 销毁房间释放资源
         */
        void destroy();
    }
}
