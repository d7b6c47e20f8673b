/*
 * Declares the MVP contract for the course table inside the course center. The Presenter pages
 * through chapters and the lessons under a chapter. The View receives each page together with its
 * pager, or a failure message.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;

import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

public class CourseCenterCourseTableContract {

    public interface Presenter extends StudentBasePresenter {

        void getLessonList(Context context, String orderId, String chapterNumber, int pageNum);

        void getChapterList(Context context, String orderId, int pageNum);

        /**
         * Fetches the first page of lessons and returns the request's logger id at once; the
         * lessons arrive through onGetChapterItemsSuccess or onGetChapterItemsFail.
         */
        String getChapterItems(Context context, String chapterNumber, String classCode);

        /**
         * Same as getChapterItems, but for the given page; results go to onGetLoadMoreListSuccess
         * or onGetLoadMoreListError.
         */
        String getLoadMoreItems(Context context, String chapterNumber, String classCode, int pageNum);

    }

    public interface View {

        void onGetChapterListSuccess(List<CourseCenterModelV1.ChapterItem> multiItems);

        void onGetNextPageListSuccess();

        void onGetLessonListSuccess(List<CourseCenterModelV1.ListItem> multiItems);

        void onGetChapterItemsSuccess(List<CourseCenterModelV1.ListItem> multiItems, CourseCenterModelV1.Pager pager);

        void onGetLoadMoreListSuccess(List<CourseCenterModelV1.ListItem> multiItems, CourseCenterModelV1.Pager pager);

        void onGetChapterItemsFail(String msg);

        void onGetLoadMoreListError(String msg);

        void onGetListCompleted();

    }
}
