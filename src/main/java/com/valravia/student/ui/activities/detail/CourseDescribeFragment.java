/*
 * Fills a course's introduction tab from an ICourseDetail that either comes straight from the host
 * or arrives as a broadcast answering a fetch this fragment starts. The host activity's class,
 * captured in onAttach, decides which fetch refreshData sends. The intent's "id" extra both keys
 * that fetch and filters the replies. showDetail stores the detail in mDetail before touching any
 * view. A detail that arrives before createView is therefore drawn later by init, and init only
 * starts a fetch when nothing is stored yet.
 */
package com.valravia.student.ui.activities.detail;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.model.VideoCourseDetailResult;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.viewsupport.NetworkImageView;

/**
 * The course's introduction tab: title, date, price, teacher and the HTML introduction. Live and
 * package (group) courses load their detail here (refreshData) and hear the reply as a
 * broadcast; the video course screen loads its own detail and hands it over (setVideoDetail).
 */
public class CourseDescribeFragment extends BaseFragment {

    /**
     * Course id from the host intent's "id" extra, 0 when absent; replies carrying any other id
     * are ignored.
     */
    private long mNumber;
    /**
     * Host activity class; only the live and group detail screens make refreshData send a request.
     */
    private Class<?> mHostClass;

    private TextView mTitle;
    private TextView mDate;
    private TextView mPrice;
    private TextView mPropel;
    private TextView mIntroduce;
    private NetworkImageView mTeacherPortrait;
    private TextView mTeacherName;
    private TextView mTeacherIntroduce;
    private WebView mHtmlIntroduce;

    /**
     * Last detail received, kept so init can redraw a recreated view without fetching again.
     */
    private ICourseDetail mDetail;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mNumber = activity.getIntent().getLongExtra("id", 0);
        mHostClass = activity.getClass();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_describe;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        mTitle = (TextView) parentView.findViewById(R.id.fragment_course_describe_title);
        mDate = (TextView) parentView.findViewById(R.id.fragment_course_describe_date);
        mPrice = (TextView) parentView.findViewById(R.id.fragment_course_describe_price);
        mPropel = (TextView) parentView.findViewById(R.id.fragment_course_describe_propel);
        mIntroduce = (TextView) parentView.findViewById(R.id.fragment_course_describe_introduce);
        mTeacherPortrait = (NetworkImageView) parentView.findViewById(R.id.fragment_course_describe_teacher_portrait);
        mTeacherName = (TextView) parentView.findViewById(R.id.fragment_course_describe_teacher_name);
        mTeacherIntroduce = (TextView) parentView.findViewById(R.id.fragment_course_describe_teacher_introduce);
        mHtmlIntroduce = (WebView) parentView.findViewById(R.id.fragment_course_describe_html);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (mDetail != null) {
            showDetail(mDetail);
        } else {
            refreshData();
        }
    }

    /** Loads the course detail again; the host screen hears the same reply. */
    public void refreshData() {
        // Any other host, such as the video course screen, fetches nothing here and must hand its
        // detail over through setVideoDetail.
        if (LiveCourseDetailActivity.class.equals(mHostClass)) {
            CourseManager.getInstance().fetchLiveCourseDetail(mNumber);
        } else if (GroupCourseDetailActivity.class.equals(mHostClass)) {
            CourseManager.getInstance().fetchGroupCourseDetail(mNumber);
        }
    }

    public void setVideoDetail(VideoCourseDetailResult detail) {
        showDetail(detail);
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction(Const.NOTIFY_ACTION.ACTION_LIVE_COURSE_DETAIL);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_GROUP_COURSE_DETAIL);
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        // Only a successful reply for this fragment's own course id is shown; either action is
        // accepted whatever the host is.
        if ((Const.NOTIFY_ACTION.ACTION_LIVE_COURSE_DETAIL.equals(action) || Const.NOTIFY_ACTION.ACTION_GROUP_COURSE_DETAIL.equals(action))
                && bundle != null && bundle.getLong("id") == mNumber && type == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
            Object model = bundle.getSerializable("model");
            // A missing payload or one that is not an ICourseDetail is dropped without any
            // message.
            if (model instanceof ICourseDetail) {
                showDetail((ICourseDetail) model);
            }
        }
    }

    private void showDetail(ICourseDetail detail) {
        mDetail = detail;
        if (mTitle == null) {
            // The view is not made yet: init shows it.
            return;
        }
        mTitle.setText(detail.getCourseTitle());
        mDate.setText(detail.getDate());
        CharSequence price;
        try {
            price = detail.getCoursePrice();
        } catch (RuntimeException e) {
            // A detail without a price (a free course) shows none.
            price = null;
        }
        // A null price leaves the field empty while the rest of the detail still shows.
        mPrice.setText(price);
        mPropel.setText(detail.getPropel());
        mIntroduce.setText(detail.getCourseIntroduce());
        mTeacherPortrait.setImageUrl(detail.getTeacherPortrait());
        mTeacherName.setText(detail.getTeacherName());
        mTeacherIntroduce.setText(detail.getTeacherIntroduce());
        String html = detail.getHtmlIntroduce();
        // A null or empty HTML introduction hides the web view instead of loading an empty page.
        if (!TextUtils.isEmpty(html)) {
            mHtmlIntroduce.setVisibility(View.VISIBLE);
            // The HTML is loaded as UTF-8 text with no base URL and no history URL.
            mHtmlIntroduce.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            mHtmlIntroduce.setVisibility(View.GONE);
        }
    }
}
