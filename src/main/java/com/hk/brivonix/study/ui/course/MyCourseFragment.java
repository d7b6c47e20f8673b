/*
 * Runs a course screen that shows a refreshable course list topped by three header views: a
 * timetable, a menu and an all-courses filter. A collapsing app bar reveals a compact toolbar once
 * the title text scrolls away. MyCoursePresenter does the loading and answers through the
 * MyCourseContract.View callbacks, which fill the timetable, the menu hints and the guide overlay,
 * while ListManager loads the course list itself from a URL. EventBus events for login, logout,
 * network changes, remind counts and filter confirmation drive the presenter and the headers
 * again. The flags hasInit, isRefresh and reLogin decide whether later results replace the data or
 * refresh it in place.
 */
package com.hk.brivonix.study.ui.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.DiffConfigHolder;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.interfaces.SectionDetailGetDataCallBack;
import com.hk.brivonix.study.manager.MyCourseGuideManager;
import com.hk.brivonix.study.model.MyCourseCourseTableCurrentModel;
import com.hk.brivonix.study.model.MyCourseCourseTableModel;
import com.hk.brivonix.study.model.MyCourseModel;
import com.hk.brivonix.study.ui.course.adapter.MyCourseAdapter;
import com.hk.brivonix.study.ui.course.dialog.CourseExpireDialogFragment;
import com.hk.brivonix.study.ui.course.dialog.CourseSelectDialogFragment;
import com.hk.brivonix.study.ui.course.mvp.MyCourseContract;
import com.hk.brivonix.study.ui.course.mvp.MyCoursePresenter;
import com.hk.brivonix.study.ui.course.view.MyCourseHeaderAllCourseView;
import com.hk.brivonix.study.ui.course.view.MyCourseHeaderCourseTableView;
import com.hk.brivonix.study.ui.course.view.MyCourseHeaderMenuView;
import com.hk.brivonix.study.ui.download.util.DownloadCourseRightUtil;
import com.hk.brivonix.study.util.CourseSelectUtil;
import com.hk.brivonix.study.view.LinearLayoutManagerWrapper;
import com.hk.brivonix.study.view.VerticalItemDecoration;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.receiver.NetworkConnectEvent;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.UUID;

public class MyCourseFragment extends StudentBaseFragment implements MyCourseContract.View {

    private ListManager mListManager;
    private MyCourseHeaderMenuView headerMenuView;
    private MyCourseHeaderAllCourseView headerAllCourseView;
    private MyCourseHeaderCourseTableView headerCourseTableView;
    private MyCourseAdapter adapter;
    private MyCoursePresenter presenter;
    /**
     * Set by getData; LoginEvent reads it to choose between a full first load and a presenter
     * refresh.
     */
    private boolean hasInit;
    /**
     * Set by onListRefresh and not cleared in this class, so every red-point result after the
     * first pull-to-refresh takes the refresh path.
     */
    private boolean isRefresh;
    /**
     * Set when a login arrives after the first load; onGetRedPointSuccess consumes it once to
     * scroll the timetable to today.
     */
    private boolean reLogin;
    /**
     * Created on the first showGuideView call that finds the filter header present, then reused
     * until onDestroy.
     */
    private MyCourseGuideManager mGuideManager;
    /**
     * Last connectivity state seen, used to detect a change from disconnected to connected.
     */
    private boolean breNewStatus;

    /**
     * The progress dialog opened here is closed when the presenter calls dismissDialog. The
     * timetable red-point request goes out before the course data, and the presenter is created
     * lazily so LoginEvent can also reach this path.
     */
    private void getData() {
        hasInit = true;
        showProgressDialog();
        if (presenter == null) {
            presenter = new MyCoursePresenter(this);
        }
        presenter.getCourseTableRedPoint(getContext());
        presenter.getData(getContext());
    }

