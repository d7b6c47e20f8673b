/*
 * Shows a paged list of orders requested with status "4" through a ListDataManager bound to a
 * PagingListView and an OrderListAdapter. init builds the manager, attaches the adapter and starts
 * a refresh. The list is refreshed again on every onResume and after a successful
 * ACTION_ORDER_STATUS broadcast, and the manager is released in onDestroyView. Each response is
 * also read for an uncommented-order count, which is passed to the host activity. On refresh and
 * load-more events the listener copies the manager's list into the adapter.
 */
package com.valravia.student.ui.activities.my;

import android.content.IntentFilter;
import android.os.Bundle;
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
import com.valravia.student.model.OrderModel;
import com.valravia.student.model.UncommentCountModel;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

public class UncommentOrderListFragment extends BaseFragment {
    private ListDataManager<OrderModel> mListManager;

    private PagingListView pagingListView;
    private ListView listView;
    private OrderListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_uncomment_order_list;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        pagingListView = (PagingListView) parentView.findViewById(R.id.fragment_uncomment_order_listview);
        // The inner ListView is the one that receives the adapter in initListView, while the
        // PagingListView itself goes to the manager.
        listView = pagingListView.getListView();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: initListView reads mListManager, so the manager must exist first, and the
        // refresh comes last so that its results reach an adapter that already exists.
        initListManager();
        initListView();
        mListManager.refresh();
    }

    private void initListManager() {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GET_ORDER_LIST);
        // The request starts at page 1, and the manager pages through results using the page tags
        // set below.
        params.put("page", "1");

        params.put("status", "4");

        mListManager = new ListDataManager<OrderModel>(params, "orderlist", OrderModel.class, CustomerDBUtil.DBType.TYPE_USER);
        mListManager.setListView(pagingListView, "「我的订单」空空如也\n快去购买感兴趣的课程吧");
        mListManager.setListTag("orders");
        mListManager.nextPageTag = "next_page";
        mListManager.requestPageTag = "page";
        mListManager.setSaveMode(ListDataManager.SaveMode.NEVER);
        mListManager.setListener(new IDataListener<OrderModel>() {

            @Override
            public void onEvent(int eventID, String message, ListDataManager<OrderModel> listData, HttpResponse response, Bundle extraData) {
                // Any event with a response also carries the uncommented count, which is pushed to
                // the host activity; this runs only while attached, and it needs an
                // OrderListActivity host and a numeric comment_count.
                if (response != null && isAdded()) {
                    // The same response is parsed a second time as UncommentCountModel;
                    // Integer.valueOf turns a comment_count of "3" into 3.
                    UncommentCountModel model = response.getResult(UncommentCountModel.class);
                    ((OrderListActivity) getActivity()).setUncommentOrderNumber(Integer.valueOf(model.comment_count));
                }

                // Events that arrive after the fragment is detached are dropped before the adapter
                // is touched.
                if (isAdded() == false) {
                    return;
                }
                switch (eventID) {
                    // LOAD_MORE and REFRESH both reload the whole list into the adapter; other event IDs
                    // are ignored.
                    case IDataListener.LOAD_MORE:
                        // The adapter always gets the manager's whole accumulated list, not just
                        // the newly loaded page, and notifyDataSetChanged redraws the rows.
                        adapter.setData(listData.getList());
                        adapter.notifyDataSetChanged();
                        break;
                    case IDataListener.REFRESH:
                        adapter.setData(listData.getList());
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void initListView() {
        // The adapter starts with whatever list the manager already holds, before the first
        // refresh has answered.
        adapter = new OrderListAdapter(getActivity());
        adapter.setData(mListManager.getList());
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager is bound to the paging list view, so it is released together with the view.
        mListManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, refreshData runs, so the list is requested again
        // whenever the fragment returns to the foreground.
        refreshData();
    }

    /**
     * Public entry point that only delegates to mListManager.refresh.
     */
    public void refreshData() {
        mListManager.refresh();
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS);
    }

    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        if (Const.NOTIFY_ACTION.ACTION_ORDER_STATUS.equals(action) == true) {
            // Code TYPE_OPERATION_SUCCEED means payment success and reloads the list; TYPE_OPERATION_FAILED only shows the
            // failure toast.
            if (code == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                ToastUtils.showShortToast(getContext(), getResources().getString(R.string.pay_success));
                refreshData();
            } else if (code == Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED) {
                // Any other code on this action is ignored.
                ToastUtils.showLongToast(getContext(), getResources().getString(R.string.pay_failed));
            }
        }

    }

}
