/*
 * Shows the paged news list for one category inside a tab of PubMedNewsActivity. init reads the
 * category from the "flag" argument and sends it as the "tag" parameter of a GET to the PubMed
 * news URL through a ListDataManager. On each REFRESH or LOAD_MORE event the manager's list is
 * copied into a NewsListAdapter. The manager is told not to save results. The isDestroy flag turns
 * true once both the adapter and the manager exist, and onResume and onDestroyView check it before
 * touching either one.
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
import com.valravia.student.ui.activities.tab.TabBaseFragment;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

public class PubMedNewsFragment extends TabBaseFragment {

    /**
     * Never changed in this class, so the adapter is always built with false.
     */
    private boolean isFromCollect = false;

    private NewsListAdapter mAdapter;

    private ListView listView;
    private PagingListView pagingListView;

    private ListDataManager<NewsListModel> mListManager;

    /**
     * Set in init from the "flag" argument before initListManager puts it into the request.
     */
    private String mCategory;

    /**
     * Becomes true only at the end of initListView; until then mAdapter and mListManager may be
     * unset.
     */
    private boolean isDestroy = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container,
                           View parentView, Bundle savedInstanceState) {
        pagingListView = (PagingListView) parentView
                .findViewById(R.id.fragment_news_list);
        listView = pagingListView.getListView();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Needs arguments that contain "flag"; PubMedNewsActivity supplies such a Bundle for every
        // tab it creates.
        mCategory = getArguments().getString("flag");

        // mCategory has to be read first because the request uses it, and the manager has to exist
        // before initListView reads its list.
        initListManager();
        initListView();
        mListManager.refresh();
    }

    protected void initListManager() {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GET_PUBMED_NEWS_LIST);
        // Each tab asks only for its own category; for example, flag "A" sends tag=A.
        params.put("tag", mCategory);
        mListManager = new ListDataManager<NewsListModel>(params, "news",
                NewsListModel.class, CustomerDBUtil.DBType.TYPE_USER);
        mListManager.setListView(pagingListView);
        mListManager.setListTag("articles");
        mListManager.nextPageTag = "next_page";
        mListManager.requestPageTag = "page";
        // Tells the manager not to save the results of this list.
        mListManager.setSaveMode(ListDataManager.SaveMode.NEVER);
        mListManager
                .setListener(new IDataListener<NewsListModel>() {
                    @Override
                    public void onEvent(int event, String errMsg,
                                        ListDataManager<NewsListModel> listDataManager,
                                        HttpResponse response, Bundle extras) {
                        // Skips updates once the fragment is detached, when getActivity() would
                        // return null.
                        if (PubMedNewsFragment.this.isAdded()) {
                            switch (event) {
                                case IDataListener.LOAD_MORE:
                                    // LOAD_MORE and REFRESH both show the manager's full current
                                    // list.
                                    mAdapter.setData(listDataManager.getList());
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                case IDataListener.REQUEST_FAILED:
                                    ToastUtils.showLongToast(getActivity(), errMsg);
                                    break;
                                case IDataListener.REFRESH:
                                    mAdapter.setData(listDataManager.getList());
                                    mAdapter.notifyDataSetChanged();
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
        mAdapter = new NewsListAdapter(getActivity(), isFromCollect);
        mAdapter.setData(mListManager.getList());
        listView.setAdapter(mAdapter);
        // Set only after the adapter and the manager both exist, so the lifecycle checks below can
        // rely on it.
        isDestroy = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the redraw if init has not yet created the adapter.
        if (isDestroy) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves read ids and releases the manager only when both were created; saving happens
        // before the release.
        if (isDestroy) {
            mAdapter.saveCacheReadIds();
            mListManager.release();
        }
    }

}
