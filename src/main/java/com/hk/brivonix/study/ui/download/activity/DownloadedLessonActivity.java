/*
 * Shows the lessons and materials downloaded for one offline course, each in its own
 * DownloadedLessonFragment, and lets the user select and delete them. setupContent calls
 * initCourseInfo, which builds the DownloadedLessonPresenter from the intent extras. initData
 * reads that presenter, so setupContent has to run first. initData then picks a show mode, and
 * initFragment adds the fragments in one shared transaction. Selection changes from either
 * adapter, or from the option bar's select-all, pass through setDeleleBarCount, which rewrites
 * presenter.selectedList and redraws the bottom delete bar. EventBus is registered in setupContent
 * and unregistered in onDestroy; type-4 download events reload both lists, and network events
 * toggle the offline tip.
 */
package com.hk.brivonix.study.ui.download.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.manager.OfflineVideoManager;
import com.hk.brivonix.study.ui.download.adapter.DownloadedLessonAdapter;
import com.hk.brivonix.study.ui.download.fragment.DownloadedLessonFragment;
import com.hk.brivonix.study.ui.download.model.DownloadedLessonModel;
import com.hk.brivonix.study.ui.download.util.DownloadEventType;
import com.hk.brivonix.study.ui.download.view.DownloadCourseCatalogFileView;
import com.hk.brivonix.study.ui.download.view.DownloadedOptionBar;
import com.hk.brivonix.study.util.DialogUtils;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.hk.zenvenix.common.model.OfflineVideo;
import com.hk.zenvenix.common.receiver.NetworkConnectEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载课程列表页面，展示已下载的课件和资料列表
 */

public class DownloadedLessonActivity extends StudentBaseActivity {

    //课件+资料
    private static final int SHOW_TYPE_LESSON_AND_MATERIAL = 2;
    //仅资料
    private static final int SHOW_TYPE_MATERIAL_ONLY = 1;
    //仅课件
    private static final int SHOW_TYPE_LESSON_ONLY = 0;
    /**
     * The fragment that select-all, tab reset and delete act on; initFragment and the header tab
     * clicks set it.
     */
    private DownloadedLessonFragment currentFragment;
    private DownloadedLessonFragment materialFragment;
    private DownloadedLessonFragment lessonFragment;
    private DownloadedLessonPresenter presenter;
    /**
     * Transaction shared by initFragment and the two init*Fragment helpers: the helpers only add
     * into it, and initFragment shows, hides and commits it.
     */
    private FragmentTransaction fragmentTransaction;


    /**
     * Empties presenter.selectedList in place rather than replacing it, so the same list instance
     * stays in use.
     */
    private void clearPresenterSelectedList() {
        if (presenter != null) {
            if (presenter.selectedList != null) {
                presenter.selectedList.clear();
            }
        }
    }

    private DownloadedLessonFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Reads course_number and course_key from the intent and looks up the offline course. When
     * none is found, finish() is called but the method returns normally, so setupContent goes on
     * and the title falls back to an empty string.
     */
    private void initCourseInfo() {
        if (presenter == null) {
            presenter = new DownloadedLessonPresenter();
        }
        presenter.courseNumber = getIntent().getStringExtra("course_number");
        presenter.courseKey = getIntent().getStringExtra("course_key");
        presenter.mOfflineCourse = OfflineVideoManager.getInstance().findCourseByNumber(presenter.courseNumber);
        //找不到对应的离线课程时关闭当前页
        if (presenter.mOfflineCourse == null) {
            finish();
        }
    }

