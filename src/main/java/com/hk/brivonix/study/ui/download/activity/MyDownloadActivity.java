/*
 * Shows the user's downloaded courses in a list, with an optional header row for the download task
 * currently in progress, and lets the user select and delete entries. Login state decides between
 * the list UI and a login prompt. Most refreshes go through getCurrentOnLoadingItem, which adds or
 * removes the header and then reloads the course list through refreshCacheList. Edit mode is
 * shared state across canEdit, selectedList, isCheckAll and the header checkbox, and checkNum
 * turns it into the bottom bar's delete label and select-all state. Deletion runs on a worker
 * thread or inline, depending on a remote switch, then resets edit mode and reloads.
 */
package com.hk.brivonix.study.ui.download.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.dralania.base.ui.view.CommonTitleBar;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyEvent;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.manager.OfflineVideoManager;
import com.hk.brivonix.study.manager.ZenbeRixDownloadManager;
import com.hk.brivonix.study.ui.download.adapter.OfflineCacheAdapter;
import com.hk.brivonix.study.ui.download.util.DownLoadEventUpDate;
import com.hk.brivonix.study.ui.download.util.DownloadCourseRightUtil;
import com.hk.brivonix.study.ui.download.util.DownloadEventType;
import com.hk.brivonix.study.ui.download.view.DownloadedOptionBar;
import com.hk.brivonix.study.util.DialogUtils;
import com.hk.brivonix.study.view.StorageSpaceBar;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.ui.v5.button.MajorButton;
import com.hk.zenvenix.common.ui.view.EmptyViewWall;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the adapter's check listener and the title bar's click listener, so selection
 * changes and title-bar taps all land in this one class.
 */
public class MyDownloadActivity extends FragmentActivity implements View.OnClickListener, OfflineCacheAdapter.OnCheckAllListener, CommonTitleBar.OnTitleBarClickListener {

    /**
     * Login link shown inside the logged-out container.
     */
    private TextView txtLogin;
    private ListView listView;
    /**
     * Checkbox inside the header row; when checked it stands for all in-progress downloads as one
     * extra selected entry.
     */
    private CheckBox cbOnloarding;
    private EmptyViewWall emptyViewWall;
    private ProgressBar proBarOnLoading;
    private TextView txtTitleOnLoading;
    private MajorButton txtLoadingNum;
    private LinearLayout llUnlogin;
    private StorageSpaceBar spaceBar;
    /**
     * Header view for the in-progress task, inflated once and then attached to or detached from
     * listView as downloads start and stop.
     */
    private View headView;
    private OfflineCacheAdapter adapter;
    /**
     * Course list last loaded by refreshCacheList; stays null until the first load.
     */
    private List<OfflineCourse> offlineCacheList;
    /**
     * Courses the user has ticked in edit mode; the header checkbox is tracked separately and is
     * not in this list.
     */
    private List<OfflineCourse> selectedList = new ArrayList<OfflineCourse>();
    /**
     * True when every visible entry is selected; checkNum recomputes it and mirrors it to the
     * bottom bar's select-all box.
     */
    private boolean isCheckAll = false;
    /**
     * Whether the list is in edit (selection) mode; item taps open a course only while this is
     * false.
     */
    private boolean canEdit = false;
    private CommonTitleBar mCommonTitleBar;
    private DownloadedOptionBar mBottomOptionBar;

