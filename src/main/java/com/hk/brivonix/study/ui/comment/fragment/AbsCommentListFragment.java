/*
 * Base fragment for the comment lists. Subclasses supply the request URL, result data class,
 * adapter, request listener and mode flag, and createListManager assembles them into a ListManager
 * bound to the layout's refreshing recycler view. initData creates the presenter and starts the
 * first request, and later code reaches the list through the presenter. For the fragment's
 * lifetime it listens on the default EventBus. Depending on the event type, it either refreshes
 * the whole list or, in already-commented mode only, asks the presenter to update one item by
 * lesson id.
 */
package com.hk.brivonix.study.ui.comment.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.ui.comment.mvp.AbsCommentListContract;
import com.hk.brivonix.study.ui.comment.mvp.AbsCommentListPresenter;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public abstract class AbsCommentListFragment extends StudentBaseFragment implements AbsCommentListContract.View {

    /**
     * Created in initData; getListManager2 and the event handler dereference it, so they rely on
     * initData having run first.
     */
    private AbsCommentListPresenter mPresenter;

    @Override
    public ListManager createListManager() {
        // AlreadyCommentListFragment and WaitCommentListFragment return a new adapter and a new
        // listener each time these getters are called.
        return ListManager.with(viewQuery.id(R.id.student_fragment_comment_list_recycler).view(RefreshRecyclerView.class))
                .url(getUrl())
                .dataClass(getDataClass())
                .adapter(getAdapter())
                .requestListener(getRequestListener());
    }

    protected abstract Class<? extends ListData> getDataClass();

    protected abstract String getUrl();

    protected ListManager getListManager2() {
        return mPresenter.getListManager();
    }

    @Override
    public Context getFragmentContext() {
        return getContext();
    }

    protected abstract boolean isAlreadyCommentMode();

    protected abstract OnRequestListener<? extends ListData> getRequestListener();

    protected abstract BaseQuickAdapter getAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.study_fragment_comment_list;
    }

    @Override
    protected void initData() {
        mPresenter = new AbsCommentListPresenter(this);
        mPresenter.requestData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so events arrive only while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    // Refreshes the whole list, or updates a single item in already-commented mode
    public void onEventMainThread(CommonEvent event) {
        switch (event.getEventType()) {
            // This event type reloads the whole list whatever the mode.
            case 268435457:
                mPresenter.refresh();
                break;
            // These two event types share one branch. The wait list ignores them, while the
            // already list updates the item named by the "number" string in the event.
            case 268435458:
            case 268435459:
                if (isAlreadyCommentMode()) {
                    String lessonId = event.readString("number");
                    mPresenter.updateAlreadyItem(lessonId);
                }
                break;
        }

    }

    /**
     * Does nothing by default; the already-commented subclass overrides it to replace one adapter
     * row.
     */
    @Override
    public void alreadyItemRefresh(int position, MyCommentResult.CommentItem dataItem) {
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {

    }
}
