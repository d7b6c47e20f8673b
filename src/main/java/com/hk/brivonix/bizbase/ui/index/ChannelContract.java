/*
 * Declares the view and presenter contract for a channel page of the index. The view extends the
 * shared loading, retry, empty and content states and receives course lists through its add
 * methods. It ends refresh or paging through loadComplete, finishRefresh and finishLoadMore. The
 * presenter exposes one request per section plus getData and getAllData.
 */
package com.hk.brivonix.bizbase.ui.index;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.index.model.ChannelModel;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public interface ChannelContract {
    interface View extends IndexStateView {

        void dismissOldProgress();

        void showOldProgress();

        Context getC();

        void addPublicData(CourseV1Model model);

        void addPublicTestBData(CourseV1Model model);

        void addGoodCourseData(CourseV1Model model);

        void showMsg(String msg);

        ChannelModel.Channel getChannel();

        String getChannelId();

        void loadComplete();
        void finishRefresh();
        /**
         * hasMoreData tells the view whether further pages can still be loaded.
         */
        void finishLoadMore(boolean hasMoreData);
    }

    interface Presenter extends StudentBasePresenter {

        void requestChannelBannerList();

        void requestVideo();

        void requestChannelGoodClazzs();

        void requestChannelPublicClazzs();

        void getData(boolean isLoadMore);

        void getAllData();
    }
}
