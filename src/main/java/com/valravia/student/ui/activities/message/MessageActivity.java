/*
 * Shows the user's messages in a paging list fed by a ListDataManager that requests
 * GET_MY_MESSAGE_LIST. initData builds the manager, builds the adapter over the manager's list and
 * then starts the first refresh; later manager events copy the list into the adapter. On destroy,
 * the first item's id is saved as the last message id, which MessageAdapter uses to decide which
 * rows get an unread dot. The unread count is then requested again and the manager is released.
 */
package com.valravia.student.ui.activities.message;

import android.os.Bundle;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.PushManager;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.MessageModel;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;

public class MessageActivity extends BaseActivity {
    private PagingListView pagingListView;
    private ListDataManager<MessageModel> mListManager;
    private MessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initBundleExtra() {

    }

    @Override
    protected void findViewById() {
        pagingListView = (PagingListView) findViewById(R.id.activity_message_list);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(R.string.message);
    }

    @Override
    protected void initData(Bundle bundle) {
        // initListManager must run before initListView, because the adapter is seeded from
        // mListManager.getList().
        initListManager();
        initListView();

        mListManager.refresh();
    }

    private void initListManager() {
        RequestParams params = new RequestParams();
        params.setUrl(UrlContainer.GET_MY_MESSAGE_LIST);
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        // Items are read under the "messages" key and tied to the user database type.
        mListManager = new ListDataManager<MessageModel>(params, "messages", MessageModel.class,
                CustomerDBUtil.DBType.TYPE_USER);
        mListManager.setListView(pagingListView, "暂无消息");
        mListManager.setListTag("messages");
        // 包装接口特殊key
        mListManager.nextPageTag = "next_cursor";
        mListManager.requestPageTag = "cursor";
        mListManager.setListener(new IDataListener<MessageModel>() {
            @Override
            public void onEvent(int type, String message, ListDataManager<MessageModel> listManager, HttpResponse response, Bundle bundle) {
                switch (type) {
                    // LOAD_MORE and REFRESH both copy the manager's list into the adapter. Other event
                    // codes leave it unchanged.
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
        adapter = new MessageAdapter(this);
        adapter.setData(mListManager.getList());
        pagingListView.getListView().setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 将列表第一项的消息ID写入到userSetting里
        if (adapter.getCount() > 0) {
            AppContext.getInstance().userSetting.setLastMessageId(adapter.getItem(0).getMsg_id());
        }
        // 重新获取消息数量
        PushManager.getInstance().requestUnReadMsgNum();
        // The manager is released last, after the adapter's first item has been read.
        mListManager.release();
    }

}
