/*
 * Shows a full-screen dialog listing a class's downloadable lessons, lets the user pick lessons or
 * whole chapters, and hands the picks to the download manager. Creating the view builds the title
 * bar, option bar and list, then requests the lesson list from the server; the response is turned
 * into chapter and lesson rows plus a flat list of every lesson. The selection, the
 * downloaded-video snapshot and the download manager's task lists are re-read whenever a row is
 * bound or the counts are refreshed, so check marks, badges and the confirm count follow the live
 * download state. Download events arriving on the event bus trigger the same refresh, and
 * dismissing the dialog clears the selection.
 */
package com.hk.brivonix.study.ui.download.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dralania.base.ui.view.CommonTitleBar;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.api.DownloadApi;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.manager.OfflineVideoManager;
import com.hk.brivonix.study.manager.ZenbeRixDownloadManager;
import com.hk.brivonix.study.model.ChapterModel;
import com.hk.brivonix.study.model.DownloadModel;
import com.hk.brivonix.study.model.LessonModel;
import com.hk.brivonix.study.ui.download.model.DownloadCourseListModel;
import com.hk.brivonix.study.ui.download.model.DownloadedChapterModel;
import com.hk.brivonix.study.ui.download.model.DownloadedLessonModel;
import com.hk.brivonix.study.ui.download.util.DownloadEventType;
import com.hk.brivonix.study.ui.download.view.DownloadedOptionBar;
import com.hk.brivonix.study.ui.other.setting.CacheSettingActivity;
import com.hk.brivonix.study.util.DialogUtils;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.model.OfflineVideo;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.ui.view.RequestExceptionView;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Is also the title bar's click listener. Every row and bar update goes through notifyDataChanged,
 * which posts to the UI thread, so the shared lists are only read for display there.
 */
public class DownloadCourseDialog extends DialogFragment implements CommonTitleBar.OnTitleBarClickListener {

    /**
     * Wraps the inflated root; later lookups go through it by id. It is only set in onCreateView,
     * so methods that use it must run after that.
     */
    private ViewQuery viewQuery;
    private CommonTitleBar commonTitleBar;
    /**
     * Row types: 0 is a chapter header and 1 is a lesson. Created in initData with an empty list
     * and filled by convertData.
     */
    private DownloadCourseAdapter adapter;
    /**
     * Parsed server response; null until the list request succeeds with a non-empty body.
     */
    private DownloadCourseListModel courseModel;

    private RelativeLayout loadingView;
    /**
     * Course record built in convertData and attached to every download task. While it is null,
     * getDownloadVideo does nothing and no downloaded state is known.
     */
    private OfflineCourse mOfflineCourse;
    /**
     * The class number is read from the arguments and used both as the request key and as each
     * lesson's number.
     */
    private String token, cellSubClazzNumber;
    /**
     * Top-level rows handed to the adapter: chapter headers for chapters that show a title, and
     * bare lessons for those that don't.
     */
    private ArrayList<MultiItemEntity> res;
    /**
     * Lessons picked for download, matched by sectionId. The add methods skip lessons that are
     * already present, downloaded or downloading, so each section appears at most once.
     */
    private List<OfflineVideo> selectList = new ArrayList<OfflineVideo>();
    /**
     * Every lesson from the server response, rebuilt on each convertData. It is the base for the
     * select-all action and the downloadable count.
     */
    private List<OfflineVideo> allLessonList = new ArrayList<>();//所有下载视频
    /**
     * Snapshot of this course's downloaded videos from OfflineVideoManager. downloaded() compares
     * against it by sectionId.
     */
    private List<OfflineVideo> offlineVideos = new ArrayList<>();//已下载视频

    private final static String CELLSUBCLAZZNUMBER = "cellSubClazzNumber";

    //统计上报埋点事件
    private static final String ITEM_ONSHOW = "8469642";
    private static final String ITEM_ONCLICK = "8469678";

    /**
     * Id returned with the list response and passed along with every statistics event and to the
     * row models.
     */
    private String loggerId = "";
    /**
     * Used as a set of chapter numbers and section ids that already sent a show event, so each row
     * reports its show event once per dialog instance however often it is rebound.
     */
    private Map<String, String> itemShowMap = new HashMap<>();

    /**
     * Carries the class number in the arguments bundle so it is still there when the fragment is
     * re-created from saved state.
     */
    public static DownloadCourseDialog newInstance(String cellSubClazzNumber) {
        DownloadCourseDialog courseDialog = new DownloadCourseDialog();
        Bundle bundle = new Bundle();
        bundle.putString(CELLSUBCLAZZNUMBER, cellSubClazzNumber);
        courseDialog.setArguments(bundle);
        return courseDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            cellSubClazzNumber = getArguments().getString(CELLSUBCLAZZNUMBER);
        }

        if (TextUtils.isEmpty(cellSubClazzNumber)) {
            ToastUtils.showShortToast("cellSubClazzNumber is null");
            return;
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses its own dialog style. The system bars are set up here because the dialog window
        // exists only from this point.
        Dialog dialog = new Dialog(getActivity(), R.style.DownloadStyle);
        initSystemBar(dialog);
        return dialog;
    }

