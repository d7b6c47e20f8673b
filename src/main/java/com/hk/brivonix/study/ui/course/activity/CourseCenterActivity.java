/*
 * Shows the course center page for one class, keyed by clazzNumber, which is read from the launch
 * extras in setupContent before any request. setupContent builds the title bar and creates the
 * presenter, then asks it for course data. The presenter answers through the
 * CourseCenterContract.View callbacks. onDataPrepare may run several times, for cached data, for
 * network data and after each pull-to-refresh. Each run rebuilds the exam card, header,
 * continue-class card, preparation steps, task buttons and course-table fragment. Menu choices, QR
 * dialogs, exam refreshes and EventBus events all act on the fields that the latest onDataPrepare
 * left behind.
 */
package com.hk.brivonix.study.ui.course.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solsavio.student.shareui.dialog.ShareDialog;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.action.StudyOutJumper;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.manager.CourseCenterListGuideManager;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.brivonix.study.model.QrCodeModel;
import com.hk.brivonix.study.model.ShareData;
import com.hk.brivonix.study.ui.course.dialog.SectionsSelectDialogFragment;
import com.hk.brivonix.study.ui.course.fragment.ClassGroupDialogFragment;
import com.hk.brivonix.study.ui.course.fragment.CourseCenterCourseTableFragment;
import com.hk.brivonix.study.ui.course.fragment.OptionsDialogFragment;
import com.hk.brivonix.study.ui.course.help.CourseCenterHelper;
import com.hk.brivonix.study.ui.course.mvp.CourseCenterContract;
import com.hk.brivonix.study.ui.course.mvp.CourseCenterPresenter;
import com.hk.brivonix.study.ui.course.view.CourseCenterExaminationView;
import com.hk.brivonix.study.ui.course.view.CourseCenterHeaderView;
import com.hk.brivonix.study.ui.course.view.courseCenterTask.CourseCenterTaskGridView;
import com.hk.brivonix.study.ui.course.view.courseCenterTask.CourseCenterTaskView;
import com.hk.brivonix.study.ui.download.dialog.DownloadCourseDialog;
import com.hk.brivonix.study.util.DoubleClickUtils;
import com.hk.brivonix.study.util.ShareUtil;
import com.hk.zenvenix.common.interfaces.HubbleEvent;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.BJUrl;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/student/study/courseCenter")
@HubbleEvent(eventId = "4557410755766272")
public class CourseCenterActivity extends StudentBaseActivity implements CourseCenterContract.View {

    /**
     * Filled from the "cellClazzNumber" extra; it keys every presenter request, dialog and cache
     * flag here, and may stay null if the extra is absent.
     */
    @Autowired(name = "cellClazzNumber")
    protected String clazzNumber;

    /**
     * Used only for the analytics event at the end of onDataPrepare, which is skipped when this is
     * empty.
     */
    @Autowired(name = "traceId")
    protected String traceId;

    /**
     * Replaced by a new instance on every onDataPrepare; showListGuide and homework events always
     * act on the latest one.
     */
    private CourseCenterCourseTableFragment fragment;
    /**
     * Created on the first tap of the right title icon and reused afterwards; onCommentClickEnable
     * does nothing until it exists.
     */
    private OptionsDialogFragment optionsDialogFragment;
    private CourseCenterPresenter presenter;

    /**
     * Created on first use and reused for every QR dialog, whether from a preparation row, an
     * automatic prompt or a presenter reply.
     */
    private ClassGroupDialogFragment classGroupDialogFragment;
    private String className;
	private boolean isKnowledgePointOpened = false;

	/**
	 * Set by pull-to-refresh so the next onDataPrepare stops the refresh animation, then cleared
	 * there.
	 */
	private boolean isRefresh = false;
    private SmartRefreshLayout mSmartRefreshLayout;

	/**
	 * Mirrors the header view's report of whether the download entry may be shown.
	 */
	private boolean downloadCanVisible;

