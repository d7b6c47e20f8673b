/*
 * Lists the user's orders through a ListDataManager that requests GET_ORDER_LIST with page-number
 * paging and with saving turned off. init builds the manager, attaches an adapter over its list
 * and refreshes. onResume refreshes again, and an ACTION_ORDER_STATUS broadcast with the success
 * code shows a toast and refreshes as well. Manager events are ignored once the fragment is
 * detached, and the manager is released with the view.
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
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

public class AllOrderListFragment extends BaseFragment {
    private PagingListView pagingListView;
    private ListView listView;
    private OrderListAdapter adapter;

    private ListDataManager<OrderModel> mListManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_order_list;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View view, Bundle savedInstanceState) {
        pagingListView = (PagingListView) view.findViewById(R.id.fragment_all_order_listview);
        // Keeps the inner ListView, which initListView later uses for the adapter; createView must
        // therefore run before init.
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
        params.setUrl(UrlContainer.GET_ORDER_LIST);
        // The first request asks for page 1. next_page and page are the paging keys this endpoint
        // uses in the response and the request.
        params.put("page", "1");
        mListManager = new ListDataManager<OrderModel>(params, "orderlist", OrderModel.class,
                CustomerDBUtil.DBType.TYPE_USER);
        mListManager.setListView(pagingListView, "「我的订单」空空如也\n快去购买感兴趣的课程吧");
        mListManager.setListTag("orders");
        mListManager.nextPageTag = "next_page";
        mListManager.requestPageTag = "page";
        // SaveMode.NEVER keeps the order list out of the local store.
        mListManager.setSaveMode(ListDataManager.SaveMode.NEVER);
        mListManager.setListener(new IDataListener<OrderModel>() {
            @Override
            public void onEvent(int type, String message, ListDataManager<OrderModel> listManager, HttpResponse response, Bundle bundle) {
                // Responses can arrive after the fragment is detached; returning here keeps the
                // adapter from being updated then.
                if (!isAdded()) {
                    return;
                }
                switch (type) {
                    case IDataListener.LOAD_MORE:
                        adapter.setData(listManager.getList());
                        adapter.notifyDataSetChanged();
                        break;
                    case IDataListener.REFRESH:
                        adapter.setData(listManager.getList());
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initListView() {
        adapter = new OrderListAdapter(getActivity());
        adapter.setData(mListManager.getList());
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager is released in onDestroyView because it is bound to pagingListView, which
        // belongs to the view.
        mListManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so orders are reloaded each time the user comes back to this
        // screen.
        refreshData();
    }

    public void refreshData() {
        mListManager.refresh();
    }

    @Override
    public void setBroadcastFilter(IntentFilter mIntentFilter) {
        // Subscribes to order-status broadcasts, which onReceive handles.
        mIntentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        if (Const.NOTIFY_ACTION.ACTION_ORDER_STATUS.equals(action)) {
            // TYPE_OPERATION_SUCCEED means payment succeeded and reloads the list. TYPE_OPERATION_FAILED means it failed and
            // only shows a message.
            if (resultCode == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                ToastUtils.showShortToast(getContext(), getResources().getString(R.string.pay_success));
                refreshData();
            } else if (resultCode == Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED) {
                ToastUtils.showLongToast(getContext(), getResources().getString(R.string.pay_failed));
            }
        }
    }

}
