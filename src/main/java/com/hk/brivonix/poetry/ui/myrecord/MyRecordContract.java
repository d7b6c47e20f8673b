/*
 * Defines the two sides of the record screen: the presenter loads the record and shares the
 * poster, and it reports back through the View callbacks. onGetDataFail also receives poster-save
 * failures, not only load errors.
 */
package com.hk.brivonix.poetry.ui.myrecord;

import android.content.Context;

import com.hk.brivonix.poetry.model.MyRecordModel;

public interface MyRecordContract {
    interface View {
        /**
         * 获取战绩信息失败
         *
         * @param error
         */
        void onGetDataFail(String error);

        /**
         * 获取战绩信息成功
         *
         * @param model
         */
        void onGetMyRecordSuccess(MyRecordModel model);
    }

    /**
     * The platform string given to shareMyRecordPoster is forwarded unchanged to the share
     * builder.
     */
    interface Presenter {
        /**
         * 请求个人战绩数据
         *
         * @param context
         */
        void getMyRecordData(Context context);

        /**
         * 分享个人战绩海报
         *
         * @param posterLayout
         * @param shareContext
         */
        void shareMyRecordPoster(android.view.View posterLayout, Context shareContext, String platform);
    }
}
