/*
 * Declares the presenter/view pair for the right-side menu. The presenter answers the menu's state
 * queries (cloud-record status, class started, parent room, client type) and carries out its
 * actions (marking, clearing the screen, click reporting, repeat-mark reporting, snapshots). The
 * view only receives its presenter.
 */
package com.baijiahulian.live.ui.centerrightmenu;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;

/**
 * desc: 右侧菜单栏-contract
 */
public class CenterRightContract {

    interface Presenter extends BasePresenter {

        /**
         * 打点
         */
        void prepareMark();

        /**
         * 从授权那边获取是否支持打点
         */
        boolean getCloudRecordStatus();

        /**
         * 从路由那边获取上课状态
         */
        boolean getIsClassStart();

        /**
         * 是否是phone直播间
         */
        boolean isParentRoom();

        void clearScreen();

        /**
         * 获取直播SDK类型
         */
        LiveSDKWithUI.LPClientType getClientType();

        /**
         * 统计点击事件
         * @param event
         */
        void onEventReport(String event);

        /**
         * 重复上报
         */
        void repeatDotAction();

        /**
         * 截屏
         */
        void snapshot();
    }

    public interface View extends BaseView<Presenter> {

    }
}
