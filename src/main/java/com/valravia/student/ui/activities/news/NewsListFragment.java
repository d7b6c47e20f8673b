/*
 * Shows a paged list of news articles fetched by GET from the news-list URL. On init the fragment
 * builds a ListDataManager bound to the PagingListView, creates a NewsListAdapter over the
 * manager's list, and starts a refresh. The manager then reports REFRESH, LOAD_MORE or
 * REQUEST_FAILED to a listener, which either copies the manager's current list into the adapter or
 * shows the error. The adapter and the manager are created in init, the rows are redrawn on
 * resume, and when the view is destroyed the adapter saves read ids before the manager is
 * released.
 */
package com.valravia.student.ui.activities.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valravia.jinyou.R;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.NewsListModel;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

/**
 * 新闻列表页面
 *
 */
public class NewsListFragment extends BaseFragment {

	/**
	 * Read only when initListView builds the adapter, so changing it later does not affect an
	 * existing adapter.
	 */
	protected boolean isFromCollect = false;

	/**
	 * 适配器
	 */
	protected NewsListAdapter adapter;

	/**
	 * 列表
	 */
	private ListView listView;
	protected PagingListView pagingListView;

	/**
	 * Set in initListManager and holds the loaded list, so it must exist before initListView reads
	 * it.
	 */
	protected ListDataManager<NewsListModel> mListManager;

	/**
	 * 页面类型：新闻
	 */
	public static final int PAGE_TYPE_NEWS = 0;

	/**
	 * 页面类型：收藏
	 */
	public static final int PAGE_TYPE_COLLECTION = 1;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_news;
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container,
			View parentView, Bundle savedInstanceState) {
		// init depends on both views found here: the manager pages through pagingListView and the
		// adapter is attached to listView.
		pagingListView = (PagingListView) parentView
				.findViewById(R.id.fragment_news_list);
		listView = pagingListView.getListView();
	}

	@Override
	public void init(Bundle savedInstanceState) {

		// Order matters, because initListView calls mListManager.getList() and the manager must
		// already exist.
		initListManager();
		initListView();
		mListManager.refresh();
	}

	protected void initListManager() {
		RequestParams params = new RequestParams();
		params.setHttpMethod(RequestParams.HttpMethod.GET);
		params.setUrl(UrlContainer.GET_NEWS_LIST);
		// The manager is given the "news" name and the user database type; the list, next-page and
		// request-page tags are set on it just below.
		mListManager = new ListDataManager<NewsListModel>(params, "news",
				NewsListModel.class, CustomerDBUtil.DBType.TYPE_USER);
		mListManager.setListView(pagingListView);
		mListManager.setListTag("articles");
		mListManager.nextPageTag = "next_page";
		mListManager.requestPageTag = "page";
		mListManager
				.setListener(new IDataListener<NewsListModel>() {
					@Override
					public void onEvent(int event, String errMsg,
							ListDataManager<NewsListModel> listDataManager,
							HttpResponse response, Bundle extras) {
						// Events can arrive after the fragment is detached, when getActivity()
						// returns null; this check skips the adapter and the toast in that case.
						if (NewsListFragment.this.isAdded()) {
							switch (event) {
							// LOAD_MORE and REFRESH both replace the adapter's data with the
							// manager's whole current list, so new pages and reloads are shown the
							// same way.
							case IDataListener.LOAD_MORE:
								adapter.setData(listDataManager.getList());
								adapter.notifyDataSetChanged();
								break;
							case IDataListener.REQUEST_FAILED:
								// REQUEST_FAILED carries an error message; the shown list is left as it
								// was.
								ToastUtils.showLongToast(getActivity(), errMsg);
								break;
							case IDataListener.REFRESH:
								adapter.setData(listDataManager.getList());
								adapter.notifyDataSetChanged();
								break;
							default:
								break;
							}
						}

					}
				});
		mListManager.refresh();
	}

	protected void initListView() {
		adapter = new NewsListAdapter(getActivity(), isFromCollect);
		// Starts the adapter on whatever list the manager already holds, which can be empty before
		// the first response.
		adapter.setData(mListManager.getList());
		listView.setAdapter(adapter);
	}

	/**
	 * Lets a host reload the list; the new rows arrive through the REFRESH event.
	 */
	public void refreshData() {
		mListManager.refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both fields are set in init, so this expects init to have run; read ids are saved before
		// the manager is released.
		adapter.saveCacheReadIds();
		mListManager.release();
	}

}
