/*
 * Declares the presenter and view contract for a comment list. The presenter gets its list manager
 * from the view and can re-fetch one comment by number, then hand the new item back by its list
 * position.
 */
package com.hk.brivonix.study.ui.comment.mvp;

import android.content.Context;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public class AbsCommentListContract {
    interface Presenter extends StudentBasePresenter{
        /**
         * 重新获取评论并刷新列表中对应的项
         */
        void updateAlreadyItem(String commentNumber);
        void requestData();
        void refresh();
        ListManager getListManager();
    }

    public interface View extends StudentBaseView{
        /**
         * 创建ListManager
         */
        ListManager createListManager();
        /**
         * Receives the adapter position the presenter found and the re-fetched item, so that one
         * row can be replaced in place.
         */
        void alreadyItemRefresh(int index, MyCommentResult.CommentItem commentItem);
        Context getFragmentContext();
    }
}