    private void initListener() {
        viewQuery.id(R.id.student_fragment_my_course_appbar_layout).view(AppBarLayout.class).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and negative as it collapses.
                // For example, an offset of -150 becomes 150, which exceeds a title bottom of 120
                // px, so the toolbar appears.
                int absVerticalOffset = 0 - verticalOffset;
                if (absVerticalOffset > viewQuery.id(R.id.student_fragment_my_course_text).view(TextView.class).getBottom()) {
                    viewQuery.id(R.id.student_fragment_my_course_tool_bar_layout).visible();
                } else {
                    viewQuery.id(R.id.student_fragment_my_course_tool_bar_layout).gone();
                }
                Log.e("onOffsetChanged", String.valueOf(verticalOffset));
            }
        });
        // The remind bar and the remind entry share one listener, so both behave the same.
        viewQuery.id(R.id.study_course_remind_bar).clicked(new RemindClickLisenter());
        viewQuery.id(R.id.study_course_remind).clicked(new RemindClickLisenter());
    }

    private class RemindClickLisenter implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Logged-out users get no response to the click.
            if (UserHolderUtil.getUserHolder().checkLogin()) {
                StudyJumper.studyRemind();
            }
        }
    }

    private boolean isLogin() {
        // A detached fragment counts as logged out, which keeps later view and Context calls from
        // running without an activity.
        return getActivity() != null && UserHolderUtil.getUserHolder().checkLogin();
    }

    // Shows the course-select guide unless the menu guide is showing or it was already seen
    private void showGuideView() {
        if (headerMenuView != null && headerMenuView.isShowGiude()) {
            return;
        }
        if (!GuideManager.showEnable(getContext(), "guide_course_select")) {
            return;
        }
        if (isHidden()) {
            return;
        }
        // An active filter means the user already knows the select button, so the guide is marked
        // as seen for good instead of shown.
        if (headerAllCourseView != null && headerAllCourseView.selectedStatus()) {
            GuideManager.saveShowEnable(getContext(), "guide_course_select", false);
            return;
        }

        if (mGuideManager == null && headerAllCourseView != null) {
            // The select button's rect is read at this moment and handed to the guide as its hole,
            // so the header should already be laid out.
            mGuideManager = new MyCourseGuideManager(getContext(), headerAllCourseView.getSelectBtnRect());
            mGuideManager.setMyCourseGuideVisibleListener(new MyCourseGuideManager.MyCourseGuideVisibleListener() {
                @Override
                public void onVisible() {

                }

                @Override
                public void onInvisible() {
                    // Releases the scroll lock that the list's refresh-state listener sets while
                    // the guide may appear.
                    if (mListManager != null && mListManager.getView() != null) {
                        mListManager.getView().setDisallowMove(false);
                    }
                }
            });
        }


        if (mGuideManager != null) {
            mGuideManager.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_fragment_my_course;
    }

    @Override
    protected void bindViews(ViewQuery query) {
        // Pads the toolbar view for the status bar and uses dark status-bar icons over this
        // screen.
        ImmersionBar.setTitleBar(MyCourseFragment.this, query.id(R.id.student_fragment_my_course_toolbar_view).view());
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(true)
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .init();
        query.id(R.id.student_fragment_my_course_recycler_view)
                .view(RefreshRecyclerView.class)
                .getRecycler()
                .addItemDecoration(
                        new VerticalItemDecoration(
                                DpPx.dip2px(getActivity(), 10))
                );
        query.id(R.id.student_fragment_my_course_recycler_view)
                .view(RefreshRecyclerView.class)
                .getRecycler()
                .setLayoutManager(
                        new LinearLayoutManagerWrapper(
                                getActivity(),
                                LinearLayoutManager.VERTICAL,
                                false)
                );
        // One config flag shows or hides both remind entries together.
        boolean isHideRemind = DiffConfigHolder.getInstance().getIsHideRemind();
        query.id(R.id.study_course_remind_bar).visibility(isHideRemind ? View.GONE : View.VISIBLE);
        query.id(R.id.study_course_remind).visibility(isHideRemind ? View.GONE : View.VISIBLE);
        initListener();
    }

    @Override
    protected void initData() {
        // Adapter and header views are created only when null, so a repeated initData reuses them.
        if (adapter == null) {
            adapter = new MyCourseAdapter();
        }
        if (headerCourseTableView == null) {
            headerCourseTableView = new MyCourseHeaderCourseTableView(getContext());
            headerCourseTableView.setCourseTableHeaderClickListener(new MyCourseHeaderCourseTableView.OnCourseTableHeaderClickListener() {
                @Override
                public void onCourseTableHeaderClick(String date) {
                    if (null != presenter) {
                        // The chosen date's course comes back through onGetCurrentCourseSuccess;
                        // the analytics event records the tapped date.
                        presenter.getCourseTableCurrentCourse(getContext(), date);
                        HashMap<String, String> extras = new HashMap<>();
                        extras.put("element_text", date);
                        HubbleUtil.onClickEvent(getContext(), "4567070419216384", extras);
                    }

                }

                @Override
                public void onCourseSectionClick(MyCourseCourseTableModel.Schdule schdule) {
                    // Type 15 opens a section detail page and needs clazzLessonNumber, while any
                    // other type opens the course center by courseNumber. When the required number
                    // is empty, nothing opens, but the click event is still logged.
                    if (schdule.courseType == 15) {
                        if (!TextUtils.isEmpty(schdule.clazzLessonNumber)) {
                            BJRemoteLog.w("SectionLog MyCourseFragment_click c = " + schdule.courseNumber + " s = " + schdule.clazzLessonNumber, 2);
                            // The callback gives the detail page fallback lesson info from the
                            // schedule entry, with -1 as the entity type.
                            StudyJumper.sectionDetail(schdule.courseNumber, schdule.clazzLessonNumber, 15, new SectionDetailGetDataCallBack() {
                                @Override
                                public String getClazzLessonName() {
                                    return schdule.courseName;
                                }

                                @Override
                                public String getClazzLessonNumber() {
                                    return schdule.courseNumber;
                                }

                                @Override
                                public String getClazzLessonTime() {
                                    return schdule.beginTime;
                                }

                                @Override
                                public int getClazzLessonEntityType() {
                                    return -1;
                                }
                            });
                        }

                    } else {
                        if (!TextUtils.isEmpty(schdule.courseNumber))
                            StudyJumper.courseCenter(schdule.courseNumber);
                    }
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("element_text", schdule.date);
                    HubbleUtil.onClickEvent(getContext(), "4986306147870720", extras);
                }
            });
        }
        if (headerMenuView == null) {
            headerMenuView = new MyCourseHeaderMenuView(getContext());
            // When the menu guide hides, the course-select guide gets its turn through
            // showGuideView.
            headerMenuView.setGiudeLisenter(new HoleGuideLayout.OnGuideVisibleListener() {
                @Override
                public void onVisible() {

                }

                @Override
                public void onInvisible() {
                    showGuideView();
                }
            });
        }
        if (headerAllCourseView == null) {
            headerAllCourseView = new MyCourseHeaderAllCourseView(getContext());
        }
        // The filter dialog reports its choice back as a COURSE_SELECT_CONFIRM CommonEvent, which
        // is handled below.
        headerAllCourseView.setSelectClickListener(() -> new CourseSelectDialogFragment().showAllowingStateLoss(getFragmentManager(), "hshsh"));

        // Headers appear in this order above the courses: timetable, menu, then filter.
        adapter.addHeaderView(headerCourseTableView);
        adapter.addHeaderView(headerMenuView);
        adapter.addHeaderView(headerAllCourseView);

        adapter.setOnTopListener(new MyCourseAdapter.OnCourseItemListener() {
            @Override
            public void onTopClick(String id, int type, int realPosition) {
                // The adapter's real position is passed on so the presenter can move that item
                // after pinning it.
                if (presenter != null)
                    presenter.setItemTop(getActivity(), id, type, realPosition);
            }

            @Override
            public void onItemClick(String status, MyCourseModel.Course course, String type, String id) {
                // A status equal to this fixed text opens the expiry dialog instead of navigating.
                if ("\u5df2\u8fc7\u671f".equals(status)) {
                    new CourseExpireDialogFragment().showAllowingStateLoss(getFragmentManager(), "expireDialogFragment");
                } else {
                    HashMap<String, String> extras = new HashMap<>();
                    // One random trace id is shared by the analytics event and the navigation, so
                    // both records can be matched.
                    String traceId = UUID.randomUUID().toString();
                    extras.put("traceid", traceId);
                    HubbleUtil.onClickEvent(getContext(), "4290862338631680", extras, type, id);
                    StudyJumper.courseCenter(course.clazzNumber, "couserDataType_MyCourse_item", course, traceId);
                }
            }
        });

        // Logged-out users get no request here; the later LoginEvent calls getData instead.
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            getData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers the latest sticky events at once, so a login posted before
        // this fragment existed still reaches it.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        if (null != presenter) {
            presenter.destroy();
        }
        if (mGuideManager != null) {
            mGuideManager.destroy();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // Already initialised: refresh and set reLogin so the timetable jumps to today. Otherwise
        // do the first full load.
        if (hasInit) {
            if (null != presenter) {
                reLogin = true;
                presenter.refreshData();
            }
        } else {
            getData();
        }
        if (headerMenuView != null)
            headerMenuView.requestStudyTaskHint();
    }

    @Override
    public ListManager createListManager() {
        // Binds the recycler view to the course-list URL, the adapter and MyCourseModel parsing.
        // The empty state's button returns to the main activity.
        mListManager = ListManager.with(viewQuery.id(R.id.student_fragment_my_course_recycler_view)
                .view(RefreshRecyclerView.class));
        mListManager.url(StudyUrlConstant.getMyCourseGoingListUrl())
                .adapter(adapter)
                .dataClass(MyCourseModel.class)
                .emptyButtonText("\u53bb\u9009\u8bfe~")
                .ignoreHeaderEmpty(false)
                .emptyClickListener(new BaseClickListener("40426597", view -> {
                    ActivityController.goToMainActivity();
                    return null;
                }))
                .onStateChangedListener((refreshLayout, oldState, newState) -> {
                    // Block list scrolling while the course-select guide may be shown after a refresh
                    if (GuideManager.showEnable(getContext(), "guide_course_select") && !DiffConfigHolder.getInstance().getIsHideCourseSelect()) {

                        // Scrolling is locked when a pull refresh starts. It is released when the
                        // refresh ends without a guide, or when the guide hides.
                        if (newState == RefreshState.Refreshing && oldState == RefreshState.RefreshReleased) {
                            if (mListManager != null && mListManager.getView() != null) {
                                mListManager.getView().setDisallowMove(true);
                            }
                        }

                        if (newState == RefreshState.None && oldState == RefreshState.RefreshFinish) {
                            // When the presenter does not allow the guide, the lock must be
                            // released here, or the list stays frozen.
                            if (presenter.showGuideEnable(0)) {
                                showGuideView();
                            } else {
                                if (mListManager != null && mListManager.getView() != null) {
                                    mListManager.getView().setDisallowMove(false);
                                }
                            }

                        }
                    }
                });
        return mListManager;
    }

    @Override
    public void dismissDialog() {
        // Closes the progress dialog opened in getData.
        dismissProgressDialog();
    }

    @Override
    public void onListRefresh() {
        if (null != presenter) {
            // A pull refresh also reloads the timetable, and isRefresh makes its result refresh
            // the header in place rather than replace it.
            isRefresh = true;
            presenter.getCourseTableRedPoint(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is checked again on every resume, since login may have changed on another
        // screen.
        needLogin();

    }

    @Override
    public void expandAppbar() {
        viewQuery.id(R.id.student_fragment_my_course_appbar_layout).view(AppBarLayout.class).setExpanded(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Restores this screen's status-bar style whenever it becomes visible again.
            ImmersionBar.with(this)
                    .statusBarColorTransformEnable(true)
                    .navigationBarEnable(false)
                    .statusBarDarkFont(true)
                    .init();
        }
        // Runs on hide as well as show; on hide, the isHidden check in showGuideView stops the
        // guide.
        if (presenter != null && presenter.showGuideEnable(0)) {
            // Wait for the header to be laid out before showing the guide
            if (isLogin() && headerAllCourseView != null) {
                headerAllCourseView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes this run once. Returning false skips
                        // this draw pass, and the 100 ms post gives layout time to settle before
                        // the button rect is read.
                        headerAllCourseView.getViewTreeObserver().removeOnPreDrawListener(this);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGuideView();
                            }
                        }, 100);
                        return false;
                    }
                });
            }
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        // Clears the stored filter and returns the header to its default title with the select
        // button unselected.
        CourseSelectUtil.newInstance().clear();
        if (headerAllCourseView != null) {
            headerAllCourseView.setTitle("\u5168\u90e8\u8bfe\u7a0b");
            headerAllCourseView.setSelectBtnSelected(false);
        }

    }

    public void onEventMainThread(NetworkConnectEvent event) {
        if (event == null) {
            return;
        }
        // Only a change from disconnected to connected fetches download rights. Since the flag
        // starts false, the first connected event also triggers it.
        if (event.isConnected && !breNewStatus) {
            DownloadCourseRightUtil downloadCourseRightUtil = new DownloadCourseRightUtil();
            downloadCourseRightUtil.getDownloadCourseRight(getActivity());
        }
        breNewStatus = event.isConnected;
    }

    public void onEventMainThread(CommonEvent event) {
        switch (event.getEventType()) {
            case Const.EventType.REMIND_MESSAGE_GET_COUNT:
                if (headerMenuView != null) {
                    headerMenuView.setHintCount();
                    // A new remind count refreshes both the menu badge and the study-task hint.
                    headerMenuView.requestStudyTaskHint();
                }
                break;
            case Const.EventType.COURSE_SELECT_CONFIRM:
                Bundle bundle = event.getData();
                if (bundle != null) {
                    // The bundle's "type", "status" and "subject" keys hold the year, semester and
                    // subject picked in the dialog.
                    String year = bundle.getString("type");
                    String semesterType = bundle.getString("status");
                    String subject = bundle.getString("subject");
                    if (TextUtils.isEmpty(year) || TextUtils.isEmpty(semesterType) || TextUtils.isEmpty(subject)) {
                        if (headerAllCourseView != null) {
                            headerAllCourseView.setSelectBtnSelected(false);
                        }
                    } else {
                        // The button shows as selected only when all three values are present and
                        // not all equal to this fixed text.
                        if ("\u5168\u90e8".equals(year) && "\u5168\u90e8".equals(semesterType) && "\u5168\u90e8".equals(subject)) {
                            if (headerAllCourseView != null) {
                                headerAllCourseView.setSelectBtnSelected(false);
                            }
                        } else {
                            if (headerAllCourseView != null) {
                                headerAllCourseView.setSelectBtnSelected(true);
                            }
                        }
                    }
                    if (headerAllCourseView != null) {
                        // The title is the semester plus a fixed suffix, or the default title when
                        // no semester is given.
                        headerAllCourseView.setTitle(!TextUtils.isEmpty(semesterType) ? semesterType + "\u8bfe\u7a0b" : "\u5168\u90e8\u8bfe\u7a0b");
                    }
                }
                // The course list is refreshed even when the event carried no bundle.
                presenter.refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String message) {
        // Empty or null messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            super.showToast(message);
        }
    }

    @Override
    public void needLogin() {
        // Toggles the content and login containers and reports which one shows, with null_page 1
        // meaning the login page.
        HashMap<String, String> extras = new HashMap<>();
        if (isLogin()) {
            viewQuery.id(R.id.student_fragment_my_course_content_container).visible();
            viewQuery.id(R.id.student_fragment_my_course_login_container).gone();
            extras.put("null_page", "0");
        } else {
            viewQuery.id(R.id.student_fragment_my_course_content_container).gone();
            viewQuery.id(R.id.student_fragment_my_course_login_container).visible();
            extras.put("null_page", "1");
        }
        extras.put("source", "app");
        HubbleUtil.onShowEvent(getContext(), "4557513029871616", extras);
    }

    @Override
    public void onGetRedPointSuccess(MyCourseCourseTableModel data) {
        if (headerCourseTableView != null) {
            // The first load sets the timetable. Later refreshes update it in place and scroll to
            // today only once after a re-login.
            if (isRefresh) {
                headerCourseTableView.refreshData(data);
                if (reLogin) {
                    reLogin = false;
                    headerCourseTableView.moveToToday();
                }
            } else {
                headerCourseTableView.setData(data);
            }
            if (headerMenuView != null) {
                headerMenuView.setHintCount();
                headerMenuView.requestStudyTaskHint();
                // The menu guide goes first; when it hides, the course-select guide follows.
                headerMenuView.showMenuGiude();
            }
        }
    }

    @Override
    public void onGetCurrentCourseSuccess(MyCourseCourseTableCurrentModel data) {
        if (headerCourseTableView != null) {
            // Only the first timetable entry is shown, and an empty result passes null to clear
            // the selected day.
            if (!ListUtils.isEmpty(data.timetable)) {
                headerCourseTableView.setWeekItemCourseData(data.timetable.get(0));
            } else {
                headerCourseTableView.setWeekItemCourseData(null);
            }
        }
    }

    @Override
    public void onFirstLoadSuccess(int count) {
        // The presenter decides from the first page's item count whether the guide should appear.
        if (presenter.showGuideEnable(count)) {
            showGuideView();
        }
    }


    @Override
    public void initMenuListener(boolean breDown) {
        // Passes breDown to the menu header; initData must already have created headerMenuView.
        headerMenuView.initListener(getContext(), breDown);
    }
}