    /**
     * Makes the status bar transparent with dark icons. fixToolbarPadding then pushes the title
     * bar's content below the status bar.
     */
    private void initSystemBar(Dialog dialog) {
        ImmersionBar.with(this, dialog)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.resource_library_F8F8F8)
                .init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.study_dialog_download_course, container);
        viewQuery = ViewQuery.with(view);

        initView();

        initData();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        clearSelect();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets up back icon, centered bold title and a right-hand text button that opens the download
     * list, then sets the initial confirm label to a count of 0.
     */
    protected void initView() {
        commonTitleBar = (CommonTitleBar) viewQuery.id(R.id.student_activity_course_download_title_bar).view();

        commonTitleBar.setLeftIcon(com.hk.zenvenix.common.R.drawable.common_ic_nav_back_black_n);
        commonTitleBar.setLeftType(1);

        commonTitleBar.setMiddleType(1);
        commonTitleBar.setMiddleText(getResources().getString(R.string.dialog_fragment_download_course_title));
        commonTitleBar.setMiddleTextColor(getResources().getColor(R.color.resource_library_333333));
        commonTitleBar.setMiddleTextSize(17);
        commonTitleBar.getTvMiddle().setTypeface(Typeface.DEFAULT_BOLD);

        commonTitleBar.setRightType(1);
        commonTitleBar.setRightText("下载列表");
        commonTitleBar.setRightTextColor(getResources().getColor(R.color.resource_library_666666));
        commonTitleBar.setRightTextSize(15);
        commonTitleBar.setMarginRight(DpPx.dip2px(getContext(), 14));
        commonTitleBar.setMarginLeft(DpPx.dip2px(getContext(), 15));
        fixToolbarPadding(commonTitleBar);

        setCount();
    }

    /**
     * Because the status bar is transparent, the bar is padded down by the status bar height and
     * made taller by the same amount. For example, a 24px status bar and a 56px action bar size
     * give a 80px bar with 24px top padding. Below KitKat the height stays 0, so only the action
     * bar size is used.
     */
    private void fixToolbarPadding(CommonTitleBar toolbar) {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        }
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        toolbar.getLayoutParams().height = statusBarHeight + getToolBarHeight();
    }

    /**
     * Reads the theme's action bar size in pixels, or 0 if the theme doesn't define it. The
     * finally block recycles the typed array even when the read throws.
     */
    public int getToolBarHeight() {
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return styledAttributes.getDimensionPixelSize(0, 0);
        } finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Wires the option bar's two listeners, sets up the list with an empty-state view and no
     * pull-to-refresh or load-more, shows the empty view until data arrives, then starts the list
     * request.
     */
    protected void initData() {
        loadingView = (RelativeLayout) viewQuery.id(R.id.student_activity_course_download_progress).view();

        adapter = new DownloadCourseAdapter(new ArrayList<MultiItemEntity>());

        commonTitleBar.setOnTitleBarClickListener(this);
        viewQuery.id(R.id.student_activity_course_download_bar).view(DownloadedOptionBar.class).setOnRightBarClickListener(rightBarClickListener);
        viewQuery.id(R.id.student_activity_course_download_bar).view(DownloadedOptionBar.class).setOnLeftBarClickListener(leftBarClickListener);

        RefreshRecyclerView refreshRecyclerView = (RefreshRecyclerView) viewQuery.id(R.id.student_activity_course_download_recycler).view();
        RequestExceptionView requestExceptionView = new RequestExceptionView(getContext());
        requestExceptionView.setEmptyTip("暂无可下载课程...");
        refreshRecyclerView.setEmptyView(requestExceptionView);
        refreshRecyclerView.setEnableRefresh(false);
        refreshRecyclerView.setEnableLoadMore(false);
        // Draws a 1px divider under each row, indented from the left by a 16dp margin.
        refreshRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final Rect mBounds = new Rect();
            private final Drawable mDivider = getResources().getDrawable(R.drawable.study_bg_list_divider_e5e5e5_1px);
            private final int dividerLeftMargin = getResources().getDimensionPixelOffset(R.dimen.resource_library_16dp);

            // Draws inside the gap reserved by getItemOffsets at the bottom of each child. The
            // loop stops one short of the child count, so with 5 visible children only 4 dividers
            // are drawn and the last visible row gets none.
            private void drawVertical(Canvas canvas, RecyclerView parent) {
                int startX;
                int endX;
                canvas.save();
                // When the list clips to its padding, both the start/end points and a clip
                // rectangle keep the dividers out of the padding area. Otherwise they span from
                // the margin to the full width.
                if (parent.getClipToPadding()) {
                    startX = parent.getPaddingLeft() + dividerLeftMargin;
                    endX = parent.getWidth() - parent.getPaddingRight();
                    canvas.clipRect(startX, parent.getPaddingTop(), endX, parent.getHeight() - parent.getPaddingBottom());
                } else {
                    startX = dividerLeftMargin;
                    endX = parent.getWidth();
                }
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    // Adding the child's translationY keeps the divider attached to a row while it
                    // is moving during an animation.
                    final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                    final int top = bottom - mDivider.getIntrinsicHeight();
                    mDivider.setBounds(startX, top, endX, bottom);
                    mDivider.draw(canvas);
                }
                canvas.restore();
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Reserves the divider's height below every item, including the last one, although
                // no divider is drawn there.
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                drawVertical(c, parent);
            }
        });
        ((DefaultItemAnimator) refreshRecyclerView.getRecycler().getItemAnimator()).setSupportsChangeAnimations(false);
        refreshRecyclerView.showEmpty();
        refreshRecyclerView.setAdapter(adapter);

        // Called while both lists are still empty, so the option bar starts hidden.
        setState();

        getDownloadToken();
    }

    /**
     * Adds the dialog through its own transaction committed with state loss allowed, so it can be
     * shown after the host has saved its state. Before that, reflection clears the dismissed flag
     * and sets the shown-by-me flag on the fragment, so its own bookkeeping matches a shown
     * dialog. With immediate true the transaction runs synchronously, otherwise it is queued. Any
     * exception, including a missing field, is only printed and the dialog is not shown.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag, boolean immediate) {
        try {
            Class c = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismissed = c.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);

            Field field = c.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            if (immediate) {
                transaction.commitNowAllowingStateLoss();
            } else {
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading overlay and requests the downloadable list for the class number. Both
     * callbacks hide the overlay first, and toasts go through runOnUiThread because the callbacks
     * may arrive off the main thread.
     */
    private void getDownloadToken() {
        showProgressDialog();
        DownloadApi.getDownloadList(getContext(), cellSubClazzNumber, new ApiListener<String>() {
            @Override
            public void onFailed(int requestCode, final String message) {
                dismissProgressDialog();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(message);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String response, String token, String loggerId) {
                dismissProgressDialog();
                // An empty body is treated as nothing to download and only gives a toast; the list
                // keeps its empty view.
                if (!TextUtils.isEmpty(response)) {
                    DownloadCourseDialog.this.loggerId = loggerId;
                    courseModel = JsonParse.parseJavaObject(response, DownloadCourseListModel.class);
                    convertData();
                } else {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(getResources().getString(R.string.dialog_fragment_download_course_none_download));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds the row tree and the flat lesson list from the parsed model. Nothing happens when the
     * model is null or has no chapters, so the empty view stays.
     */
    private void convertData() {
        if (courseModel != null) {
            res = new ArrayList<>();
            List<ChapterModel> chapterModels = courseModel.playList;
            if (chapterModels != null && chapterModels.size() > 0) {
                allLessonList.clear();
                // One course record is shared by every lesson of this response; courseType 4 is
                // passed on to the course key lookup and the download tasks.
                mOfflineCourse = new OfflineCourse();
                mOfflineCourse.expireTime = courseModel.expireTime;
                mOfflineCourse.number = courseModel.number;
                mOfflineCourse.userNumber = UserHolderUtil.getUserHolder().getUserId();
                mOfflineCourse.title = courseModel.title;
                mOfflineCourse.courseType = 4;
                mOfflineCourse.photoUrl = courseModel.coverUrl;
                for (int i = 0; i < chapterModels.size(); i++) {
                    DownloadedChapterModel chapterModel = new DownloadedChapterModel(chapterModels.get(i));
                    chapterModel.setLoggerId(loggerId);
                    // The chapter's number, title, index, showTitle flag and the course cover are
                    // copied onto each lesson before conversion, so the resulting video carries
                    // its chapter context on its own.
                    for (int j = 0; j < chapterModels.get(i).schedules.size(); j++) {
                        chapterModels.get(i).schedules.get(j).chapterNumber = chapterModels.get(i).number;
                        chapterModels.get(i).schedules.get(j).chapterTitle = chapterModels.get(i).displayTitle;
                        chapterModels.get(i).schedules.get(j).chapterIndex = chapterModels.get(i).index;
                        chapterModels.get(i).schedules.get(j).showTitle = chapterModels.get(i).showTitle;
                        chapterModels.get(i).schedules.get(j).cover = mOfflineCourse.photoUrl;
                        OfflineVideo offlineVideo = DownloadCourseListModel.convert(chapterModels.get(i).schedules.get(j));
                        offlineVideo.token = token;
                        offlineVideo.number = cellSubClazzNumber;
                        DownloadedLessonModel lessonModel = new DownloadedLessonModel(offlineVideo);
                        lessonModel.setLoggerId(loggerId);
                        chapterModel.addSubItem(lessonModel);
                        // Lessons of a chapter without a title are listed directly at the top
                        // level, while those of a titled chapter appear only as sub-items of its
                        // header. Every lesson goes into allLessonList either way.
                        if (!chapterModels.get(i).showTitle) {
                            res.add(lessonModel);
                        }
                        allLessonList.add(offlineVideo);
                    }
                    // A titled chapter is added after all its lessons are attached, so expanding
                    // it can show them all.
                    if (chapterModels.get(i).showTitle) {
                        res.add(chapterModel);
                    }
                }
                mOfflineCourse.videoTotal = allLessonList.size();

                // Loads the downloaded snapshot before the UI update, so the first binding already
                // knows which lessons are downloaded.
                getDownloadVideo();

                // The UI update runs only when there are rows and the fragment is still attached.
                // setState runs first so the option bar appears once lessons exist.
                if (res.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setState();
                            adapter.replaceData(res);
                            viewQuery.id(R.id.student_activity_course_download_recycler).view(RefreshRecyclerView.class).showList();
                        }
                    });
                }
            }
        }
    }

    /**
     * Makes the loading overlay visible on the calling thread. It is only called from
     * getDownloadToken, which runs on the main thread from initData.
     */
    public synchronized void showProgressDialog() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay on the UI thread, and only when the fragment is still attached and the
     * overlay has been found.
     */
    public void dismissProgressDialog() {
        if (loadingView != null) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Maps item type 0 to the chapter header layout and 1 to the lesson layout. convert reads the
     * selection and download state every time a row binds.
     */
    class DownloadCourseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public DownloadCourseAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.study_recycler_item_download_course_title);
            addItemType(1, R.layout.study_recycler_item_download_course);
        }


        /**
         * Runs after layout via post, because the hit rect is only valid once the view has been
         * laid out. It widens the check box's touch area by 200px to the right and 200px down and
         * makes the row delegate those touches to it.
         */
        private void setTouchDelegate(View viewGroup, final View view) {
            viewGroup.post(() -> {
                Rect delegateArea = new Rect();
                view.getHitRect(delegateArea);
                delegateArea.right += 200;
                delegateArea.bottom += 200;
                TouchDelegate touchDelegate = new TouchDelegate(delegateArea, view);
                viewGroup.setTouchDelegate(touchDelegate);
            });
        }

        @Override
        protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case 0:
                    final DownloadedChapterModel chapterModel = (DownloadedChapterModel) item;
                    // The chapter number is the dedup key, so the show event carries the chapter
                    // index only once per chapter.
                    if (!itemShowMap.containsKey(chapterModel.schedules.number)) {
                        HubbleStatisticsSDK.onEventV2(getContext(), "4", ITEM_ONSHOW, loggerId, String.valueOf(chapterModel.schedules.index));
                        itemShowMap.put(chapterModel.schedules.number, chapterModel.schedules.number);
                    }
                    // A chapter whose collapsible flag is false is expanded automatically. The
                    // expand is posted, so the adapter's data isn't changed during the bind
                    // itself. Flipping the flag right after means this happens only on the first
                    // bind, and later collapses stick.
                    if (!chapterModel.schedules.collapsible) {
                        if (!chapterModel.isExpanded()) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    expand(helper.getAdapterPosition());
                                }
                            });
                        }
                        chapterModel.schedules.collapsible = !chapterModel.schedules.collapsible;
                    }
                    helper.setText(R.id.student_recycler_item_download_course_title_tv_title, chapterModel.schedules.displayTitle);
                    helper.setImageResource(R.id.student_recycler_item_download_course_title_iv_arror, (chapterModel.isExpanded() ? R.drawable.study_ic_chapter_collapse : R.drawable.study_ic_chapter_expansion));
                    helper.itemView.setOnClickListener(new BaseClickListener(ITEM_ONCLICK, loggerId, String.valueOf(chapterModel.schedules.index), new OnClickListener() {
                        @Override
                        public String onClick(View view) {
                            if (chapterModel.isExpanded()) {
                                collapse(helper.getAdapterPosition());
                            } else {
                                expand(helper.getAdapterPosition());
                            }
                            return null;
                        }
                    }));
                    // Shows the chapter box as checked when selected lessons of this chapter plus
                    // its downloading or downloaded lessons cover all its sub-items. For example,
                    // a chapter with 5 lessons, 2 selected and 3 already downloaded gives 2 + 3 ==
                    // 5, so the box is checked.
                    if (containsCount(chapterModel.schedules.number) + downloadCount(chapterModel.schedules.schedules) == ((chapterModel.getSubItems() == null) ? 0 : chapterModel.getSubItems().size())) {
                        helper.getView(R.id.student_recycler_item_download_course_title_cb).setSelected(true);
                    } else {
                        helper.getView(R.id.student_recycler_item_download_course_title_cb).setSelected(false);
                    }
                    if (containsCount(chapterModel.schedules.schedules) == ((chapterModel.getSubItems() == null) ? 0 : chapterModel.getSubItems().size())) {
                        helper.setGone(R.id.student_recycler_item_download_course_title_cb, false);
                        ((ImageView) helper.getView(R.id.student_recycler_item_download_course_title_cb)).setImageResource(R.drawable.study_download_course_unselected);
                    } else {
                        helper.setGone(R.id.student_recycler_item_download_course_title_cb, true);
                        ((ImageView) helper.getView(R.id.student_recycler_item_download_course_title_cb)).setImageResource(R.drawable.study_selector_download_course);
                    }
                    helper.setGone(R.id.student_recycler_item_download_course_title_cb, true);
                    setTouchDelegate(helper.itemView, helper.getView(R.id.student_recycler_item_download_course_title_cb));
                    // Tapping the chapter box selects or deselects every lesson of the chapter.
                    // addItem skips downloaded and downloading lessons, and notifyDataChanged then
                    // rebinds all rows so lesson boxes and the confirm count follow.
                    helper.setOnClickListener(R.id.student_recycler_item_download_course_title_cb, new BaseClickListener(ITEM_ONCLICK, loggerId, String.valueOf(chapterModel.schedules.index), new OnClickListener() {
                        @Override
                        public String onClick(View view) {
                            if (helper.getView(R.id.student_recycler_item_download_course_title_cb).isSelected()) {
                                helper.getView(R.id.student_recycler_item_download_course_title_cb).setSelected(false);
                                removeItem(chapterModel.schedules.schedules);
                            } else {
                                helper.getView(R.id.student_recycler_item_download_course_title_cb).setSelected(true);
                                addItem(chapterModel.schedules.schedules);
                            }
                            notifyDataChanged();
                            return null;
                        }
                    }));
                    break;
                case 1:
                    final OfflineVideo video = ((DownloadedLessonModel) item).offlineVideo;
                    // Lesson show events are keyed by sectionId and carry "chapterIndex_index".
                    if (!itemShowMap.containsKey(video.sectionId)) {
                        HubbleStatisticsSDK.onEventV2(getContext(), "4", ITEM_ONSHOW, loggerId, String.valueOf("" + video.chapterIndex + "_" + video.index));
                        itemShowMap.put(video.sectionId, video.sectionId);
                    }
                    // An index of 0 or less means the title is shown without a number prefix;
                    // otherwise it reads like "3. title".
                    if (video.index <= 0) {
                        helper.setText(R.id.student_recycler_item_download_course_tv_title, video.title);
                    } else {
                        helper.setText(R.id.student_recycler_item_download_course_tv_title, video.index + ". " + video.title);
                    }
                    // Each bind resets the check box to visible and both state badges to hidden,
                    // so a recycled row doesn't keep another lesson's badges.
                    helper.setGone(R.id.student_recycler_item_download_course_cb_select, true);
                    helper.setGone(R.id.student_recycler_item_download_course_iv_downloading, false);
                    helper.setGone(R.id.student_recycler_item_download_course_iv_download_complete, false);
                    // display_time is parsed as seconds; if it is missing or not a number, the
                    // text stays 0 seconds.
                    String time = "0秒";
                    try {
                        time = formatterTime(Long.parseLong(video.display_time));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Type 1 gets the replay label and any other type gets the video label, each
                    // followed by "|" and the duration.
                    if (video.type == 1) {
                        helper.setText(R.id.student_recycler_item_download_course_tv_message, getResources().getString(R.string.dialog_fragment_download_replay) + "|" + time);
                    } else {
                        helper.setText(R.id.student_recycler_item_download_course_tv_message, getResources().getString(R.string.dialog_fragment_download_video) + "|" + time);
                    }
                    if (containsItem(video)) {
                        helper.getView(R.id.student_recycler_item_download_course_cb_select).setSelected(true);
                    } else {
                        helper.getView(R.id.student_recycler_item_download_course_cb_select).setSelected(false);
                    }
                    // The states are checked in this order: paused, then downloading, then
                    // downloaded, then selectable. A paused lesson is also in the downloading
                    // list, so checking it first keeps it from showing the downloading animation.
                    // Only the last branch gets a click listener and the enlarged touch area.
                    if (isPause(video)) {
                        helper.setGone(R.id.student_recycler_item_download_course_iv_downloading, false);
                        helper.setImageResource(R.id.student_recycler_item_download_course_cb_select, R.drawable.study_download_course_unselected);
                        helper.itemView.setOnClickListener(null);
                    } else if (downloading(video)) {
                        helper.setGone(R.id.student_recycler_item_download_course_iv_downloading, true);
                        helper.setImageResource(R.id.student_recycler_item_download_course_cb_select, R.drawable.study_download_course_unselected);
                        // The two badge images run separate translate animations from the
                        // adapter's context while the lesson is downloading.
                        Animation animation2 = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_translate_download);//加载动画
                        helper.getView(R.id.student_recycler_item_download_course_iv_downloading_1).startAnimation(animation2);//开始动画
                        Animation animation3 = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_translate_download2);//加载动画
                        helper.getView(R.id.student_recycler_item_download_course_iv_downloading_2).startAnimation(animation3);//开始动画
                        helper.itemView.setOnClickListener(null);
                    } else if (downloaded(video)) {
                        helper.setGone(R.id.student_recycler_item_download_course_iv_downloading, false);
                        helper.setGone(R.id.student_recycler_item_download_course_iv_download_complete, true);
                        helper.setImageResource(R.id.student_recycler_item_download_course_cb_select, R.drawable.study_download_course_unselected);
                        helper.itemView.setOnClickListener(null);
                    } else {
                        helper.setImageResource(R.id.student_recycler_item_download_course_cb_select, R.drawable.study_selector_download_course);
                        helper.itemView.setOnClickListener(new BaseClickListener(ITEM_ONCLICK, loggerId, String.valueOf("" + video.chapterIndex + "_" + video.index), new OnClickListener() {
                            @Override
                            public String onClick(View view) {
                                // The lesson's box state decides whether the tap removes or adds
                                // the lesson, and the box is flipped to match right away, before
                                // the full rebind.
                                if (helper.getView(R.id.student_recycler_item_download_course_cb_select).isSelected()) {
                                    removeItem(video);
                                    helper.getView(R.id.student_recycler_item_download_course_cb_select).setSelected(false);
                                } else {
                                    addItem(video);
                                    helper.getView(R.id.student_recycler_item_download_course_cb_select).setSelected(true);
                                }
                                notifyDataChanged();
                                return null;
                            }
                        }));
                        setTouchDelegate(helper.itemView, helper.getView(R.id.student_recycler_item_download_course_cb_select));
                    }
                    break;
            }
        }
    }

    /**
     * Posts to the UI thread, so callers from any thread can use it. It refreshes the confirm
     * count, the select-all box and bar visibility, then rebinds every row. It does nothing when
     * the fragment is detached.
     */
    private void notifyDataChanged() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCount();
                    setState();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Adds one lesson only if it isn't selected already and isn't downloaded or downloading, which
     * keeps the selection to new downloads without duplicates.
     */
    private void addItem(OfflineVideo video) {
        if (video != null) {
            if (!containsItem(video) && !downloaded(video) && !downloading(video)) {
                selectList.add(video);
            }
        }
    }

    /**
     * Removes the first selected entry with the same sectionId. The loop breaks right after
     * remove, since continuing to iterate a list changed during a for-each would throw
     * ConcurrentModificationException.
     */
    private void removeItem(OfflineVideo video) {
        if (video != null) {
            if (containsItem(video)) {
                for (OfflineVideo offlineVideo : selectList) {
                    if (offlineVideo.sectionId.equals(video.sectionId)) {
                        selectList.remove(offlineVideo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Matching is by sectionId only, so a video converted again from the same lesson counts as the
     * same selection.
     */
    private boolean containsItem(OfflineVideo video) {
        if (video != null) {
            for (OfflineVideo offlineVideo : selectList) {
                if (offlineVideo.sectionId.equals(video.sectionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Converts each lesson of a chapter and adds it under the same rules as a single lesson. The
     * course number is set only when the course record exists.
     */
    private void addItem(List<LessonModel> schedules) {
        if (schedules != null && schedules.size() > 0) {
            for (LessonModel model : schedules) {
                OfflineVideo video = DownloadCourseListModel.convert(model);
                if (mOfflineCourse != null) {
                    video.number = mOfflineCourse.number;
                }
                if (!containsItem(video) && !downloaded(video) && !downloading(video)) {
                    selectList.add(video);
                }
            }
        }
    }

    /**
     * Used by select-all right after the selection is cleared: it refreshes the downloaded
     * snapshot and adds every lesson that is neither downloaded nor downloading. The result has
     * exactly getCanDownloadCount() entries, so setState then checks the select-all box.
     */
    private void addSelectList() {
        getDownloadVideo();
        for (OfflineVideo video : allLessonList) {
            if (!downloaded(video) && !downloading(video)) {
                selectList.add(video);
            }
        }
    }

    /**
     * Converts each chapter lesson and removes the matching selection by sectionId; lessons that
     * aren't selected are ignored.
     */
    private void removeItem(List<LessonModel> schedules) {
        if (schedules != null && schedules.size() > 0) {
            for (LessonModel model : schedules) {
                OfflineVideo video = DownloadCourseListModel.convert(model);
                removeItem(video);
            }
        }
    }

    /**
     * Writes the selection size into the confirm button, for example "确认缓存(3)" for three selected
     * lessons.
     */
    private void setCount() {
        viewQuery.id(R.id.student_activity_course_download_bar).view(DownloadedOptionBar.class).setRightText(String.format("确认缓存(%d)", selectList.size()));
    }

    /**
     * The select-all box is checked only when a non-empty selection equals the downloadable count.
     * For example, with 10 lessons of which 3 are downloaded, selecting the other 7 checks it. The
     * whole bar is hidden when there are no lessons or none left to download.
     */
    private void setState() {
        viewQuery.id(R.id.student_activity_course_download_bar).view(DownloadedOptionBar.class).setLeftChecked(selectList.size() == getCanDownloadCount() && selectList.size() > 0);
        if (allLessonList.size() < 1 || getCanDownloadCount() < 1) {
            viewQuery.id(R.id.student_activity_course_download_bar).gone();
        } else {
            viewQuery.id(R.id.student_activity_course_download_bar).visible();
        }
    }

    /**
     * Refreshes the downloaded snapshot on every call, then counts lessons that are neither
     * downloaded nor being downloaded. Because it reads the download manager each time, the count
     * changes as downloads finish.
     */
    private int getCanDownloadCount() {
        getDownloadVideo();
        int count = 0;
        for (OfflineVideo video : allLessonList) {
            if (!downloaded(video) && !downloading(video)) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Empties the selection and posts the refresh, so the count, select-all box and rows all go
     * back to an unselected state.
     */
    private void clearSelect() {
        selectList.clear();
        notifyDataChanged();
    }

    /**
     * For each lesson, counts download manager tasks tagged with the lesson's entityNumber plus
     * the user id, plus downloaded videos whose sectionId equals the lesson number. Returns 0 for
     * a null or empty list.
     */
    private int containsCount(List<LessonModel> schedules) {
        int count = 0;

        if (schedules != null && schedules.size() > 0) {
            String userId = UserHolderUtil.getUserHolder().getUserId();
            List<Progress> progress = ZenbeRixDownloadManager.getInstance().getTask();
            for (LessonModel model : schedules) {
                for (Progress taskForTag : progress) {
                    if (taskForTag.tag.equals(model.entityNumber + userId)) {
                        count = count + 1;
                    }
                }
                for (OfflineVideo offlineVideo : offlineVideos) {
                    if (offlineVideo.sectionId.equals(model.number)) {
                        count = count + 1;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Counts selected lessons whose chapterId equals the given id; an empty id gives 0.
     */
    private int containsCount(String chapterId) {
        List<Integer> countIndex = new ArrayList<>();
        if (!TextUtils.isEmpty(chapterId)) {
            for (int i = 0; i < selectList.size(); i++) {
                if (chapterId.equals(selectList.get(i).chapterId)) {
                    countIndex.add(i);
                }
            }
        }
        return countIndex.size();
    }

    /**
     * Counts the chapter's lessons that are downloading or downloaded, after converting each one
     * the same way as a selection.
     */
    private int downloadCount(List<LessonModel> schedules) {
        int count = 0;
        if (schedules == null) {
            return 0;
        }
        for (LessonModel model : schedules) {
            OfflineVideo video = DownloadCourseListModel.convert(model);
            if (downloading(video) || downloaded(video)) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * A lesson counts as downloading when any entry in the manager's downloading list has the tag
     * room_no plus user id, the same id getDownloadList gives a new task. A null video gives
     * false.
     */
    private boolean downloading(OfflineVideo video) {
        List<Progress> downloadingList = ZenbeRixDownloadManager.getInstance().getDownloadingList();
        int size = downloadingList.size();
        if (video != null) {
            if (downloadingList.size() > 0) {
                String userId = UserHolderUtil.getUserHolder().getUserId();
                for (int i = 0; i < size; i++) {
                    Progress progress = downloadingList.get(i);
                    if (progress.tag.equals(video.room_no + userId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same tag match as downloading(), but true only when that entry's status is 3 or 4, so a
     * paused lesson is always also a downloading one.
     */
    private boolean isPause(OfflineVideo video) {
        List<Progress> downloadingList = ZenbeRixDownloadManager.getInstance().getDownloadingList();
        int size = downloadingList.size();
        if (video != null) {
            if (downloadingList.size() > 0) {
                String userId = UserHolderUtil.getUserHolder().getUserId();
                for (int i = 0; i < size; i++) {
                    Progress progress = downloadingList.get(i);
                    if (progress.tag.equals(video.room_no + userId)) {
                        if (progress.status == 3 || progress.status == 4) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the downloaded snapshot has a video with the same sectionId. It only reflects the
     * last getDownloadVideo call.
     */
    private boolean downloaded(OfflineVideo video) {
        if (video != null) {
            if (offlineVideos.size() > 0) {
                for (OfflineVideo offlineVideo : offlineVideos) {
                    if (offlineVideo.sectionId.equals(video.sectionId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Replaces the snapshot only when the manager returns a non-empty list; an empty result keeps
     * the previous snapshot. Event type 4 clears the list before calling this, so that path can
     * end up empty.
     */
    private void getDownloadVideo() {
        if (mOfflineCourse == null) {
            return;
        }
        List<OfflineVideo> videos = OfflineVideoManager.getInstance().getVideos(mOfflineCourse.number);
        if (videos != null && videos.size() > 0) {
            offlineVideos.clear();
            offlineVideos.addAll(videos);
        }
    }

    /**
     * Builds one task per selected lesson, or returns null when nothing is selected. Each selected
     * video is changed in place: token, user number and the course key from OfflineVideoManager
     * are set before the video is stored in the task's map together with the course record.
     */
    private List<DownloadModel> getDownloadList() {
        List<DownloadModel> models = null;
        if (selectList.size() > 0) {
            models = new ArrayList<>();
            String userId = UserHolderUtil.getUserHolder().getUserId();
            for (OfflineVideo video : selectList) {
                video.token = token;
                video.userNumber = UserHolderUtil.getUserHolder().getUserId();
                video.courseKey = OfflineVideoManager.getInstance().getCourseKey(mOfflineCourse.number, mOfflineCourse.courseType);
                DownloadModel model = new DownloadModel();
                // The task id is room_no plus the user id, the same tag downloading() and
                // isPause() look for, so a started lesson shows as downloading on the next
                // refresh.
                model.taskId = video.room_no + userId;
                model.title = video.title;
                model.user = UserHolderUtil.getUserHolder().getUserId();
                model.type = 4;
                Map<String, Object> m = new HashMap<>();
                m.put("object", video);
                m.put("course", mOfflineCourse);
                m.put("download_type", 4);
                model.object = m;
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Splits seconds into hours, minutes and the rest and picks the shortest matching format. For
     * example, 3725 gives hour 1 and 125 seconds left, then minute 2 and 5 seconds, so the
     * hour-minute-second string gets 1, 2 and 5. A value of 45 uses the seconds-only string.
     */
    private String formatterTime(long sec) {
        long hour = 0;
        long minute = 0;
        if (sec >= 3600) {
            hour = sec / 3600;
            sec = sec - hour * 3600;
        }
        if (sec >= 60) {
            minute = sec / 60;
            sec = sec - minute * 60;
        }
        if (hour > 0) {
            return String.format(getResources().getString(R.string.dialog_fragment_download_time_hour_minute_second), hour, minute, sec);
        } else if (minute > 0) {
            return String.format(getResources().getString(R.string.dialog_fragment_download_time_minute_second), minute, sec);
        } else {
            return String.format(getResources().getString(R.string.dialog_fragment_download_time_second), sec);
        }
    }

    /**
     * The select-all box always clears the selection first; when checked, it then adds every
     * downloadable lesson, so repeated toggles never stack duplicates.
     */
    DownloadedOptionBar.OnLeftBarClickListener leftBarClickListener = new DownloadedOptionBar.OnLeftBarClickListener() {
        @Override
        public void onCheckedChange(boolean isChecked) {
            selectList.clear();
            if (isChecked) {
                addSelectList();
            }
            notifyDataChanged();
        }
    };

    /**
     * Builds the task list only to check that something is selected. On Wi-Fi it downloads at
     * once. On mobile data it asks for confirmation when mobile caching is allowed; otherwise it
     * offers a way to the cache settings. With no network it shows a toast.
     */
    View.OnClickListener rightBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            List<DownloadModel> models = getDownloadList();
            if (models != null && models.size() > 0) {
                if (NetworkStatusUtil.isConnectedByWiFi(getContext())) {
                    // startDownload rebuilds its tasks from the selection, so it must run before
                    // clearSelect empties it.
                    startDownload();
                    clearSelect();
                } else if (NetworkStatusUtil.isConnectedByMobile(getContext())) {
                    if (AppCacheHolder.getAppCacheHolder().isAllowCacheBySim()) {
                        final DialogUtils dialogUtils = new DialogUtils(getContext(), R.style.MyTheme_Dialog);
                        dialogUtils.show();
                        dialogUtils.initCustemView(null, getResources().getString(R.string.download_list_dialog_download_content_mobile), null, null, getResources().getString(R.string.download_list_dialog_download_content_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogUtils.dismiss();
                                clearSelect();
                            }
                        }, getResources().getString(R.string.download_list_dialog_download_content_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogUtils.dismiss();
                                startDownload();
                                clearSelect();
                            }
                        });

                    } else {
                        final DialogUtils dialogUtils = new DialogUtils(getContext(), R.style.MyTheme_Dialog);
                        dialogUtils.show();
                        dialogUtils.initCustemView(null, getResources().getString(R.string.download_list_dialog_download_content), null, null, getResources().getString(R.string.download_list_dialog_download_content_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogUtils.dismiss();
                                clearSelect();
                            }
                        }, getResources().getString(R.string.download_list_dialog_download_content_set), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogUtils.dismiss();
                                // Going to the settings screen leaves the selection in place, so
                                // the user can come back and confirm after enabling mobile
                                // caching.
                                CacheSettingActivity.jumpIn(getContext());
                            }
                        });
                    }
                } else {
                    ToastUtils.showShortToast(getContext(), R.string.not_network);
                }
            } else {
                ToastUtils.showShortToast(getContext(), getResources().getString(R.string.dialog_fragment_download_course_none_select));
            }
        }
    };

    /**
     * Plays the option bar's download animation, then hands a freshly built task list to the
     * download manager. A full database gives a toast asking the user to clear the cache, and the
     * exception is sent to the crash reporter.
     */
    private void startDownload() {
        viewQuery.id(R.id.student_activity_course_download_bar).view(DownloadedOptionBar.class).shakeIvDownload();
        if (getContext() != null) {
            try {
                ZenbeRixDownloadManager.getInstance().addModel(getDownloadList());
            } catch (SQLiteFullException s) {
                ToastUtils.showShortToast("下载失败,请清理缓存后重试");
                CrashReport.postCatchedException(new HKCustomException(s));
            }
        }
    }

    @Override
    public void onClick(View view, int action) {
        switch (action) {
            case 7:
                StudyJumper.toDownloadAct(getContext(), true);
                break;
            case 3:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * The event bus calls this on the main thread for download events. Types 2, 5, 7 and 8 only
     * refresh the rows and counts. Type 4 first clears and reloads the downloaded snapshot,
     * because getDownloadVideo alone keeps the old list when the manager returns none.
     */
    public synchronized void onEventMainThread(DownloadEventType type) {
        switch (type.type) {
            case 2:
            case 5:
            case 7:
            case 8:
                notifyDataChanged();
                break;
            case 4:
                offlineVideos.clear();
                if (mOfflineCourse != null) {
                    getDownloadVideo();
                }
                notifyDataChanged();
                break;
        }
    }
}