    /**
     * Builds the lesson fragment once, from the presenter's lesson list. The selection listener is
     * attached inside onAdapterCreated because the fragment's adapter only exists after that
     * callback.
     */
    private void initLessonFragment() {
        if (lessonFragment == null) {
            this.lessonFragment = DownloadedLessonFragment.newInstance(presenter.courseNumber, presenter.getLessons(presenter.courseKey));
            this.lessonFragment.setOnFragmentAdapterCreatedListener(new DownloadedLessonFragment.OnFragmentAdapterCreatedListener() {
                @Override
                public void onAdapterCreated() {
                    lessonFragment.getAdapter().setOnSelectedListChangedListener(new DownloadedLessonAdapter.OnSelectedListChangedListener() {
                        @Override
                        public void onSelectedListChange(boolean hasSelected, List<MultiItemEntity> selectPositionList) {
                            setDeleleBarCount(selectPositionList);
                        }
                    });

                }
            });
        }
        // Runs on every call and writes into fragmentTransaction, so initFragment must obtain the
        // transaction before calling this.
        fragmentTransaction.add(R.id.student_activity_downloaded_lesson_catalog_file_content, lessonFragment);

    }

    /**
     * Same as initLessonFragment, but for the material list; both fragments share one container
     * and are switched with show and hide.
     */
    private void initMaterialFragment() {
        if (materialFragment == null) {
            materialFragment = DownloadedLessonFragment.newInstance(presenter.courseNumber, presenter.getMaterial(presenter.courseKey));
            materialFragment.setOnFragmentAdapterCreatedListener(new DownloadedLessonFragment.OnFragmentAdapterCreatedListener() {
                @Override
                public void onAdapterCreated() {
                    materialFragment.getAdapter().setOnSelectedListChangedListener(new DownloadedLessonAdapter.OnSelectedListChangedListener() {
                        @Override
                        public void onSelectedListChange(boolean hasSelected, List<MultiItemEntity> selectPositionList) {
                            setDeleleBarCount(selectPositionList);
                        }
                    });
                }
            });
        }
        fragmentTransaction.add(R.id.student_activity_downloaded_lesson_catalog_file_content, materialFragment);
    }

    /**
     * Called after a tab switch. It does nothing outside edit mode; in edit mode it resets the bar
     * to zero, unselects everything in the newly current fragment and clears the stored selection,
     * so no selection carries over between tabs.
     */
    private void resetDeleteBarState() {
        if (presenter.isEditMode) {
            setOptionBarStatus(0);
            getCurrentFragment().getAdapter().setAllLessonsUnselected();
            clearPresenterSelectedList();
        }
    }

