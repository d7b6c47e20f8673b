/*
 * Pairs a view that supplies the list manager with a presenter that loads the data through
 * getData.
 */
package com.hk.brivonix.bizbase.ui.courseVideo;

import com.hk.zenvenix.common.list.ListManager;

/**
 * 小视频列表页MVP接口
 */
public interface CourseVideoListContract {

    interface View {
        ListManager createListManager();
    }

    interface Presenter {
        void getData();
    }
}
