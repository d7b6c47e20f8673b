/*
 * Defines the two sides of the receive-book-success screen: the view gets the results of drawing a
 * book and of reporting a share, while the presenter asks for the book, builds a share image and
 * reports the share.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.receivebooksuccess;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.readWithParent.receivebook.DrawOutBookResultModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

/**
 * <p>
 * 领取图书成功合约
 * <p>
 */
public interface ReceiveBookSuccessContract {
    interface View {
        Context getContext();
        //领取绘本成功
        void onGetDrawnBookSuccess(DrawOutBookResultModel model);

        void onGetDrawnBookFail(String msg);
        //上报分享成功
        void onShareBookSuccess();

        /**
         * Gets the server message when reporting the share fails, or a fixed text when the share
         * image cannot be made.
         */
        void onShareBookFail(String msg);
    }

    interface Presenter extends StudentBasePresenter {
        //领取绘本
        void getDrawnBook();

        //生成分享图片并分享
        void shareBook(String shreChannel);

        //上传分享成功
        void shareBookSuccess();
    }
}