    private void setCurrentFragment(DownloadedLessonFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    //设置删除按钮数量信息
    private void setDeleleBarCount(List<MultiItemEntity> selectPositionList) {
        //先清空selectList
        clearPresenterSelectedList();
        presenter.selectedList.addAll(selectPositionList);
        setOptionBarStatus(presenter.selectedList.size());
    }
    /**
     * Entering edit mode logs a statistics event, makes each existing adapter editable, relabels
     * the title button and shows the bar at zero. Leaving edit mode turns editing off, relabels
     * the button, hides the bar and clears the stored selection.
     */
    private void setEditEnable(boolean isEdit) {
        if (isEdit) {
            HubbleStatisticsSDK.onEventV2(this, "2", "28241306", null);
            if (lessonFragment != null) {
                lessonFragment.getAdapter().setListEditable(true);
            }
            if (materialFragment != null) {
                materialFragment.getAdapter().setListEditable(true);
            }
            setRightText(getString(R.string.done));
            setOptionBarStatus(0);
        } else {
            if (lessonFragment != null) {
                lessonFragment.getAdapter().setListEditable(false);
            }
            if (materialFragment != null) {
                materialFragment.getAdapter().setListEditable(false);
            }
            setRightText(getString(R.string.edit));
            viewQuery.id(R.id.student_activity_downloaded_lesson_delete_view).gone();
            clearPresenterSelectedList();
        }
    }
    /**
     * Shows or hides the no-network banner; callers pass true when there is no connection.
     */
    private void setNetworkTipVisible(boolean isVisible) {
        View noNetworkContainer = findViewById(R.id.student_activity_no_network_container);
        noNetworkContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置底部 删除按钮数量 等信息
     *
     * @param count
     */
    private void setOptionBarStatus(int count) {
        // With a count of zero or less, select-all is unchecked and the delete button is disabled.
        // Otherwise the label takes its number from presenter.selectedList.size(), which the
        // callers keep equal to count. The bar is made visible in both cases.
        if (count <= 0) {
            viewQuery.id(R.id.student_activity_downloaded_lesson_delete_view).view(DownloadedOptionBar.class).setLeftChecked(false);
            viewQuery.id(R.id.student_activity_downloaded_lesson_delete_view).view(DownloadedOptionBar.class).setRightText("删除");
            viewQuery.id(R.id.student_activity_downloaded_lesson_delete_view).view(DownloadedOptionBar.class).setRightTextEnable(false);
        } else {
            viewQuery.id(R.id.student_activity_downloaded_lesson_delete_view).view(DownloadedOptionBar.class).setLeftChecked(true);
            viewQuery.id(R.id.student_activity_downloaded_lesson_delete_view).view(DownloadedOptionBar.class).setRightText(String.format("删除(%d)", presenter.selectedList.size()));
            viewQuery.id(R.id.student_activity_downloaded_lesson_delete_view).view(DownloadedOptionBar.class).setRightTextEnable(true);
        }
        viewQuery.id(R.id.student_activity_downloaded_lesson_delete_view).visible();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_downloaded_lesson;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Chooses the mode from the two reloaded lists. No lessons gives material-only, even if
        // materials are also empty. Lessons but no materials gives lesson-only. Only when both are
        // non-empty is the tab header shown.
        presenter.lessonsList = presenter.getLessons(presenter.courseKey);
        presenter.materialsList = presenter.getMaterial(presenter.courseKey);
        if (presenter.lessonsList == null || presenter.lessonsList.size() == 0) {
            presenter.showMode = SHOW_TYPE_MATERIAL_ONLY;
        } else if (presenter.materialsList == null || presenter.materialsList.size() == 0) {
            presenter.showMode = SHOW_TYPE_LESSON_ONLY;
        } else {
            viewQuery.id(R.id.student_activity_downloaded_lesson_catalog_file_header).visible();
            presenter.showMode = SHOW_TYPE_LESSON_AND_MATERIAL;
        }
        //初始化选中的Fragment
        initFragment(presenter.showMode);
    }

    /**
     * Obtains the transaction, has the helpers add the fragments, then shows one fragment, commits
     * and records it as current. commitAllowingStateLoss lets the commit go through even after
     * state has been saved.
     */
    public void initFragment(int currentMode) {
        fragmentTransaction = obtainFragmentTransaction();
        if (fragmentTransaction == null) {
            obtainFragmentTransaction();
        }
        switch (currentMode) {
            //仅资料
            case SHOW_TYPE_MATERIAL_ONLY:
                initMaterialFragment();
                fragmentTransaction.show(materialFragment);
                fragmentTransaction.commitAllowingStateLoss();
                setCurrentFragment(materialFragment);
                break;
            // This case has no break: it adds the material fragment and then falls into the
            // lesson-only case, so both fragments are added in the same transaction.
            case SHOW_TYPE_LESSON_AND_MATERIAL:
                initMaterialFragment();
                //继续初始化课件
            case SHOW_TYPE_LESSON_ONLY:
                initLessonFragment();
                // Only set in the combined mode; hiding it leaves the lesson fragment as the first
                // visible tab.
                if (materialFragment != null) {
                    fragmentTransaction.hide(materialFragment);
                }
                fragmentTransaction.show(lessonFragment);
                fragmentTransaction.commitAllowingStateLoss();
                setCurrentFragment(lessonFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Returns a new transaction on every call; the tab clicks each use and commit their own.
     */
    public FragmentTransaction obtainFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On type 4, each list is rebuilt from OfflineVideoManager and swapped into its adapter. This
     * only happens when that fragment's adapter exists and courseKey is not empty; other types are
     * ignored.
     */
    public void onEventMainThread(DownloadEventType event) {
        switch (event.type) {
            case 4:
                if (lessonFragment != null && lessonFragment.getAdapter() != null && !TextUtils.isEmpty(presenter.courseKey)) {
                    presenter.lessonsList = presenter.getLessons(presenter.courseKey);
                    lessonFragment.getAdapter().replaceData(presenter.lessonsList);
                }
                if (materialFragment != null && materialFragment.getAdapter() != null && !TextUtils.isEmpty(presenter.courseKey)) {
                    presenter.materialsList = presenter.getMaterial(presenter.courseKey);
                    materialFragment.getAdapter().replaceData(presenter.materialsList);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void setupContent(ViewQuery viewQuery) {
        initCourseInfo();
        // Status bar colouring and dark text are only applied above API 22.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            //状态栏设置
            setStatusBarColor2(getResources().getColor(R.color.resource_library_F8F8F8));
            setStatusBarTextDark();
        }
        // Registration enables both onEventMainThread handlers; onDestroy removes it.
        EventBus.getDefault().register(this);
        setDefaultLeftIcon();
        setTitleString(presenter.mOfflineCourse != null ? presenter.mOfflineCourse.title : "");
        setTitleColor(getResources().getColor(R.color.resource_library_333333));
        setRightText("编辑");
        setRightColor(getResources().getColor(R.color.resource_library_FF5F00));
        setRightSize(15);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换编辑模式
                presenter.isEditMode = !presenter.isEditMode;
                setEditEnable(presenter.isEditMode);
            }
        });
        //切换课件和文件Fragment
        DownloadCourseCatalogFileView topFileView = (DownloadCourseCatalogFileView) viewQuery.id(R.id.student_activity_downloaded_lesson_catalog_file_header).view();
        topFileView.setOnCatalogFileClickListener(new DownloadCourseCatalogFileView.OnCatalogFileClickListener() {
            @Override
            public void onCatalogClickListener() {
                // Switching tabs swaps which fragment is visible, makes it current, then drops any
                // selection through resetDeleteBarState.
                obtainFragmentTransaction().show(lessonFragment).hide(materialFragment).commitAllowingStateLoss();
                setCurrentFragment(lessonFragment);
                resetDeleteBarState();
            }

            @Override
            public void onFileClickListener() {
                obtainFragmentTransaction().show(materialFragment).hide(lessonFragment).commitAllowingStateLoss();
                setCurrentFragment(materialFragment);
                resetDeleteBarState();
            }
        });
        viewQuery.id(R.id.student_activity_downloaded_lesson_delete_view).view(DownloadedOptionBar.class).setOnLeftBarClickListener(new DownloadedOptionBar.OnLeftBarClickListener() {
            //全选/反选按钮 回调
            @Override
            public void onCheckedChange(boolean isChecked) {
                // The adapter returns the resulting selection list, which replaces
                // presenter.selectedList and drives the bar count.
                if (isChecked) {
                    DownloadedLessonActivity.this.setDeleleBarCount(getCurrentFragment().getAdapter().setAllLessonsSelected());
                } else {
                    DownloadedLessonActivity.this.setDeleleBarCount(getCurrentFragment().getAdapter().setAllLessonsUnselected());
                }
            }
        });
        viewQuery.id(R.id.student_activity_downloaded_lesson_delete_view).view(DownloadedOptionBar.class).setOnRightBarClickListener(new View.OnClickListener() {
            //删除按钮回调
            @Override
            public void onClick(View v) {
                // With nothing selected, the delete button does nothing and no dialog opens.
                if (presenter.selectedList == null || presenter.selectedList.size() == 0) {
                    return;
                }
                final DialogUtils dialog = new DialogUtils(DownloadedLessonActivity.this, R.style.MyTheme_Dialog);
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
                                dialog.dismiss();
                                // When the "handleDbAnr" switch is on (its default is true), the
                                // lookup and deletion run on MyThreadPool behind a progress
                                // dialog, and the UI update is posted back with runOnUiThread.
                                // When it is off, the else branch does the same work on the main
                                // thread.
                                if (SwitcherManager.isToggleSwitch("handleDbAnr", true)) {
                                    showProgressDialog();
                                    MyThreadPool.execute(() -> {
                                        boolean isDelete = false;
                                        List<OfflineVideo> offlineVideoList = new ArrayList<>();
                                        try {
                                            if(presenter != null) {
                                                if (presenter.selectedList != null) {
                                                    // Each selected entry is cast to
                                                    // DownloadedLessonModel, and its sectionId is used
                                                    // to fetch the matching OfflineVideo.
                                                    for (MultiItemEntity multiItemEntity : presenter.selectedList) {
                                                        offlineVideoList.add(OfflineVideoManager.getInstance().findVideo(((DownloadedLessonModel) multiItemEntity).sectionId));
                                                    }
                                                }
                                            }
                                            // The boolean result alone decides whether the list
                                            // and edit mode are updated afterwards.
                                            isDelete = OfflineVideoManager.getInstance().deleteVideo(offlineVideoList, 4);
                                        } catch (Exception e) {
                                            // The exception is reported to Bugly; isDelete stays
                                            // false, so the list is left unchanged and only the
                                            // progress dialog is dismissed.
                                            CrashReport.postCatchedException(new HKCustomException(e));
                                        }
                                        // Copies the result into an effectively final variable so
                                        // the UI lambda can capture it.
                                        boolean finalIsDelete = isDelete;
                                        runOnUiThread(() -> {
                                            // UI work is skipped once the activity is destroyed or
                                            // finishing, so no views are touched after teardown.
                                            if(DownloadedLessonActivity.this != null && !DownloadedLessonActivity.this.isDestroyed() && !DownloadedLessonActivity.this.isFinishing()){
                                                dismissProgressDialog();
                                                if(finalIsDelete){
                                                    if(offlineVideoList != null) {
                                                        // Removes the deleted videos only from the current
                                                        // fragment's adapter, because the selection always
                                                        // comes from that fragment.
                                                        getCurrentFragment().getAdapter().removeDeletedLessons(offlineVideoList);
                                                    }
                                                    // Turns off editing in the adapters and clears the
                                                    // selection. presenter.isEditMode is reset, so
                                                    // the next title click enters edit mode again.
                                                    presenter.isEditMode = false;
                                                    setEditEnable(false);
                                                }
                                            }
                                        });
                                    });
                                } else {
                                    // Synchronous path: the same lookup and deletion on the
                                    // calling thread, with no progress dialog and no exception
                                    // handling.
                                    List<OfflineVideo> offlineVideoList = new ArrayList<>();
                                    for (MultiItemEntity multiItemEntity : presenter.selectedList) {
                                        offlineVideoList.add(OfflineVideoManager.getInstance().findVideo(((DownloadedLessonModel) multiItemEntity).sectionId));
                                    }
                                    if (OfflineVideoManager.getInstance().deleteVideo(offlineVideoList, 4)) {
                                        getCurrentFragment().getAdapter().removeDeletedLessons(offlineVideoList);
                                        presenter.isEditMode = false;
                                        setEditEnable(false);
                                    }
                                }
                            }
                        });
            }
        });
        // Sets the initial banner state from the current connectivity; NetworkConnectEvent updates
        // it afterwards.
        setNetworkTipVisible(!NetworkStatusUtil.isConnected(this));
    }

    /**
     * A null event counts as connected, so the banner is hidden.
     */
    public void onEventMainThread(NetworkConnectEvent networkConnectEvent) {
        setNetworkTipVisible(networkConnectEvent != null && !networkConnectEvent.isConnected);
    }
}
