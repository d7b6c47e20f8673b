/*
 * Shows a paged list of teacher dynamic items loaded by a GET request to one URL, with a nav-bar
 * item that opens the follow screen. initData builds the ListDataManager first, binds the adapter
 * to the manager's list and only then calls refresh. From then on, the manager's listener rebinds
 * and redraws the adapter on each REFRESH or LOAD_MORE event. A successful add-follow or
 * delete-follow broadcast triggers another refresh, so the list can change after the user follows
 * or unfollows.
 */
package com.valravia.student.ui.activities.teacher;

import android.content.IntentFilter;
import android.os.Bundle;

import com.valravia.jinyou.R;
import com.valravia.student.common.ActivityHelper;
import com.valravia.student.common.Const;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.DynamicItem;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.hk.zenvenix.common.util.ToastUtils;

/**
 * <p>
 * 功能描述:全部老师动态页<br>
 */
public class TeacherDynamicsActivity extends BaseActivity {
    private PagingListView pagingListView;
    private TeacherDynamicsAdapter adapter;
    /**
     * Holds the item list and paging state; it is created in initListManager, and the adapter and
     * listener both read its list.
     */
    private ListDataManager<DynamicItem> mListManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_dynamics;
    }

    @Override
    protected void initBundleExtra() {
    }

    @Override
    protected void findViewById() {
        // The cast requires the layout's list view to be a PagingListView, or this throws
        // ClassCastException.
        pagingListView = (PagingListView) findViewById(R.id.activity_teacher_dynamic_list);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle("老师动态");
        navBarLayout.setNavBarMenuListener(new OnNavBarMenuListener() {

            @Override
            public NavBarMenu onCreateOptionsMenu() {
                NavBarMenu navBarMenu = new NavBarMenu();
                // The first argument, 0, is the item id that the case 0 branch in
                // onOptionsItemSelected matches.
                navBarMenu.addItem(0, 0, "我的关注", 1, true);
                return navBarMenu;
            }

            @Override
            public void onPrepareOptionsMenu(NavBarMenu menu) {
            }

            @Override
            public boolean onOptionsItemSelected(NavBarMenuItem navBarMenuItem) {
                switch (navBarMenuItem.getItemId()) {
                    case 0:
                        startActivity(ActivityHelper.getFollowIntent(TeacherDynamicsActivity.this));
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: initListView reads mListManager.getList(), so the manager must exist
        // first. The listener dereferences the adapter field, so refresh comes last, after
        // initListView has assigned it.
        initListManager();
        initListView();
        mListManager.refresh();
    }

    private void initListView() {
        adapter = new TeacherDynamicsAdapter(this, TeacherDynamicsAdapter.ORIGIN_TEACHER_ACTIVITY);
        // This is the first binding to the manager's list; each later REFRESH or LOAD_MORE event
        // calls setData again.
        adapter.setData(mListManager.getList());
        pagingListView.getListView().setAdapter(adapter);
    }

    private void initListManager() {
        // The request is built once here and handed to the manager with the "teacher_dynamic" key,
        // the DynamicItem type and the user DB type.
        RequestParams params = new RequestParams();
        params.setUrl(UrlContainer.GET_TEACHER_DYNAMIC);
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        mListManager = new ListDataManager<>(
                params, "teacher_dynamic", DynamicItem.class, CustomerDBUtil.DBType.TYPE_USER);
        // Passes the paging view and the text to show when there are no teacher dynamics.
        mListManager.setListView(pagingListView, "暂无老师动态");
        mListManager.setListTag("list");
        // Both paging tags use the same key, "next_cursor".
        mListManager.nextPageTag = "next_cursor";
        mListManager.requestPageTag = "next_cursor";
        mListManager.setListener(new IDataListener<DynamicItem>() {

            @Override
            public void onEvent(int eventCode, String msg, ListDataManager<DynamicItem> object,
                                HttpResponse result, Bundle bundle) {

                // LOAD_MORE and REFRESH both rebind the adapter to the manager's current list before
                // notifying, so the adapter always shows the list object the manager now holds;
                // REQUEST_FAILED only shows msg as a toast.
                switch (eventCode) {
                    case IDataListener.LOAD_MORE:
                    case IDataListener.REFRESH:
                        adapter.setData(object.getList());
                        adapter.notifyDataSetChanged();
                        break;
                    case IDataListener.REQUEST_FAILED:
                        ToastUtils.showLongToast(TeacherDynamicsActivity.this, msg);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // The super call runs first, so the base actions stay registered alongside the two follow
        // actions.
        super.setBroadcastFilter(intentFilter);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_FOLLOW);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_FOLLOW);
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        // The base class handles the broadcast first; the follow check below adds to that handling
        // and does not replace it.
        super.onReceive(action, type, bundle);
        if (Const.NOTIFY_ACTION.ACTION_ADD_FOLLOW.equals(action)
                || Const.NOTIFY_ACTION.ACTION_DELETE_FOLLOW.equals(action)) {
            // Only the type TYPE_OPERATION_SUCCEED triggers a refresh; follow broadcasts with any other type are
            // ignored.
            switch (type) {
                case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                    // Reloads the list through the manager; the adapter is rebound in the listener
                    // set in initListManager.
                    mListManager.refresh();
                    break;

                default:
                    break;
            }
        }
    }
}