    /**
     * Task shown in the header row; getCurrentOnLoadingItem sets it before refreshHeadView reads
     * it.
     */
    private Progress progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_activity_my_download);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers below
        // are live for the whole activity lifetime.
        EventBus.getDefault().register(this);
        initView();
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.resource_library_F8F8F8).init();
        registerListener();
        //判断当前登录状态
        checkAccountStatus();
        //检查从后台获取课程缓存的数据
        DownloadCourseRightUtil dcru = new DownloadCourseRightUtil();
        // Fetches course access data; itemClick reads DownloadCourseRightUtil.serverTime from this
        // class when checking expiry.
        dcru.getDownloadCourseRight(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Unregistering is required so the event bus does not keep sending events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        //标题栏
        mCommonTitleBar = findViewById(R.id.activity_my_download_titleBar);
        mCommonTitleBar.setLeftIcon(com.hk.zenvenix.common.R.drawable.common_ic_nav_back_black_n);
        mCommonTitleBar.setLeftType(1);
        mCommonTitleBar.setMiddleType(1);
        mCommonTitleBar.setMiddleText(getResources().getString(R.string.my_course_download));
        mCommonTitleBar.setMiddleTextColor(getResources().getColor(R.color.resource_library_333333));
        mCommonTitleBar.setMiddleTextSize(17);
        mCommonTitleBar.setRightType(1);
        mCommonTitleBar.setRightText(getResources().getString(R.string.edit));
        mCommonTitleBar.setRightTextColor(getResources().getColor(R.color.resource_library_666666));
        mCommonTitleBar.setRightTextSize(15);
        mCommonTitleBar.setMarginRight(DpPx.dip2px(this, 14));
        mCommonTitleBar.setMarginLeft(DpPx.dip2px(this, 15));
        mCommonTitleBar.setOnTitleBarClickListener(this);
        txtLogin = findViewById(R.id.activity_my_download_txt_login);
        spaceBar = findViewById(R.id.activity_my_download_storageBar);
        listView = findViewById(R.id.activity_my_download_list);
        emptyViewWall = findViewById(R.id.activity_my_download_noVideoContainer);
        llUnlogin = findViewById(R.id.activity_my_download_unLoginContainer);
        mBottomOptionBar = findViewById(R.id.student_activity_course_download_bar);
        // The delete action starts disabled because nothing is selected yet; checkNum enables it
        // once a count is non-zero.
        mBottomOptionBar.setRightTextEnable(false);
        mBottomOptionBar.setRightText("删除");
    }

    /**
     * 判断当前登录状态。显示不同的UI内容
     */
    public void checkAccountStatus() {
        // Called on create and again on every login or logout event, so the screen switches
        // between the two UIs without restarting.
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            hasLogin();
        } else {
            unLogin();
        }
    }

    /**
     * 已登录UI
     */
    private void hasLogin() {
        listView.setVisibility(View.VISIBLE);
        llUnlogin.setVisibility(View.GONE);
        // The empty view is shown up front; refreshCacheList hides it again if any courses or an
        // in-progress task exist.
        emptyViewWall.setVisibility(View.VISIBLE);
        spaceBar.setVisibility(View.GONE);
        //检查加载中数据
        getCurrentOnLoadingItem(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // While editing, taps do nothing here; selection is handled by the adapter's own
                // checkboxes.
                if (!canEdit) {
                    // When the header is attached, position 0 is the header and each course sits
                    // one position lower, so position 3 maps to adapter item 2.
                    if (listView.getHeaderViewsCount() > 0) {
                        if (position != 0) {
                            itemClick(position - 1);
                        } else {
                            // Tapping the header opens the in-progress download list instead of a
                            // course.
                            HubbleStatisticsSDK.onEventV2(MyDownloadActivity.this, "2", "28241476", null);
                            StudyJumper.downloadList();
                        }
                    } else {
                        itemClick(position);
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (listView.getHeaderViewsCount() > 0) {
                    if (position != 0) {
                        itemLongClick(position - 1);
                    } else {
                        // Long-pressing the header enters edit mode with the header itself
                        // selected; checkNum then counts it as one extra entry.
                        cbOnloarding.setChecked(true);
                        editPattern();
                        updatePattern(true);
                    }
                } else {
                    itemLongClick(position);
                }
                return false;
            }
        });
    }

    /**
     * 未登录UI
     */
    private void unLogin() {
        listView.setVisibility(View.GONE);
        llUnlogin.setVisibility(View.VISIBLE);
        emptyViewWall.setVisibility(View.GONE);
        spaceBar.setVisibility(View.GONE);
    }

    /**
     * Toggles select-all for the bottom bar's left checkbox: if everything is selected it clears
     * all, otherwise it selects every course and the header.
     */
    private void handleCheckChange() {
        if (isCheckAll) {//全选变成全不选
            if (listView.getHeaderViewsCount() > 0) {
                cbOnloarding.setChecked(false);
            }
            isCheckAll = false;
            // The list is cleared before refilling so courses already selected are not added
            // twice.
            selectedList.clear();
            if (offlineCacheList != null && offlineCacheList.size() > 0) {
                for (int i = 0; i < offlineCacheList.size(); i++) {
                    offlineCacheList.get(i).selected = false;
                }
                // The adapter is only touched when courses exist; with the header alone, adapter
                // can still be null.
                adapter.notifyDataSetChanged();
            }
            checkNum(0);
        } else {//全不选变成全选
            if (listView.getHeaderViewsCount() > 0) {
                cbOnloarding.setChecked(true);
            }
            isCheckAll = true;
            selectedList.clear();
            if (offlineCacheList != null && offlineCacheList.size() > 0) {
                for (int i = 0; i < offlineCacheList.size(); i++) {
                    offlineCacheList.get(i).selected = true;
                    selectedList.add(offlineCacheList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
            // With the header attached and checked, checkNum adds one, so three courses show a
            // count of four.
            checkNum(selectedList.size());
        }

    }

    /**
     * 初始话头部加载UI
     */
    private void initHeadView() {
        // Inflated only once; later calls reuse the same views, so the checkbox listener is
        // registered a single time.
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.study_headview_offline_cache, null);
            txtTitleOnLoading = (TextView) headView.findViewById(R.id.headview_offline_cache_txt_info);
            proBarOnLoading = (ProgressBar) headView.findViewById(R.id.headview_offline_cache_proBar);
            txtLoadingNum = (MajorButton) headView.findViewById(R.id.headview_offline_cache_txt_num);
            cbOnloarding = (CheckBox) headView.findViewById(R.id.headview_offline_cache_img_check);
            cbOnloarding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Re-counts whenever the header checkbox changes, because the header adds one
                    // to the count shown in the delete label.
                    checkNum(selectedList.size());
                    cbOnloarding.setSelected(isChecked);
                }
            });
        }
    }

    /**
     * 刷新头部UI
     */
    public void refreshHeadView() {
        // The task title is shown once. This assumes progress is non-null,
        // which getCurrentOnLoadingItem sets before calling.
        txtTitleOnLoading.setText(progress.title);
        // The badge shows how many tasks are downloading and is hidden when there are none.
        List<Progress> downloadingList = ZenbeRixDownloadManager.getInstance().getDownloadingList();
        if (downloadingList == null || downloadingList.size() == 0) {
            txtLoadingNum.setVisibility(View.GONE);
            txtLoadingNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.study_ic_about_gray));
        } else {
            txtLoadingNum.setVisibility(View.VISIBLE);
            txtLoadingNum.setText(String.format("%s", downloadingList.size()));
        }
        // Percentage of the task done: with 30 of 120 units, 100 * 30 / 120.0 = 25.0, cast to 25;
        // the 1.0 makes it a floating-point division before truncation.
        proBarOnLoading.setProgress((int) ((100 * progress.totalCurrentSize) / (progress.totalSize * 1.0)));
        // Storage usage changes as a download progresses, so the space bar is refreshed together
        // with the header.
        spaceBar.refresh();
    }

    /**
     * 点击
     *
     * @param position
     */
    private void itemClick(int position) {
        // Position is already shifted past the header by the caller.
        OfflineCourse offlineCourse = (OfflineCourse) adapter.getItem(position);
        long expireTime = offlineCourse.expireTime;
        //expireTime为0时视为未过期
        if (expireTime == 0 || (expireTime > Math.max(DownloadCourseRightUtil.serverTime, System.currentTimeMillis()) / 1000)) {
            Intent intent = null;
            HubbleStatisticsSDK.onEventV2(this, "2", "28241257", null);
            // Only courseType 4 has a playback screen; every other type leaves intent null and
            // shows the toast below.
            if (offlineCourse.courseType == 4) {
                intent = new Intent();
                intent.setClass(this, DownloadedLessonActivity.class);
            }
            if (intent == null) {
                ToastUtils.showShortToast(this, "该课程已不支持观看");
            } else {
                intent.putExtra("course_number", offlineCourse.number);
                intent.putExtra("course_key", offlineCourse.courseKey);
                startActivity(intent);
            }
        }
    }

    /**
     * 长按
     *
     * @param position
     */
    private void itemLongClick(int position) {
        ((OfflineCourse) adapter.getItem(position)).selected = true;
        onChecked((OfflineCourse) adapter.getItem(position));
        // updatePattern shows the bottom bar and puts the adapter into checkbox mode; editPattern
        // then changes the title bar text to the done label.
        updatePattern(true);
        editPattern();
    }

    /**
     * 获取当前下载中的任务并刷新头部
     *
     * @param isRefresh 是否需要重新加载数据
     */
    public void getCurrentOnLoadingItem(boolean isRefresh) {
        boolean dbError = false;
        ZenbeRixDownloadManager instance = null;
        try {
            instance = ZenbeRixDownloadManager.getInstance();
        } catch (SQLiteDiskIOException | SQLiteFullException e) {
            e.printStackTrace();
            dbError = true;
        }
        if (dbError) {
            // When the switch is on, the user is told the storage is full and the screen closes.
            // When it is off, the code goes on with a null manager, which is handled as if there
            // were no task.
            if (SwitcherManager.isToggleSwitch("fixDbFull", true)) {
                // db full 
                ToastUtils.showLongToast(getResources().getString(R.string.study_task_db_full));
                finish();
                return;
            }
        }

        Progress displayTask = null;
        if (instance != null) {
            displayTask = instance.getDisplayTask();
        }
        // No active task: the header is detached and its checkbox cleared so a stale header
        // selection is not counted by checkNum.
        if (displayTask == null) {
            if (listView.getHeaderViewsCount() > 0) {
                listView.removeHeaderView(headView);
                cbOnloarding.setChecked(false);
            }
            if (isRefresh) {
                // false means there is no header, so an empty course list shows the empty view
                // instead of the list.
                refreshCacheList(false);
            }
        } else {
            progress = displayTask;
            if (listView.getHeaderViewsCount() > 0) {
                // The header is already attached, so only its contents are refreshed and the list
                // is reloaded only on request.
                refreshHeadView();
                if (isRefresh) {
                    refreshCacheList(true);
                }
            } else {
                initHeadView();
                refreshHeadView();
                // On older platform levels a ListView accepts a header only before an adapter is
                // attached, so the adapter is cleared first and set again by refreshCacheList.
                listView.setAdapter(null);
                listView.addHeaderView(headView);
                // Always reloads here, even when isRefresh is false, because the adapter was just
                // removed.
                refreshCacheList(true);
            }
        }

        // Runs after every header or list change so the title bar's edit action matches what can
        // be selected.
        handleEditVisiblity();
    }

    /**
     * 刷新列表内容
     */
    private void refreshCacheList(boolean isAddHead) {
        // Replaces the list on each call; the selected flags are reapplied below from
        // selectedList.
        offlineCacheList = OfflineVideoManager.getInstance().getCourses();
        if (offlineCacheList == null || offlineCacheList.size() == 0) {
            listView.setAdapter(null);
            // An empty course list with an active task still shows the list so the header row
            // stays visible.
            if (isAddHead) {
                listView.setVisibility(View.VISIBLE);
                emptyViewWall.setVisibility(View.GONE);
                spaceBar.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                spaceBar.setVisibility(View.GONE);
                emptyViewWall.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyViewWall.setVisibility(View.GONE);
            spaceBar.setVisibility(View.VISIBLE);
            // In edit mode, courses selected before the reload are matched by course number and
            // marked again, so a refresh during editing keeps the ticks.
            if (canEdit && selectedList.size() > 0) {
                for (int i = 0; i < selectedList.size(); i++) {
                    for (int j = 0; j < offlineCacheList.size(); j++) {
                        if (selectedList.get(i).number.equals(offlineCacheList.get(j).number)) {
                            offlineCacheList.get(j).selected = true;
                            break;
                        }
                    }
                }
            }
            if (adapter == null) {
                // The adapter is created once and then fed new data, so its listener (this
                // activity) stays the same.
                adapter = new OfflineCacheAdapter(this, offlineCacheList, this);
            } else {
                adapter.updateData(offlineCacheList);
            }
            if (canEdit) {
                adapter.updatePattern(true);
            }
            // Set again on each call because getCurrentOnLoadingItem may have cleared the adapter
            // to add the header.
            listView.setAdapter(adapter);
            // Updates the delete count after reapplying selections; outside edit mode the bar is
            // hidden, so it is left alone.
            if (canEdit && selectedList.size() > 0) {
                checkNum(selectedList.size());
            }
        }
    }

    private void registerListener() {
        txtLogin.setOnClickListener(this);
        emptyViewWall.emptyText("你还没有下载视频，快去选课吧");
        emptyViewWall.setPadding(0, DpPx.dip2px(this, -36), 0, 0);
        emptyViewWall.emptyButton("选择课程", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "flag" extra is set by start(); when true, this screen closes before the
                // main screen opens on its study tab.
                boolean isShowStudyTab = getIntent() != null
                        ? getIntent().getBooleanExtra("flag", false)
                        : false;
                if (isShowStudyTab) {
                    finish();
                    ActivityController.goToMainActivityStudyCenterTab();
                } else {
                    ActivityController.goToMainActivity();
                }
            }
        });
        //删除选中课程
        mBottomOptionBar.setOnRightBarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelDialog();
            }
        });
        mBottomOptionBar.setOnLeftBarClickListener(new DownloadedOptionBar.OnLeftBarClickListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                handleCheckChange();
            }
        });
    }

    /**
     * Login and logout both rebuild the UI for the new account state.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        checkAccountStatus();
    }

    public void onEventMainThread(LogoutEvent logoutEvent) {
        checkAccountStatus();
    }

    public void onEventMainThread(StudyEvent studyEvent) {
        // Only this event ID causes a full reload; other StudyEvent IDs are ignored here.
        if (studyEvent.EventID == 100010) {
            getCurrentOnLoadingItem(true);
        }
    }

    public void onEventMainThread(DownLoadEventUpDate update) {
        try {
            // Errors during the reload are caught and printed so a failure from a download update
            // event does not crash the activity.
            getCurrentOnLoadingItem(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除当前选中课程
     */
    private void showDelDialog() {
        final DialogUtils dialog = new DialogUtils(MyDownloadActivity.this, R.style.MyTheme_Dialog);
        dialog.show();
        dialog.initCustemView(null,
                "确定要删除选中的视频吗?",
                null,
                null,
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                },
                "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean damark = false;
                        dialog.dismiss();
                        // The header checkbox exists only while the header is attached; otherwise
                        // deletion covers only the selected courses.
                        if (listView.getHeaderViewsCount() > 0) {
                            damark = cbOnloarding.isChecked();
                        }
                        if (damark) {
                            safeDeleteCourse(new OnSubThreadListener() {
                                @Override
                                public void onCompleteMainThread() {
                                    onDelCourseDone();
                                }

                                @Override
                                public void onNext() {
                                    // A checked header means every download task is removed along
                                    // with the selected courses.
                                    ZenbeRixDownloadManager.getInstance().deleteAll();
                                    if (selectedList != null) {
                                        OfflineVideoManager.getInstance().deleteCourse(selectedList);
                                    }
                                }
                            });
                        } else {
                            safeDeleteCourse(new OnSubThreadListener() {
                                @Override
                                public void onCompleteMainThread() {
                                    onDelCourseDone();
                                }

                                @Override
                                public void onNext() {
                                    OfflineVideoManager.getInstance().deleteCourse(selectedList);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Runs onNext and then onCompleteMainThread. With the "handleDbAnr" switch on (its default),
     * onNext runs on a pool thread behind a loading dialog; otherwise both run directly on the
     * caller's thread.
     */
    private void safeDeleteCourse(OnSubThreadListener onSubThreadListener) {
        if (SwitcherManager.isToggleSwitch("handleDbAnr", true)) {
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.showLoading();
            MyThreadPool.execute(() -> {
                if (onSubThreadListener != null) {
                    try {
                        onSubThreadListener.onNext();
                    } catch (Exception e) {
                        // An exception from onNext is reported and swallowed, so the completion
                        // callback still runs and the UI is reset.
                        CrashReport.postCatchedException(new HKCustomException(e));
                    }
                }
                runOnUiThread(() -> {
                    // The callback is skipped if the activity closed during deletion, so no views
                    // of a dead activity are touched.
                    if (!isDestroyed() && !isFinishing()) {
                        if (dialog != null) {
                            dialog.dismissLoading();
                        }
                        if (onSubThreadListener != null) {
                            onSubThreadListener.onCompleteMainThread();
                        }
                    }
                });
            });
        } else {
            if (onSubThreadListener != null) {
                try {
                    onSubThreadListener.onNext();
                } catch (Exception e) {
                    CrashReport.postCatchedException(new HKCustomException(e));
                }
                onSubThreadListener.onCompleteMainThread();
            }
        }
    }

    /**
     * Order matters: the list and header are reloaded first, then the count is reset and edit mode
     * is left; updatePattern(false) also clears any remaining selection through initUI.
     */
    private void onDelCourseDone() {
        getCurrentOnLoadingItem(true);
        checkNum(0);
        updatePattern(false);
        finishPattern();
        spaceBar.refresh();
    }

    @Override
    public void onChecked(OfflineCourse mOfflineCourse) {
        // The same course object can be added twice if it is reported as checked twice; the count
        // would then include it twice.
        selectedList.add(mOfflineCourse);
        this.checkNum(this.selectedList.size());
    }

    @Override
    public void onUnChecked(OfflineCourse mOfflineCourse) {
        selectedList.remove(mOfflineCourse);
        this.checkNum(this.selectedList.size());
    }

    /**
     * Turns a course selection count into the bottom bar's state. With the header attached and
     * checked, the label shows num + 1 and everything counts as selected when num equals the
     * course count or there are no courses; for example, 2 of 2 courses gives a count of 3 with
     * select-all ticked. Without the header, a count of 0 disables the delete action, and a count
     * equal to the adapter size (and not zero) ticks select-all.
     */
    public void checkNum(int num) {
        if (listView.getHeaderViewsCount() > 0) {
            if (cbOnloarding.isChecked()) {
                if (adapter == null || adapter.getCount() == 0 || num == adapter.getCount()) {
                    isCheckAll = true;
                } else {
                    isCheckAll = false;
                }
                mBottomOptionBar.setRightTextEnable(true);
                mBottomOptionBar.setRightText(String.format("删除(%d)", num + 1));
            } else {
                if (num == 0) {
                    isCheckAll = false;
                    mBottomOptionBar.setRightTextEnable(false);
                    mBottomOptionBar.setRightText("删除");
                } else {
                    isCheckAll = false;
                    mBottomOptionBar.setRightTextEnable(true);
                    mBottomOptionBar.setRightText(String.format("删除(%d)", num));
                }
            }
        } else {
            // Set first and then overridden below when num is 0.
            mBottomOptionBar.setRightTextEnable(true);
            mBottomOptionBar.setRightText(String.format("删除(%d)", num));
            if (adapter != null && num == adapter.getCount() && num != 0) {
                isCheckAll = true;
            } else if (num == 0) {
                isCheckAll = false;
                mBottomOptionBar.setRightTextEnable(false);
                mBottomOptionBar.setRightText("删除");
            } else {
                isCheckAll = false;
            }
        }
        // Applied last so the select-all box always matches the state just computed.
        mBottomOptionBar.setLeftChecked(isCheckAll);
    }

    /**
     * 切换编辑模式
     *
     * @param editState
     */
    public void updatePattern(boolean editState) {
        // Visibility only; the title bar text is changed by editPattern or finishPattern, so
        // callers pair the two.
        canEdit = editState;
        if (editState) {
            if (listView.getHeaderViewsCount() > 0) {
                cbOnloarding.setVisibility(View.VISIBLE);
            }
            // The storage bar and the bottom action bar share space, so only one is visible at a
            // time.
            spaceBar.setVisibility(View.GONE);
            mBottomOptionBar.setLeftChecked(false);
            mBottomOptionBar.setVisibility(View.VISIBLE);
        } else {
            if (listView.getHeaderViewsCount() > 0) {
                cbOnloarding.setVisibility(View.GONE);
                spaceBar.setVisibility(View.VISIBLE);
            } else {
                spaceBar.setVisibility(View.GONE);
            }
            // Leaving edit mode clears every selection so stale ticks do not reappear on the next
            // edit.
            initUI();
            mBottomOptionBar.setVisibility(View.GONE);
        }
        // The adapter is null until the first non-empty course load; the view changes above still
        // apply.
        if (adapter == null) {
            return;
        }
        adapter.updatePattern(editState);
    }

    //初始化UI
    public void initUI() {
        // The header checkbox is cleared before checkNum so it is not counted as an extra entry.
        if (listView.getHeaderViewsCount() > 0) {
            cbOnloarding.setChecked(false);
        }
        selectedList.clear();
        if (offlineCacheList != null) {
            for (int i = 0; i < offlineCacheList.size(); i++) {
                offlineCacheList.get(i).selected = false;
            }
        }
        checkNum(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_my_download_txt_login) {
            CommonJumper.login();
        }
    }

    public void editPattern() {
        canEdit = true;
        mCommonTitleBar.setRightText(getString(R.string.done));
    }

    public void finishPattern() {
        canEdit = false;
        mCommonTitleBar.setRightText(getString(R.string.edit));
    }

    @Override
    public void onClick(View view, int id) {
        // Id 3 closes the screen; id 7 toggles edit mode, first updating the title text and
        // canEdit and then the views from that new value.
        switch (id) {
            case 3:
                finish();
                break;
            case 7:
                if (canEdit) {
                    finishPattern();
                } else {
                    HubbleStatisticsSDK.onEventV2(this, "2", "28241094", null);
                    editPattern();
                }
                updatePattern(canEdit);
                break;
        }
    }

    /**
     * Type 0 refreshes the header only and leaves the course list as it is; types 4, 5 and 8 also
     * reload the list. Other types are ignored.
     */
    public void onEventMainThread(DownloadEventType studyEvent) {
        switch (studyEvent.type) {
            case 0:
                getCurrentOnLoadingItem(false);
                break;
            case 4:
            case 5:
            case 8:
                getCurrentOnLoadingItem(true);
                break;
            default:
                break;
        }
    }

    /**
     * 处理EditIcon是否显示
     */
    public void handleEditVisiblity() {
        // Editing is possible when there is a header to select or at least one course; otherwise
        // the edit action is disabled and greyed.
        boolean editEnable = listView.getHeaderViewsCount() > 0
                || (offlineCacheList != null && offlineCacheList.size() > 0);
        mCommonTitleBar.getTvRight().setEnabled(editEnable);
        mCommonTitleBar.setRightTextColor(getResources().getColor(editEnable ? R.color.resource_library_FF5F00 : R.color.resource_library_666666));
    }

    /**
     * 启动下载页面
     *
     * @param isShowStudyTab
     */
    public static void start(Context context, boolean isShowStudyTab) {
        // A null context is ignored, so callers need not check it.
        if (context == null) {
            return;
        }
        Intent in = new Intent(context, MyDownloadActivity.class);
        in.putExtra("flag", isShowStudyTab);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(in);
    }

    /**
     * Splits a deletion into the work itself (onNext, possibly on a pool thread) and the UI update
     * that follows (onCompleteMainThread, on the UI thread when the switch is on).
     */
    private interface OnSubThreadListener {
        void onNext();

        void onCompleteMainThread();
    }

}
