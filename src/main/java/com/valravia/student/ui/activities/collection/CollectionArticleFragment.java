/*
 * Lists the user's favourite articles by reusing the news list with collection-specific settings.
 * A paging list manager loads the favourites endpoint page by page, following a "next_cursor"
 * value, and copies its list into the adapter on each refresh or load-more. Adding or removing a
 * favourite anywhere in the app arrives as a broadcast and triggers a full refresh. This keeps the
 * tab current without reopening it.
 */
package com.valravia.student.ui.activities.collection;

import android.content.IntentFilter;
import android.os.Bundle;

import com.valravia.student.common.Const;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.NewsListModel;
import com.valravia.student.ui.activities.news.NewsListFragment;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

public class CollectionArticleFragment extends NewsListFragment {
	@Override
	protected void initListManager() {
		RequestParams params = new RequestParams();
		params.setHttpMethod(RequestParams.HttpMethod.GET);
		params.setUrl(UrlContainer.FAVORITE_ARTICLE_LIST);
		// Data is kept in the per-user database under its own key, separate from the ordinary news
		// list.
		mListManager = new ListDataManager<>(params, "favourite_news", NewsListModel.class, CustomerDBUtil.DBType.TYPE_USER);
		mListManager.setListView(pagingListView, "暂无收藏的资讯");
		mListManager.setListTag("list");
		// The same cursor field is read from each response and sent with the next request, so
		// paging follows the server's cursor rather than page numbers.
		mListManager.nextPageTag = "next_cursor";
		mListManager.requestPageTag = "next_cursor";
		mListManager.setListener(new IDataListener<NewsListModel>() {
			@Override
			public void onEvent(int type, String message,
					ListDataManager<NewsListModel> manager, HttpResponse response, Bundle bundle) {
				// Responses can arrive after the fragment has been detached; returning early
				// avoids using a missing activity or adapter.
				if (!isAdded()) {
					return;
				}
				switch (type) {
				case IDataListener.LOAD_MORE:
					adapter.setData(manager.getList());
					adapter.notifyDataSetChanged();
					break;
				// REQUEST_FAILED only shows the message and leaves the list as it was.
				case IDataListener.REQUEST_FAILED:
					ToastUtils.showLongToast(getActivity(), message);
					break;
				case IDataListener.REFRESH:
					adapter.setData(manager.getList());
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		});
		mListManager.refresh();
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		super.setBroadcastFilter(intentFilter);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_ARTICLE);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_ARTICLE);
	}
	
	@Override
	protected void initListView() {
		// The flag is set before super.initListView so the base setup already sees this as the
		// collection list. The adapter is used only after that call, once the base setup has run.
		isFromCollect = true;
		super.initListView();
		adapter.setEnable_read_cache(false);
	}
	
	@Override
	public void onReceive(String action, int broadCastResultType, Bundle bundle) {
		super.onReceive(action, broadCastResultType, bundle);
		if (Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_ARTICLE.equals(action) ||
				Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_ARTICLE.equals(action)) {
			mListManager.refresh();
		}
	}
}
