/*
 * Shows the user's live courses in a paging list. A ListDataManager fetches GET_MY_LIVE_COURSE and
 * reports events to a listener. On REFRESH and LOAD_MORE the listener hands the manager's own list
 * to LiveCourseAdapter, and on failure it shows a toast. Broadcasts for a course refresh or a
 * successful course-code exchange trigger a new refresh. The manager is released when the view is
 * destroyed.
 */
package com.valravia.student.ui.activities.course;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.LiveCourseModel;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

public class LiveCourseFragment extends BaseFragment {

    private PagingListView pagingListView;
    private LiveCourseAdapter adapter;
    private ListDataManager<LiveCourseModel> mListManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_course;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        // Only looks up the list view. init relies on it being set here first.
        pagingListView = (PagingListView) parentView.findViewById(R.id.fragment_live_course_list);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The order matters. initListView reads mListManager.getList(), so the manager must exist
        // first, and the refresh starts only after the adapter is attached.
        initListManager();
        initListView();
        mListManager.refresh();

    }

    private void initListManager() {
        RequestParams params = new RequestParams();
        params.setUrl(UrlContainer.GET_MY_LIVE_COURSE);
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        // Built with the key "live", the model class and DBType.TYPE_USER. setListTag("list")
        // below names the list for the manager.
        mListManager = new ListDataManager<>(params, "live", LiveCourseModel.class, CustomerDBUtil.DBType.TYPE_USER);
        mListManager.setListView(pagingListView, "「直播课」里空空如也\n快去寻找感兴趣的课程吧");
        mListManager.setListTag("list");
        mListManager.setListener(new IDataListener<LiveCourseModel>() {
            @Override
            public void onEvent(int type, String content, ListDataManager<LiveCourseModel> list, HttpResponse response, Bundle bundle) {
                // Callbacks can arrive after the fragment is detached. Skipping them then avoids
                // touching the adapter or calling getActivity() with no host.
                if (LiveCourseFragment.this.isAdded()) {
                    switch (type) {
                        case IDataListener.LOAD_MORE:
                            // LOAD_MORE and REFRESH do the same thing: they pass the manager's
                            // list, not the raw response, to the adapter.
                            adapter.setData(list.getList());
                            adapter.notifyDataSetChanged();
                            break;
                        case IDataListener.REQUEST_FAILED:
                            // The toast shows whatever message text the manager passes in content.
                            ToastUtils.showLongToast(getActivity(), content);
                            break;
                        case IDataListener.REFRESH:
                            adapter.setData(list.getList());
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }

            }
        });
    }

    private void initListView() {
        adapter = new LiveCourseAdapter(getActivity());
        adapter.setData(mListManager.getList());
        pagingListView.getListView().setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the manager together with the view, so the manager must not be used after this
        // point.
        mListManager.release();
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Subscribes to the two actions that onReceive handles below.
        filter.addAction(Const.NOTIFY_ACTION.ACTION_MY_COURSE_REFRESH);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_EXCHANGE_COURSE_CODE);
    }

    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        super.onReceive(action, code, bundle);
        // A refresh runs only for the matching code: TYPE_OPERATION_UPDATE for the course-refresh
        // action, and TYPE_OPERATION_SUCCEED for a code exchange. Other codes are ignored.
        if (action.equals(Const.NOTIFY_ACTION.ACTION_MY_COURSE_REFRESH)) {
            if (code == Const.NOTIFY_TYPE.TYPE_OPERATION_UPDATE) {
                mListManager.refresh();
            }
        } else if (action.equals(Const.NOTIFY_ACTION.ACTION_EXCHANGE_COURSE_CODE)) {
            if (code == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                mListManager.refresh();
            }
        }
    }
}