	/**
	 * Created lazily by the download click handler and only when clazzNumber is non-empty.
	 */
	private DownloadCourseDialog downloadCourseDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_course_center_v1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        HubbleUtil.onShowEventV2(this, "6375162290661376","");
    }

    /**
     * orderNumber and scheme come from baseInfo in onDataPrepare, commentEnable comes from
     * onCommentClickEnable, and isRequestExamCard marks that an exam link was opened so onResume
     * refetches the card.
     */
    private String orderNumber;
    private String scheme;
    private boolean commentEnable;
    private boolean isRequestExamCard = false;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
		adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        setTitleResource(R.string.course_center_title);
        setTitleColor(getResources().getColor(R.color.resource_library_3C3D3D));
        setRightIcon(R.drawable.study_ic_more_grey);
        // The more icon opens the options dialog; its listener methods read the fields when
        // tapped, so they use values from the latest onDataPrepare.
        setTitleRightClickListener(new BaseClickListener("7777651", new OnClickListener() {
            @Override
            public String onClick(View view) {
                if (optionsDialogFragment == null) {
                    optionsDialogFragment = OptionsDialogFragment.newInstance();
                    optionsDialogFragment.setOnOptionsClickListener(new OptionsDialogFragment.OnOptionsClickListener() {
                        @Override
                        public String onCommentCourseClick() {
                            // Commenting goes to the presenter only when the last enable reply
                            // allowed it and an order number is known; the answer arrives in
                            // onGetCanBeCommentSuccess.
                            if (commentEnable && !TextUtils.isEmpty(orderNumber)) {
                                showProgressDialog();
                                return presenter.getCanBeComment(CourseCenterActivity.this, orderNumber);
                            }
                            return null;
                        }

                        @Override
                        public String onShareCourseClick() {
                            // The progress dialog is closed by onGetShareInfoSuccess or
                            // onGetShareInfoFail.
                            showProgressDialog();
                            return presenter.getShareInfo(CourseCenterActivity.this, clazzNumber);
                        }

                        @Override
                        public String onCourseDetailClick() {
                            if (!TextUtils.isEmpty(scheme)) {
                                StudyOutJumper.sendScheme(CourseCenterActivity.this, scheme);
                            }
                            return null;
                        }
                    });
                }
                // The comment-enable state is requested again on every open; the reply updates
                // commentEnable and the dialog through onCommentClickEnable.
                presenter.getCommentClickEnable(CourseCenterActivity.this, orderNumber);
                // A dialog that is already added or visible is not shown a second time.
                if (optionsDialogFragment.isVisible() || optionsDialogFragment.isAdded()) {
                    return null;
                }
                optionsDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "optionsDialogFragment", true);
                return null;
            }
        }));
        initListener();
        StudyCacheHolder.getInstance().autoSaveCourseCenterOpenCount();
        // Injection has to run before getCellCourse so that the request uses the clazzNumber from
        // the extras rather than null.
        ARouter.getInstance().inject(this);
        presenter = new CourseCenterPresenter(this);
        // Closed in onDataPrepare once non-cached data arrives, or in showErrorToast.
        showProgressDialog();
        presenter.getCellCourse(this, clazzNumber, false);
        // Delivers CommonEvent to onEventMainThread until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        mSmartRefreshLayout = viewQuery.id(R.id.student_activity_course_center_item_smart).view(SmartRefreshLayout.class);
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Refresh passes true to getCellCourse, whereas the first load passes false; isRefresh
        // lets onDataPrepare finish the animation.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                presenter.getCellCourse(CourseCenterActivity.this, clazzNumber, true);
                HubbleUtil.onClickEventV2(getContext(), "5197491767240704",null);
            }
        });
        viewQuery.id(R.id.study_all_section_view).clicked(view -> {
            HubbleUtil.onClickEventV2(view.getContext(), "6375163701585920", "");
            // The section picker is created anew on every tap, for the current clazzNumber.
            SectionsSelectDialogFragment.newInstance(clazzNumber,"pageFromCourseCenter").showAllowingStateLoss(getSupportFragmentManager(), "courseSelectDialogFragment");
        });
    }

    @Override
    public void onDataPrepare(CourseCenterModelV1 customerModel, boolean isCacheData) {
        // Cached data leaves the progress dialog up because a network result is still expected.
        if (!isCacheData) {
            dismissProgressDialog();
        }

        if (isRefresh) {
            mSmartRefreshLayout.finishRefresh();
            isRefresh = false;
        }
        // A null exam card hides the exam view, so each data pass either shows or hides it.
        upDateExamCard(customerModel.examCard);

        // When baseInfo is null the header keeps whatever the previous pass left, and so do
        // orderNumber, scheme and className.
        if (customerModel.baseInfo != null) {
            viewQuery.id(R.id.student_activity_course_center_header_view).visible();
            orderNumber = customerModel.baseInfo.orderNumber;
            scheme = customerModel.baseInfo.clazzDetailScheme;
            className = customerModel.baseInfo.cellClazzName;
            viewQuery.id(R.id.student_activity_course_center_header_view).view(CourseCenterHeaderView.class).setHeaderViewClickListener(new CourseCenterHeaderView.HeaderViewListener() {
                @Override
                public String onClassGroupClick() {
                    // The QR request runs only when clazzNumber is known; the value it returns, or
                    // null, is logged with the click and returned to the header.
                    String qrCodeUrl = null;
                    if (!TextUtils.isEmpty(clazzNumber)) {
                        qrCodeUrl = presenter.getQrCode(CourseCenterActivity.this, clazzNumber);
                    }
                    HubbleUtil.onClickEventV2(getContext(), "4043346531280896", qrCodeUrl);
                    return qrCodeUrl;
                }

				@Override
				public void isDownloadVisible(boolean visible) {
					downloadCanVisible = visible;
					downloadCanVisible(downloadCanVisible);
				}
			});

            // The key joins the class and the user, e.g. "123_456". The 268435462 event writes the
            // same key, so entries for that class and user are driven by that stored flag.
            if (StudyCacheHolder.getInstance().readCourseCenterClassGroupFlag(clazzNumber + "_" + UserHolderUtil.getUserHolder().getUserId())) {
                viewQuery.id(R.id.student_activity_course_center_header_view).view(CourseCenterHeaderView.class).setClassGroupVisible(true);
            } else {
                viewQuery.id(R.id.student_activity_course_center_header_view).view(CourseCenterHeaderView.class).setClassGroupVisible(false);
            }
            viewQuery.id(R.id.student_activity_course_center_header_view).view(CourseCenterHeaderView.class).setData(customerModel.baseInfo);
        }

        if (customerModel.continueClazz != null) {
            HubbleStatisticsSDK.onEventV2(this, "4", "46211608", customerModel.loggerId);
            viewQuery.id(R.id.student_activity_course_center_continue_class_container).visible();
            if (!TextUtils.isEmpty(customerModel.continueClazz.name)) {
                viewQuery.id(R.id.student_activity_course_center_continue_title).text(customerModel.continueClazz.name);
            }
            // With arrangement "A" and lessonCount 12 the text is "A", two spaces and then the
            // lesson-count phrase with 12; when both are missing the text is empty.
            StringBuilder arr = new StringBuilder();
            if (!TextUtils.isEmpty(customerModel.continueClazz.arrangement)) {
                arr.append(customerModel.continueClazz.arrangement);
                arr.append("  ");
            }
            if (customerModel.continueClazz.lessonCount > 0) {
                arr.append("共");
                arr.append(String.valueOf(customerModel.continueClazz.lessonCount));
                arr.append("节课");
            }
            viewQuery.id(R.id.student_activity_course_center_continue_arrange).text(arr.toString());
            viewQuery.id(R.id.student_activity_course_center_continue_class_container).clicked(new BaseClickListener("46211634", new OnClickListener() {
                @Override
                public String onClick(View view) {
                    if (!TextUtils.isEmpty(customerModel.continueClazz.scheme)) {
                        BJActionUtil.sendToTarget(CourseCenterActivity.this, customerModel.continueClazz.scheme);
                    }

                    // The logger id is returned to BaseClickListener with the click.
                    return customerModel.loggerId;
                }
            }));

        } else {
            viewQuery.id(R.id.student_activity_course_center_continue_class_container).gone();
        }
        viewQuery.id(R.id.student_activity_course_center_course_table_title_layout).visible();

        // The stub is inflated on the first pass only; a ViewStub is removed from its parent when
        // inflated and cannot be inflated again.
        if (mPreparationClassView==null){
            mPreparationClassView= (ViewStub) viewQuery.id(R.id.course_center_course_prev).view();
            mPreparationClassView.inflate();
        }

        // Set when this pass starts a class-group dialog or QR request, so the list guide is not
        // shown over it.
        boolean isShowClassGroupDialog = false;
        // Holds the last preparation item whose type is "3"; it drives the automatic class-group
        // dialog below.
        CourseCenterModelV1.PreparationItem item = null;
        if (customerModel.preparation != null && customerModel.preparation.size() > 0) {
            LinearLayout linearLayout = (LinearLayout) viewQuery.id(R.id.course_center_course_prev_container).view();
            // Clearing first keeps repeated passes (cache, network, refresh) from stacking
            // duplicate rows.
            linearLayout.removeAllViews();
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.LEFT);

            viewQuery.id(R.id.course_center_course_prev_label).visible();
            for (int i = 0, size = customerModel.preparation.size(); i < size; i++) {
                CourseCenterModelV1.PreparationItem preparationItem = customerModel.preparation.get(i);
                final ConstraintLayout vg = (ConstraintLayout) LayoutInflater.from(CourseCenterActivity.this).inflate(R.layout.study_item_preparation_class, linearLayout, false);
                // The first row gets a 16dp top margin and the last a 16dp bottom margin; a single
                // row gets both.
                if (i == 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vg.getLayoutParams();
                    lp.topMargin = DpPx.dip2px(this, 16);
                }
                if (i == (size - 1)) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vg.getLayoutParams();
                    lp.bottomMargin = DpPx.dip2px(this, 16);
                }
                TextView itemNumberTextView = vg.findViewById(R.id.item_preparation_class_number);
                itemNumberTextView.setText(String.valueOf(i + 1));

                TextView titleTextView = vg.findViewById(R.id.preparation_task_name);
                titleTextView.setText(preparationItem.titleText);

                final TextView actionButton = vg.findViewById(R.id.preparation_task_button);
                actionButton.setText(preparationItem.buttonText);
                linearLayout.addView(vg);

                // A dash connector goes between rows only, so 3 items give 3 rows and 2 dashes, 5
                // children in all.
                if (i < (size - 1)) {
                    View verticalDashView = new View(getContext());
                    verticalDashView.setBackground(getResources().getDrawable(R.drawable.vertical_dash));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    lp.width = DpPx.dip2px(this, 18);
                    lp.height = DpPx.dip2px(this, 18);
                    lp.leftMargin = DpPx.dip2px(this, 12);
                    lp.topMargin = DpPx.dip2px(this, 2);
                    lp.bottomMargin = DpPx.dip2px(this, 2);
                    verticalDashView.setLayoutParams(lp);
                    linearLayout.addView(verticalDashView);
                }

                /** 从跳转链接的 path 参数中解析出的 type */
                String type = parseType(preparationItem.scheme);
                HashMap<String, String> map = new HashMap<>();
                if (type != null) {
                    switch (type) {
                        case "1":
                            map.put("element_type", "关注公众号");
                            break;
                        case "2":
                            map.put("element_type", "联系老师");
                            break;
                        case "3":
                            map.put("element_type", "加入班级群");
                            item = preparationItem;
                            break;
                    }
                    // Types other than "1", "2" and "3" still log the show event, with an empty
                    // map.
                    HubbleUtil.onShowEvent(this, "5045325039495168", map);
                }

                if ("3".equals(type)) {
                    //为班级群的modal添加动画
                    final LottieAnimationView lottieAnimationView = new LottieAnimationView(this);
                    ConstraintLayout.LayoutParams lottiePlayAnimCLP = new ConstraintLayout.LayoutParams(0, 0);
                    lottiePlayAnimCLP.startToStart = actionButton.getId();
                    lottiePlayAnimCLP.topToTop = actionButton.getId();
                    lottiePlayAnimCLP.endToEnd = actionButton.getId();
                    lottiePlayAnimCLP.bottomToBottom = actionButton.getId();
                    lottieAnimationView.setAnimation("button_flash.json");
                    lottieAnimationView.setSpeed(0.7f);//设置播放速度，决定动画时长
                    lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);//一直播放直到加载的activity退出
                    lottieAnimationView.playAnimation();
                    lottieAnimationView.setFailureListener(result -> {//异常上报处理
                        if (result != null) {
                            BJRemoteLog.w("LottieAnimationView failure : " + result.getMessage(), 1);
                        }
                    });
                    vg.addView(lottieAnimationView, lottiePlayAnimCLP);
                }

                // Copies captured by the click lambda below.
                String finalType = type;
                CourseCenterModelV1.PreparationItem finalPreparationItem = preparationItem;
                actionButton.setOnClickListener(view -> {
                    if (finalType == null) {
                        return;
                    }
                    HashMap<String, String> map1 = new HashMap<>();
                    switch (finalType) {
                        case "1":
                            map1.put("element_type", "关注公众号");
                            BJActionUtil.sendToTarget(CourseCenterActivity.this, finalPreparationItem.scheme);
                            break;
                        case "2":
                            map1.put("element_type", "联系老师");
                            QrCodeModel model = new QrCodeModel();
                            model.qrcodeUrl = finalPreparationItem.qrCodeUrl;
                            // hideContactButton is false when the response has no config.
                            model.hideContactButton = null != customerModel.config && customerModel.config.hideContactButton;
                            model.buttonText = "立即联系老师";
                            model.title = "联系辅导老师答疑";
                            model.scheme = finalPreparationItem.scheme;
                            model.type = finalType;
                            // Types "2" and "3" build the QR model from the row's own data and
                            // open the dialog directly, with no presenter request.
                            onGetClassGroupQrCodeSuccess(model, false);
                            break;
                        case "3":
                            map1.put("element_type", "加入班级群");
                            QrCodeModel model1 = new QrCodeModel();
                            model1.qrcodeUrl = finalPreparationItem.qrCodeUrl;
                            model1.hideContactButton = null != customerModel.config && customerModel.config.hideContactButton;
                            model1.buttonText = "立即加入班级群";
                            model1.title = "加入班级群";
                            model1.scheme = finalPreparationItem.scheme;
                            model1.type = finalType;
                            onGetClassGroupQrCodeSuccess(model1, false);
                            break;
                    }
                    HubbleUtil.onClickEvent(this, "5045328658458624", map1);
                });
            }
            // The automatic class-group prompt runs only on network data, so the cache pass cannot
            // show it first and the network pass again.
            if (!isCacheData) {
                if (item != null) {
                    // The cache holder decides per class whether the prompt is due, and
                    // saveCourseCenterOpenCount records that it was shown.
                    if (StudyCacheHolder.getInstance().showClassGroupDialog(clazzNumber)) {
                        QrCodeModel model = new QrCodeModel();
                        model.qrcodeUrl = item.qrCodeUrl;
                        model.hideContactButton = null != customerModel.config && customerModel.config.hideContactButton;
                        model.buttonText = "立即加入班级群";
                        model.title = "加入班级群";
                        model.scheme = item.scheme;
                        model.type = "3";
                        onGetClassGroupQrCodeSuccess(model, false);
                        StudyCacheHolder.getInstance().saveCourseCenterOpenCount(clazzNumber);
                        isShowClassGroupDialog = true;
                    }
                } else if (StudyCacheHolder.getInstance().showClassGroupDialog(clazzNumber)) {
                    if (!TextUtils.isEmpty(clazzNumber)) {
                        presenter.setCheckTeacherGuideEnable(true);
                        presenter.getQrCode(CourseCenterActivity.this, clazzNumber);
                        isShowClassGroupDialog = true;
                    }
                    // The open is recorded even when clazzNumber is empty and no request was made.
                    StudyCacheHolder.getInstance().saveCourseCenterOpenCount(clazzNumber);
                }
            }
        } else {
            // With no preparation rows the same presenter-driven prompt applies, again on network
            // data only.
            if (!isCacheData) {
                if (StudyCacheHolder.getInstance().showClassGroupDialog(clazzNumber)) {
                    if (!TextUtils.isEmpty(clazzNumber)) {
                        presenter.setCheckTeacherGuideEnable(true);
                        presenter.getQrCode(CourseCenterActivity.this, clazzNumber);
                        isShowClassGroupDialog = true;
                    }
                    StudyCacheHolder.getInstance().saveCourseCenterOpenCount(clazzNumber);
                }
            }
        }

        CourseCenterTaskView taskView = viewQuery.id(R.id.student_activity_course_center_task_view).view(CourseCenterTaskView.class);
        if (customerModel.buttons != null && customerModel.buttons.size() > 0) {
            taskView.setVisibility(View.VISIBLE);
            // The listener is given each grid the task view builds; a tap maps the position to
            // itemList.
            taskView.setTaskGirdViewListener(new CourseCenterTaskView.TaskGirdViewListener() {
                @Override
                public void setOnListenerGridView(CourseCenterTaskGridView gridView, int preItemCount, final List<CourseCenterModelV1.CourseButton> itemList) {
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Taps that DoubleClickUtils rejects as too fast after the previous
                            // one are dropped.
                            if (!DoubleClickUtils.canClick()) {
                                return;
                            }
                            buttonItemClick(itemList.get(position));
                            // After the action the tapped cell's top animation view is hidden.
                            view.findViewById(R.id.item_task_button_top_lot).setVisibility(View.GONE);
                        }
                    });
                }
            });

            taskView.setData(customerModel.buttons, clazzNumber);
        } else {
            taskView.setVisibility(View.GONE);
        }

		// A new fragment is built from each model and replaces the old one in the container.
		fragment = CourseCenterCourseTableFragment.newInstance(customerModel);
        // The list guide is attached only for network data and only when no class-group prompt was
        // started in this pass.
        if (!isShowClassGroupDialog && !isCacheData) {
			fragment.setOnListGlobalLayoutListener(() -> {
				// The listener removes itself on its first layout callback, so the guide is tried
				// at most once per fragment.
				fragment.setOnListGlobalLayoutListener(null);
				if (!isKnowledgePointOpened && customerModel != null && customerModel.baseInfo != null) {
					if (presenter.guideListShowEnable()) {
						showListGuide(customerModel.baseInfo.chapterMode == 1);
					}
				}
			});
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.student_fragment_course_center_course_table_recycler_view, fragment);
        // Allowing state loss keeps a data reply that arrives after the state is saved from
        // throwing.
        transaction.commitAllowingStateLoss();

        // Fires on every onDataPrepare, cached and refreshed passes included, so one visit can
        // report it more than once.
        if (!TextUtils.isEmpty(traceId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("traceid", traceId);
            HubbleStatisticsSDK.onEvent(this, "6", "4711237953939456", "", map);
        }
    }

	/**
	 * Called from the header's callback; the download entry starts hidden or shown as the layout
	 * defines until then.
	 */
	private void downloadCanVisible(boolean visible) {
		if (visible) {
			viewQuery.id(R.id.student_activity_course_center_download).visible();
		} else {
			viewQuery.id(R.id.student_activity_course_center_download).gone();
		}
	}

	private void initListener() {
		viewQuery.id(R.id.student_activity_course_center_download).clicked(new BaseClickListener("4495491011995648", new OnClickListener() {
			@Override
			public String onClick(View v) {
				// With an empty clazzNumber no dialog is created and the tap does nothing; once
				// created, the dialog is reused.
				if (downloadCourseDialog == null && !TextUtils.isEmpty(clazzNumber)){
					downloadCourseDialog = DownloadCourseDialog.newInstance(clazzNumber);
				}
				if (downloadCourseDialog != null && !downloadCourseDialog.isVisible() && !downloadCourseDialog.isAdded()){
					downloadCourseDialog.showAllowingStateLoss(getSupportFragmentManager(),"downloadCourseDialog",true);
				}
				return null;
			}
		}));
	}

    /**
     * Finds the "path" query parameter, URL-decodes it and reads "type" from the query string
     * inside it. Example: a path of "page%3Ftype%3D2" decodes to "page?type=2", the text after '?'
     * is "type=2", and "2" is returned. A path with no '?' is parsed whole, since indexOf gives -1
     * and the substring starts at 0. Errors are reported to the crash report and the search
     * continues; null means nothing was found.
     */
    private String parseType(String url) {
        BJUrl bjUrl = BJUrl.parse(url);
        if (bjUrl != null) {
            Map<String, String> scheme = bjUrl.getParameters();
            if (scheme != null && scheme.size() > 0) {
                Set<Map.Entry<String, String>> entries = scheme.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    if (entry != null && "path".equals(entry.getKey())) {
                        try {
                            if (!TextUtils.isEmpty(entry.getValue())) {
                                String path = URLDecoder.decode(entry.getValue(), "UTF-8");
                                Map<String, String> parameters = BJUrl.anaylizeUrlParameters(path.substring(path.indexOf("?") + 1), false);
                                Set<Map.Entry<String, String>> parameterSet = parameters.entrySet();
                                for (Map.Entry<String, String> entry1 : parameterSet) {
                                    if ("type".equals(entry1.getKey())) {
                                        return entry1.getValue();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onGetCanBeCommentSuccess(boolean canBeComment) {
        dismissProgressDialog();
        if (canBeComment) {
            StudyJumper.commentEdit(1, orderNumber);
        }
    }

    /**
     * Points the guide at the course table's first item; the guide is skipped when there is no
     * fragment, no first item, or an item whose bottom lies below the screen and status bar.
     */
    private void showListGuide(boolean isChapterMode) {
        if (fragment == null) {
            return;
        }
        Pair<View, MultiItemEntity> pair = fragment.getFirstItemAndEntity();
        View contentView = pair.first;
        MultiItemEntity data = pair.second;

        if (contentView == null || data == null) {
            return;
        }

        Rect rect = new Rect();
        boolean isHeader = false;
        Rect buttonRect = null;
        // Type 0 (header) sets isHeader; types 1 and 2 also measure their lesson button layout.
        // Any other type leaves rect empty.
        switch (data.getItemType()) {
            case 0:
                contentView.getGlobalVisibleRect(rect);
                isHeader = true;
                break;
            case 1:
                contentView.getGlobalVisibleRect(rect);
                buttonRect = new Rect();
                View buttonLayout = contentView.findViewById(R.id.student_item_course_center_course_table_lesson_layout);
                buttonLayout.getGlobalVisibleRect(buttonRect);
                break;
            case 2:
                contentView.getGlobalVisibleRect(rect);
                buttonRect = new Rect();
                buttonLayout = contentView.findViewById(R.id.student_course_center_course_table_current_lesson_layout);
                buttonLayout.getGlobalVisibleRect(buttonRect);
                break;
        }

        if (rect.bottom > ScreenUtil.getScreenHeight(this) + ScreenUtil.getStatusBarHeight(this)) {
            return;
        }

        // The guide manager keeps the rect and header flag from its first creation; later calls
        // show that same instance again.
        if (mListGuideManager == null) {
            mListGuideManager = new CourseCenterListGuideManager(this, rect, isHeader);
        }
        mListGuideManager.show();
    }

    private CourseCenterListGuideManager mListGuideManager;
    private ViewStub mPreparationClassView;

    @Override
    public void onGetClassGroupQrCodeSuccess(QrCodeModel model, boolean showTeacherButton) {
        if (classGroupDialogFragment == null) {
            classGroupDialogFragment = ClassGroupDialogFragment.newInstance();
        }
        if (classGroupDialogFragment.isVisible()) {
            return;
        }
        classGroupDialogFragment.setQrCodeUrl(model.qrcodeUrl, model.scheme, model.hideContactButton, model.title, model.buttonText, model.type);
        classGroupDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "classGroupDialogFragment", true);
    }

    @Override
    public void showErrorToast(String msg) {
        // Always closes the progress dialog; an empty message shows no toast.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * Each known button type logs its own click event and navigates; other types follow their
     * scheme, or show a failure toast when it is empty.
     */
    private void buttonItemClick(CourseCenterModelV1.CourseButton courseButton) {
        if (courseButton == null) {
            return;
        }
        switch (courseButton.type) {
            case "CLASSROOM_BUTTON_TYPE_MORE_EXERCISE":
                HubbleUtil.onClickEventV2(getContext(), "6358504246634496", "");
                BJActionUtil.sendToTarget(this, courseButton.scheme);
                break;
            case "CLASSROOM_BUTTON_TYPE_COURSE_TEST":
                HashMap<String, String> map = new HashMap<>();
                map.put("clazz_number", clazzNumber);
                HubbleUtil.onClickEvent(getContext(), "6753928829822976", map, null);
                // The extra event fires only for a red-dot button that the cache still marks as
                // shown, keyed by type plus class, e.g. "CLASSROOM_BUTTON_TYPE_COURSE_TEST123".
                if (courseButton.hasRedDot
                        && StudyCacheHolder.getInstance().getCourseTestRodDotIsShow(courseButton.type + clazzNumber)) {
                    /** 点击带小红点的课程测试 */
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("clazz_number", clazzNumber);
                    HubbleUtil.onClickEvent(getContext(), "6753932717090816", map1,null);
                }
                BJActionUtil.sendToTarget(this, courseButton.scheme);
                break;
            case "CLASSROOM_BUTTON_TYPE_MATERIAL":
                HubbleUtil.onClickEventV2(getContext(), "4495482609297408", "");
                StudyJumper.goMaterialActivity(clazzNumber);
                break;
            case "CLASSROOM_BUTTON_TYPE_RANK":
                HubbleUtil.onClickEventV2(getContext(), "4495488594765824", "");
                StudyJumper.creditRankActivity(clazzNumber, className);
                break;
            case "CLASSROOM_BUTTON_TYPE_KNOWLEDGE_MAP":
                HubbleUtil.onClickEventV2(getContext(), "4795198019692544", "");
                StudyOutJumper.knowAltas(this, courseButton.scheme);
                break;
            case "CLASSROOM_BUTTON_TYPE_STUDY_REPORT":
                HubbleUtil.onClickEventV2(getContext(), "4495485605734400", "");
                BJActionUtil.sendToTarget(this, courseButton.scheme);
                break;
            default:
                if (!TextUtils.isEmpty(courseButton.scheme)) {
                    BJActionUtil.sendToTarget(this, courseButton.scheme);
                } else {
                    showToast("跳转失败，请稍后重试");
                }
                break;

        }
        // Any red-dot button records the click under the same type-plus-class key that
        // getCourseTestRodDotIsShow reads.
        if (courseButton.hasRedDot) {
            StudyCacheHolder.getInstance().saveCourseTestClickDate(courseButton.type + clazzNumber);
        }
    }

    /**
     * EventBus calls this by its method name on the main thread for each posted CommonEvent; other
     * event types are ignored.
     */
    public void onEventMainThread(CommonEvent commonEvent) {
        switch (commonEvent.eventType) {
            case 268435479:
                // 作业提交成功，刷新课表
                if (fragment != null) {
                    // The submitted question numbers are passed as one string under the "number"
                    // key.
                    String quesNumberListStr = commonEvent.readString("number");
                    fragment.homeworkSubmitSuccess(quesNumberListStr);
                }
                break;
			case 268435462:
                // 已加入班级群，隐藏入口
                StudyCacheHolder.getInstance().saveCourseCenterClassGroupFlag(clazzNumber + "_" + UserHolderUtil.getUserHolder().getUserId());
                viewQuery.id(R.id.student_activity_course_center_header_view).view(CourseCenterHeaderView.class).setClassGroupVisible(false);
                break;
        }
    }

    /**
     * Used both by onDataPrepare and by the exam-card refetch in onGetCourseCenterExamCardSuccess;
     * a non-null card also logs a show event.
     */
    private void upDateExamCard(CourseCenterModelV1.ClazzExam examCard) {
        if (examCard != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("clazz_number", clazzNumber);
            HubbleUtil.onShowEvent(getContext(), "6753939904751616", map);
            viewQuery.id(R.id.student_activity_course_center_examination_view).visible();
            viewQuery.id(R.id.student_activity_course_center_examination_view).view(CourseCenterExaminationView.class).setData(examCard);
            viewQuery.id(R.id.student_activity_course_center_examination_view).view(CourseCenterExaminationView.class).seViewOnClickListener(new CourseCenterExaminationView.ExaminationViewListener() {
                @Override
                public void onExaminationClick(String url) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("clazz_number", clazzNumber);
                    CourseCenterModelV1.ClazzExamButton button = examCard.button;
                    if (button != null) {
                        map.put("element_text", button.buttonText);
                    }
                    HubbleUtil.onClickEvent(getContext(), "6753945087141888", map,null);
                    // Marks the card as stale so that onResume refetches it after the exam page
                    // closes.
                    isRequestExamCard = true;
                    BJActionUtil.sendToTarget(CourseCenterActivity.this, url);
                }
            });
        } else {
            viewQuery.id(R.id.student_activity_course_center_examination_view).gone();
        }
    }

    @Override
    public void onGetCourseCenterExamCardSuccess(CourseCenterModelV1.ClazzExam examCard) {
        upDateExamCard(examCard);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the request, so each exam tap causes one refetch.
        if(presenter!=null&&isRequestExamCard){
            presenter.getCourseCenterExamCard(CourseCenterActivity.this,clazzNumber);
            isRequestExamCard=false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in setupContent; the presenter and the guide manager are
        // released after it.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.destroy();
        }

        if (mListGuideManager != null) {
            mListGuideManager.destroy();
        }
    }

    @Override
    public void onCommentClickEnable(boolean commentClickEnable) {
        // Replies that arrive before the options dialog exists are dropped, so commentEnable keeps
        // its previous value.
        if (optionsDialogFragment != null) {
            commentEnable = commentClickEnable;
            optionsDialogFragment.setCommentEnable(commentClickEnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CourseCenterHelper.getInstance().onPause();
    }

    @Override
    public void onGetShareInfoSuccess(ShareData data) {
        dismissProgressDialog();
        // Once state is saved, show() would throw, so the share dialog is skipped after the
        // progress dialog closes.
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        ShareDialog dialog = ShareDialog.newInstance(ShareUtil.setUpPlatform(data));
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onGetShareInfoFail() {
        dismissProgressDialog();
    }
}
