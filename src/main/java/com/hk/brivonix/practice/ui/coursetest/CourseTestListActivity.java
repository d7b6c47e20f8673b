/*
 * Screen listing a class's course tests, wired to a presenter through the contract interfaces. The
 * activity reads the class number from the launching intent, logs and tracks the page view, and
 * asks the presenter to load the list on each resume. The presenter obtains its ListManager back
 * from the activity through createListManager, which lazily builds one adapter and one manager and
 * reuses them. The screen also subscribes to EventBus to reload after a test is submitted
 * automatically, and it unsubscribes in onDestroy.
 */
package com.hk.brivonix.practice.ui.coursetest;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.adapter.CourseTestAdapter;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.CourseTestListModel;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Route path under which the router resolves this screen.
 */
@Route(path = "/practice/courseTestList")
public class CourseTestListActivity extends StudentBaseActivity implements CourseTestListContract.View {

    CourseTestAdapter adapter;
    ListManager listManager;
    CourseTestListPresenter presenter;
    private String clazzNumber;
    private RefreshRecyclerView refreshRecyclerView;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_course_test_list;
    }

    /**
     * Creates the presenter only once, so a repeated initData does not replace it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = new CourseTestListPresenter(this);
        }
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        setTitleResource(R.string.course_test);
        // The class number comes only from the "clazzNumber" intent extra and is null if the
        // caller did not set it. Both the tracking map and the list request pass it on as is.
        clazzNumber = getIntent().getStringExtra("clazzNumber");
        refreshRecyclerView = this.viewQuery.id(R.id.practice_activity_course_test_list_recycler_view).view(RefreshRecyclerView.class);
        // Pull-to-refresh is disabled, so the list only reloads through onResume or the submit
        // event.
        refreshRecyclerView.setEnableRefresh(false);

        // Registration lets EventBus deliver PracticeEvent to onEventMainThread. The matching
        // unregister in onDestroy stops delivery to a destroyed screen.
        EventBus.getDefault().register(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("clazz_number", clazzNumber);
        HubbleUtil.onShowEvent(getContext(), "6753947250878464", map);
        HomeworkLog.log("CourseTestListActivity", "initView", "clazzNumber=" + clazzNumber);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because of the EventBus method-name convention. Events with any
     * other type are ignored.
     */
    public void onEventMainThread(PracticeEvent event) {
        if (event.eventType == 268435479) { //测试自动提交后刷新列表
            presenter.getCourseList(clazzNumber);
            HomeworkLog.log("CourseTestListActivity", "onEventMainThread", "自动提交成功");
        }

    }

    /**
     * Reloading on every resume covers the first display and each return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getCourseList(clazzNumber);
    }

    /**
     * Builds the adapter and manager on the first call and returns the same ListManager
     * afterwards, so repeated loads reuse one request pipeline and adapter. The adapter keeps the
     * clazzNumber in effect at its creation.
     */
    @Override
    public ListManager createListManager() {
        if (adapter == null) {
            adapter = new CourseTestAdapter(clazzNumber);
        }
        if (listManager == null) {
            listManager = ListManager.with(refreshRecyclerView)
                    .url(UrlConst.getCourseTestList())
                    .dataClass(CourseTestListModel.class)
                    .adapter(adapter);
        }
        return listManager;
    }
}
