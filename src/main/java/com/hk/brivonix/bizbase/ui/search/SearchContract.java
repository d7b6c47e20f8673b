/*
 * Declares the paired presenter and view for the search screen. The presenter runs searches,
 * debounced keyword suggestions and hot-keyword loading, and holds the teacher results. The view
 * supplies a Context and a ListManager, and is called back to show loading state, trace ids,
 * keyword lists, the result header and refreshed course cards.
 */
package com.hk.brivonix.bizbase.ui.search;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.search.model.SearchResult;
import com.hk.brivonix.bizbase.ui.search.model.TeacherListResult;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

import java.util.List;

public class SearchContract {
    interface Presenter extends StudentBasePresenter {

        boolean isCourseComplete();

        void setCourseComplete(boolean isCourse);

        void search(String keyword, SearchActivity.SearchType searchType);

        void requestAssociate(String keyword);

        void cancelAssociate();

        void requestHotKeyword();

        /**
         * SearchPresenter returns null here until the current search's teacher request has
         * finished, whether it succeeded or failed.
         */
        List<TeacherListResult.Teacher> getTeachers();
    }

    interface View {
        Context getContext();

        ListManager createListManager();

        void showResult();

        void showLoading();

        void hideLoading();

        void setHeader(SearchResult searchResult, String traceId);

        void setTraceId(String traceId);

        void refreshHotKeyword(List<String> keywords);

        void refreshAssociateKeyword(List<String> keywords, String keyword, String traceId);

        void refreshCard(CourseV1Model.CourseV1 course);
    }
}
