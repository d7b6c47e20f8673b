/*
 * Presenter and view roles for the animated slide WebView: the presenter is started, fed JSON
 * strings from the page through onJSCallBack and destroyed, while the view sends JSON into the
 * page and reports page-change start and finish.
 */
package com.zenberix.pbvm.ppt.whiteboard.animppt;

interface LPAnimPPTContract {

    interface Presenter {
        /**
         * 注销
         */
        void destroy();

        /**
         * 接收js回调
         */
        void onJSCallBack(String eventJson);


        void start();
    }

    interface View {
        /**
         * 调用js
         */
        void callJS(String eventJson);

        void onPageChangeFinish(int page, int step, int totalStep, boolean isFirstPage, boolean isLastPage,
                                boolean isFirstStep, boolean isLastStep, boolean isAnimated);

        void onPageChangeStart(boolean isAnimated);
    }
}
