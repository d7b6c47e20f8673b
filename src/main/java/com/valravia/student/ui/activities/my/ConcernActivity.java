/*
 * Shows the teachers the user follows as a paged list and keeps it current when follows change.
 * initTitle builds a ListDataManager for the follow-list endpoint and then the adapter, and the
 * manager's events push its list into that adapter. Each row shows a teacher's name, portrait and
 * up to two courses. Taps on the row or on a course log an analytics event before opening the
 * item's url. Follow and unfollow broadcasts trigger another refresh.
 */
package com.valravia.student.ui.activities.my;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.FollowModel;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.viewsupport.NetworkImageView;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.valravia.student.utils.ImageUtil;
import com.common.lib.appcompat.AbstractAdapter;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.utils.DipPixUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ConcernActivity extends BaseActivity {
    private PagingListView mListView;
    private ListDataManager<FollowModel> mListManager;
    private ConcernAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_concern;
    }

    @Override
    protected void initBundleExtra() {
    }

    @Override
    protected void findViewById() {
        mListView = (PagingListView) findViewById(R.id.activity_concern_list);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(R.string.my_concern);
        // The manager must be built before initListView, which reads mListManager.getList(). Both
        // must exist before initData, which calls mListManager.refresh().
        initListManager();
        initListView();
    }

    private void initListManager() {
        RequestParams params = new RequestParams();
        params.setUrl(UrlContainer.FOLLOW_LIST);
        params.setHttpMethod(RequestParams.HttpMethod.GET);

        mListManager = new ListDataManager<FollowModel>(params, "teacher_follow", FollowModel.class,
                CustomerDBUtil.DBType.TYPE_USER);
        mListManager.setListView(mListView, "暂无关注的老师");
        mListManager.setListTag("list");
        mListManager.nextPageTag = "next_cursor"; // 设置返回要下一页标签的key
        mListManager.requestPageTag = "next_cursor"; // 设置请求下一页时，参数使用的key
        // The callback reads mAdapter, which initListView creates right after this method, so
        // events are expected only after both setup steps have run.
        mListManager.setListener(new IDataListener<FollowModel>() {

            @Override
            public void onEvent(int type, String errorMsg, ListDataManager<FollowModel> dataManager,
                                HttpResponse response, Bundle bundle) {
                dismissProgressDialog();
                // LOAD_MORE and REFRESH both rebind the full list, and REQUEST_FAILED shows the error message.
                // Every event dismisses the progress dialog first, whatever its type.
                switch (type) {
                    case IDataListener.LOAD_MORE:
                    case IDataListener.REFRESH:
                        // setData receives the manager's own list, so the adapter shows whatever
                        // the manager holds after a refresh or a page load. notifyDataSetChanged
                        // is what makes the rows redraw.
                        mAdapter.setData(dataManager.getList());
                        mAdapter.notifyDataSetChanged();
                        break;
                    case IDataListener.REQUEST_FAILED:
                        ToastUtils.showLongToast(ConcernActivity.this, errorMsg);
                        break;
                }
            }
        });
    }

    private void initListView() {
        mAdapter = new ConcernAdapter(this);
        // Seeds the adapter with the manager's list before any request is made; later events
        // replace it through setData.
        mAdapter.setData(mListManager.getList());
        mListView.getListView().setAdapter(mAdapter);
        mListView.getListView().setBackgroundColor(getResources().getColor(R.color.bg_color));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First load. Later data arrives as LOAD_MORE events or from the refreshes triggered in
        // onReceive.
        mListManager.refresh();
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // Registers the two follow actions so that a follow or unfollow made on another screen
        // reaches onReceive below.
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_FOLLOW);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_FOLLOW);
    }

    @Override
    public void onReceive(String action, int code, Bundle args) {
        // The base handling runs first, then any follow change reloads the whole list rather than
        // patching one row.
        super.onReceive(action, code, args);
        if (Const.NOTIFY_ACTION.ACTION_ADD_FOLLOW.equals(action) || Const.NOTIFY_ACTION.ACTION_DELETE_FOLLOW.equals(action)) {
            // 更新列表(关注了或取消关注了)
            mListManager.refresh();
        }
    }

    private class ConcernAdapter extends AbstractAdapter<FollowModel> {

        public ConcernAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_concern;
        }

        @Override
        public void initView(int position, View convertView, FollowModel item) {
            TextView name = (TextView) convertView.findViewById(R.id.item_concern_name);
            NetworkImageView portrait = (NetworkImageView) convertView.findViewById(R.id.item_concern_portrait);
            RelativeLayout course1Layout = (RelativeLayout) convertView.findViewById(R.id.item_concern_course1_container);
            RelativeLayout course2Layout = (RelativeLayout) convertView.findViewById(R.id.item_concern_course2_container);
            TextView course1 = (TextView) convertView.findViewById(R.id.item_concern_course1);
            TextView course2 = (TextView) convertView.findViewById(R.id.item_concern_course2);

            name.setText(item.getName());
            // Requests the portrait at 55dp square, converted to pixels for this screen; at
            // density 2.0 that is about 110 by 110 pixels.
            portrait.setImageUrl(ImageUtil.handleImageUrl(item.getPic_url(), DipPixUtil.dip2px(mContext, 55),
                    DipPixUtil.dip2px(mContext, 55)));
            if (item.getCourses().size() > 0) {
                course1Layout.setVisibility(View.VISIBLE);
                if (item.getCourses().size() == 1) {
                    course1.setText(item.getCourseName(0));
                    // Each course listener carries the teacher name and number plus the course
                    // name and number, all as strings, for the analytics map.
                    course1Layout.setOnClickListener(new CourseClickListener(item.getCourseUrl(0), item.getName(), String.valueOf(item.getNumber()), item.getCourseName(0), String.valueOf(item.getCourses().get(0).number)));
                    course2Layout.setVisibility(View.GONE);
                } else {
                    course2Layout.setVisibility(View.VISIBLE);
                    course1.setText(item.getCourseName(0));
                    course1Layout.setOnClickListener(new CourseClickListener(item.getCourseUrl(0), item.getName(), String.valueOf(item.getNumber()), item.getCourseName(0), String.valueOf(item.getCourses().get(0).number)));
                    course2.setText(item.getCourseName(1));
                    course2Layout.setOnClickListener(new CourseClickListener(item.getCourseUrl(1), item.getName(), String.valueOf(item.getNumber()), item.getCourseName(1), String.valueOf(item.getCourses().get(1).number)));
                }
            } else {
                course1Layout.setVisibility(View.GONE);
                course2Layout.setVisibility(View.GONE);
                // The cast requires the name view's parent in item_concern to be a RelativeLayout.
                // The added rule centres the name when no course lines share the row.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) name.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                name.setLayoutParams(lp);
            }
            // A tap anywhere on the row opens the teacher's url. The course blocks have their own
            // listeners, so a tap on a course goes to that course instead.
            convertView.setOnClickListener(new TeacherClickListener(item.getUrl(), item.getName(), String.valueOf(item.getNumber())));
        }
    }

    /**
     * Holds what one course tap needs: the url to open and four strings for the analytics event.
     */
    private class CourseClickListener implements View.OnClickListener {

        private String url;
        private String teacherName;
        private String teacherID;
        private  String courseName;
        private String courseID;

        public CourseClickListener(String url, String teacherName, String teacherID, String courseName, String courseID) {
            this.url = url;
            this.teacherName = teacherName;
            this.teacherID = teacherID;
            this.courseName = courseName;
            this.courseID = courseID;
        }

        @Override
        public void onClick(View v) {
            HashMap<String , String> map = new HashMap<String, String>();
            map.put("teacher_name", teacherName);
            map.put("teacher_ID", teacherID);
            map.put("course_name", courseName);
            map.put("course_ID", courseID);
            MobclickAgent.onEvent(ConcernActivity.this, "PageMineTab_MyFollowLessonCardClick", map);
            ActionUtil.sendToTarget(ConcernActivity.this, url);
        }
    }

    /**
     * Same pattern as CourseClickListener but for the whole teacher row, so its analytics map has
     * only the teacher fields.
     */
    private class TeacherClickListener implements View.OnClickListener {

        private String url;
        private String teacherName;
        private String teacherID;

        public TeacherClickListener(String url, String teacherName, String teacherID) {
            this.teacherName = teacherName;
            this.teacherID = teacherID;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            HashMap<String , String> map = new HashMap<String, String>();
            map.put("teacher_name", teacherName);
            map.put("teacher_ID", teacherID);
            MobclickAgent.onEvent(ConcernActivity.this, "PageMineTab_MyFollowTeacherCardClick", map);
            ActionUtil.sendToTarget(ConcernActivity.this, url);
        }
    }
}
