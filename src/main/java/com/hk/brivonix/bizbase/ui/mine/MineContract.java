/*
 * Declares the two sides of the "mine" screen: a view that displays account data, the
 * password-change option, unread support messages and support hours, and a presenter that loads
 * data from the network or a cache and controls a guide.
 */
package com.hk.brivonix.bizbase.ui.mine;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.mine.model.AccountDetailModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public class MineContract {

    /**
     * Callbacks the presenter drives; getC gives the presenter a context without holding the
     * view's type.
     */
    interface View {
        void onGetMineDataFail(String fail);

        void onGetMineDataSuccess(AccountDetailModel accountDetailModel);

        /**
         * 是否显示更新密码
         * @param state false:不显示更新密码
         */
        void showMdfPwd(boolean state);

        /**
         * 显示客服未读消息数
         */
        void showKeFuUnReadNum(String keFuUnReadNum);

        /**
         * 显示客服工作时间
         */
        void showKeFuWorkTime();

        Context getC();
    }

    /**
     * Implemented by the presenter; guideShowEnable returns a boolean, unlike the other methods
     * here, so a caller can check it before calling onGuideShow.
     */
    interface Presenter extends StudentBasePresenter {

        /**
         * 获取用户数据接口
         */
        void getInternetMineData(Context context);

        /**
         * 获取用户数据从缓存
         */
        void getLocalMineData(Context context);

        /**
         * 检查是否更新密码
         */
        void checkMdfPwd();

        /**
         * 显示客服new引导 是否显示
         */
        boolean guideShowEnable();

        /**
         * 显示引导
         */
        void onGuideShow(Context context);
    }
}
