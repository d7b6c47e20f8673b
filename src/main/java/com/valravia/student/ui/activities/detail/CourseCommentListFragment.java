/*
 * Shows the paged comments of one course. The course number and course type (2 live, 3 video, 10
 * group) are read from the host activity in onAttach and sent as request parameters. Each REFRESH
 * or LOAD_MORE response is parsed as a SummaryCommentModel, and the adapter gets a new list
 * holding the summary entry first and then the manager's comments. Data is refreshed in init, on
 * every onResume, and on a successful order-status broadcast, which also shows a payment toast.
 */
package com.valravia.student.ui.activities.detail;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.CommentModel;
import com.valravia.student.model.SummaryCommentModel;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.my.CommentListAdapter;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentListFragment extends BaseFragment {

    private ListDataManager<CommentModel> mListManager;
    private ListView listView;
    private PagingListView pagingListView;
    private CommentListAdapter adapter;
    private long mNumber;
    /**
     * Stays 0 when the host is none of the three detail activities, and 0 is then sent as
     * course_type.
     */
    private int mType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mNumber = activity.getIntent().getLongExtra("id", 0);
        String className = activity.getClass().getSimpleName();
        if (LiveCourseDetailActivity.class.getSimpleName().equals(className)) {
            mType = 2;
        } else if (VideoCourseDetailActivity.class.getSimpleName().equals(className)) {
            mType = 3;
        } else if (GroupCourseDetailActivity.class.getSimpleName().equals(className)) {
            mType = 10;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_order_list;
    }

    @Override
    public void createView(LayoutInflater layoutInflater, ViewGroup container, View rootView,
                           Bundle savedInstanceState) {
        pagingListView = (PagingListView) rootView.findViewById(R.id.fragment_all_order_listview);
        listView = pagingListView.getListView();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initListManager();
        initListView();
        mListManager.refresh();
    }

    private void initListManager() {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.COMMENT_LIST);
        // The request starts at page 1. The two tags set below name the response field that gives
        // the next page and the request parameter that carries it.
        params.put("page", "1");
        params.put("course_number", String.valueOf(mNumber));
        params.put("course_type", String.valueOf(mType));
        mListManager = new ListDataManager<CommentModel>(params, "orderlist", CommentModel.class, CustomerDBUtil.DBType.TYPE_USER);
        mListManager.setListView(pagingListView, "评价列表空空如也");
        mListManager.setListTag("items");
        mListManager.nextPageTag = "next_page";
        mListManager.requestPageTag = "page";
        // With SaveMode.NEVER, comments are always loaded over the network instead of being kept
        // in the user database.
        mListManager.setSaveMode(ListDataManager.SaveMode.NEVER);
        mListManager.setListener(new IDataListener<CommentModel>() {

            @Override
            public void onEvent(int type, String message, ListDataManager<CommentModel> manager, HttpResponse response, Bundle data) {

                if (!isAdded())
                    return;

                switch (type) {
                    case IDataListener.LOAD_MORE: {
                        // Both branches parse the whole response again to get the summary and
                        // pager, which the manager's comment list lacks.
                        SummaryCommentModel summaryComment = response.getResult(SummaryCommentModel.class);
                        List<CommentModel> tempList = addSummaryCommentToList(summaryComment, manager.getList());
                        // Both branches log under the same "load more" label. The total is 0 when
                        // the response has no pager.
                        Log.i("JinYou", "load more total:" + (summaryComment.pager != null ? summaryComment.pager.total : 0));
                        adapter.setData(tempList);
                        adapter.notifyDataSetChanged();
                    }
                        break;
                    case IDataListener.REFRESH: {
                        SummaryCommentModel summaryComment = response.getResult(SummaryCommentModel.class);
                        List<CommentModel> tempList = addSummaryCommentToList(summaryComment, manager.getList());
                        Log.i("JinYou", "load more total:" + (summaryComment.pager != null ? summaryComment.pager.total : 0));
                        adapter.setData(tempList);
                        adapter.notifyDataSetChanged();
                    }
                        break;
                }
            }
        });
    }

    /** Puts the summary entry in front of the comments when the list is not empty. */
    private List<CommentModel> addSummaryCommentToList(SummaryCommentModel summaryComment, List<CommentModel> list) {
        // An empty comment list gives an empty result even when a summary exists. The summary is
        // added only when a pager is present, and it takes the pager's total. Example: 3 comments
        // with a pager total of 12 give [summary(total 12), c1, c2, c3].
        List<CommentModel> tempList = new ArrayList<CommentModel>();
        if (list.size() > 0) {
            if (summaryComment.pager != null) {
                summaryComment.summary.total = summaryComment.pager.total;
                tempList.add(summaryComment.summary);
            }
            tempList.addAll(list);
        }
        return tempList;
    }

    private void initListView() {
        adapter = new CommentListAdapter(getActivity());
        // The adapter starts with the manager's own list. The first event replaces it with a fresh
        // list that includes the summary.
        adapter.setData(mListManager.getList());
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so comments posted from another screen appear on
        // return.
        refreshData();
    }

    public void refreshData() {
        mListManager.refresh();
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS);
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        if (Const.NOTIFY_ACTION.ACTION_ORDER_STATUS.equals(action)) {

            if (type == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                // A failed payment only shows a toast. Only success triggers a reload.
                ToastUtils.showShortToast(getContext(), getResources().getString(R.string.pay_success));
                refreshData();
            } else if (type == Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED) {
                ToastUtils.showLongToast(getContext(), getResources().getString(R.string.pay_failed));
            }
        }
    }
}
