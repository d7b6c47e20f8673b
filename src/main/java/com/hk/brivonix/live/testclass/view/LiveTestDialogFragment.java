/*
 * Shows an in-class quiz as a full-screen, transparent dialog and acts as the view for
 * LiveTestDialogPresenter. init binds the views first and then builds the presenter from the
 * fragment arguments and asks it to load data. The presenter calls back with either
 * setQuestionAndOption (answering mode) or setQuestionAndAnswer (review mode), along with button
 * states, tip dialogs and a countdown. Clicks on navigation, commit, retry and options go back to
 * the presenter. Audio started from question items is stopped on navigation, commit, dismissal and
 * onStop.
 */
package com.hk.brivonix.live.testclass.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil;
import com.valravia.common.utils.NetworkUtils;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.testclass.adapter.TestInClassOptionsAdapter;
import com.hk.brivonix.live.testclass.model.LiveTestModel;
import com.hk.brivonix.live.testclass.model.QuestionItem;
import com.hk.brivonix.live.testclass.model.QuestionOptionModel;
import com.hk.brivonix.live.testclass.presenter.LiveTestDialogContract;
import com.hk.brivonix.live.testclass.presenter.LiveTestDialogPresenter;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;
import com.hk.brivonix.live_common.interfaces.IEventId;
import com.hk.brivonix.util.TestClassAudioUtil;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.view.RichTextLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 上课时的测试题
 */
public class LiveTestDialogFragment extends BaseLiveDialogFragment implements LiveTestDialogContract.View, View.OnClickListener, IEventId, TestInClassOptionsAdapter.OnOptionItemClickListener {

    /**
     * SharedPreferences flag for the analysis guide overlay. setAnalysis writes it as true just
     * before showing the guide, so the guide appears only while the stored flag is still false.
     */
    private static final String ANALYSIS_GUIDE_SP_KEY = "analysis_guide";
    /**
     * Router path used by richItemClick for video items, with the url and a landscape flag in the
     * bundle.
     */
    private static final String ROUTER_PLAYER = "/practice/landscape/video/player";

    /**
     * Created once in initData and destroyed in onDestroy. Every use in this class checks it for
     * null first, because callbacks can arrive before init or after destruction.
     */
    private LiveTestDialogPresenter presenter;
    /**
     * Argument keys: newInstance writes them, initData reads the first five for presenter.init,
     * and the layout code reads the chat-area width.
     */
    private static final String DATA_COMMEND = "data";
    private static final String ROOM_NUMBER = "roomNumber";
    private static final String SUB_ROOM_NUMBER = "subRoomNumber";
    private static final String ENTITY_TYPE = "entityType";
    private static final String IS_TEST_PAGER = "isTestPager";
    /**
     * A positive value becomes the question container's right margin. Zero or a negative value
     * falls back to a computed quarter-width margin.
     */
    private static final String CHAT_AREA_WIDTH = "chatAreaWidth";
    /**
     * Question type codes. In this class only the single-choice code is compared: setSelection
     * uses it to choose single-select mode, and every other type gets multi-select.
     */
    public static final int QUESTION_TYPE_SINGLE_CHOICE = 1;//单选题
    public static final int QUESTION_TYPE_MULTI_CHOICE = 2;//多选题（全选）
    public static final int QUESTION_TYPE_RANDOM_CHOICE = 3;//多选题（部分选）
    public static final int QUESTION_TYPE_FILL = 4;//填空题
    public static final int QUESTION_TYPE_FREE_RESPONSE = 5;//问答题
    /**
     * Bound to contentView in initView. Every view lookup goes through it, so any method that
     * touches views needs initView to have run first.
     */
    private ViewQuery $;
    private LiveTestTipsDialog tipsDialog;
    private LiveTestResultDialog resultDialog;
    private LiveTestTipsDialog reAnswerDialog;
    /**
     * Outside listener that the dialog's own OnShowListener forwards to. It is read when the
     * dialog is shown, so it can be set at any time before then.
     */
    private DialogInterface.OnShowListener mOnShowListener;
    private IVideoInfoParams mVideoInfoParams;

    // 位置分析标题的高度，用户点击位置分析按钮，滚动到此高度
    private int mAnalysisTitleHeight = 0;

    public LiveTestDialogFragment() {
        setIsOverridePop(false);
    }

    /**
     * 创建自定义的语音view
     */
    private View createAudioCustomView(Context context, RichTextLayout.IRichTextItem item, View root) {
        // 设置语音组件的宽高
        item.setWidth(DpPx.dip2px(context, 100));
        item.setHeight(DpPx.dip2px(context, 29));

        // Inflated without a parent, so the XML root gets no parent layout params; the item's
        // width and height set above carry the size.
        View custom = LayoutInflater.from(context).inflate(R.layout.live_layout_view_question_audio, null);
        // Only QuestionItem instances get the duration text and tags. Any other item gets the bare
        // inflated view.
        if (item instanceof QuestionItem) {
            //语音长度
            String originallyAudioDuration = TestClassAudioUtil.timeFormat(((QuestionItem) item).getAudioDuration());
            //显示语音长度
            TextView secondTv = custom.findViewById(R.id.student_view_question_audio_second);
            secondTv.setText(originallyAudioDuration);

            // The tags attach the formatted duration, the base container's id and, when given, the
            // root container to the view, so code that later reads these tag keys can find them
            // from the view alone.
            custom.setTag(R.id.live_suspension_audio_time, originallyAudioDuration);
            custom.setTag(R.id.live_suspension_custom_id, R.id.student_dialog_fragment_live_room_test_in_class_base);
            if (root != null) {
                custom.setTag(R.id.live_suspension_audio_root, root);
            }
        }

        return custom;
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the question scroll area, the option and answer panels, the navigation
        // buttons and the analysis guide overlay.
        return R.layout.live_layout_dialog_fragment_test_in_class;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        // Views must be bound before initData, because presenter callbacks write into views
        // through the ViewQuery.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The presenter is built and initialised only once. If init runs again, only loadData is
        // repeated. Without arguments the presenter is created but never initialised, yet loadData
        // is still called.
        if (presenter == null) {
            presenter = new LiveTestDialogPresenter(this);
            Bundle bundle = getArguments();
            if (bundle != null) {
                presenter.init(bundle.getString(ROOM_NUMBER),
                        bundle.getString(SUB_ROOM_NUMBER),
                        bundle.getString(DATA_COMMEND),
                        bundle.getBoolean(IS_TEST_PAGER),
                        bundle.getInt(ENTITY_TYPE));
            }
        }
        presenter.loadData();
    }

    private void initView() {
        // Transparent content with no title bar, so the live room behind stays visible around the
        // quiz panels.
        contentBackgroundColor(Color.TRANSPARENT);
        hideTitleBar();
        $ = ViewQuery.with(contentView);

        // Pre-draw is the first point where contentView has measured sizes, which the padding and
        // margin math needs.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first, so this layout adjustment runs on the first frame only.
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                float screenW = contentView.getMeasuredWidth();
                float screenH = contentView.getMeasuredHeight();

                //获取底部栏右侧距离
                float ratio = screenW / screenH;
                float currentPaddingLeft = 0;
                if (ratio >= 16.0f / 9.0f) {
                    currentPaddingLeft = (screenW - screenH * 16.0f / 9.0f) / 2;
                }
                float rightMargin = (screenW - 2 * currentPaddingLeft) / 4 + currentPaddingLeft;

                // Shifts the base container right by the side band. Only the left side is padded;
                // the right band is covered by the question container's margin.
                $.id(R.id.student_dialog_fragment_live_room_test_in_class_base).view().setPadding((int) currentPaddingLeft, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) $.id(R.id.student_dialog_fragment_live_room_test_in_class_top_question_container).view().getLayoutParams();
                Bundle args = getArguments();
                // Only without a positive chat-area width does this margin replace the
                // screen-quarter value set by handleQuestionContainerWidth.
                if (args == null || args.getInt(CHAT_AREA_WIDTH) <= 0) {
                    layoutParams.rightMargin = (int) rightMargin;
                }
                // Returning false cancels drawing the current frame, so it is not drawn with the
                // old padding and margin.
                return false;
            }
        });

        // The base container is passed as the root both to the options content view and to every
        // audio custom view built for question content.
        ViewGroup testOptionsRoot = (ViewGroup) $.id(R.id.student_dialog_fragment_live_room_test_in_class_base).view();
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_question_options).view(TestOptionsContentView.class).setRoot(testOptionsRoot);

        // Audio items in the question content are rendered by createAudioCustomView rather than
        // the layout's default view.
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_question_content)
                .view(RichTextLayout.class)
                .setOnCreateCustomViewListener((context, item) -> createAudioCustomView(context, item, testOptionsRoot));

        // Taps on rich items (image, video, audio) are dispatched by rich type in richItemClick.
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_question_content).view(RichTextLayout.class)
                .setOnChildClickListener((view, item) -> richItemClick(view, item));

        // Cancel, previous, next, commit and empty-retry all go to onClick. Option taps instead
        // come back through onOptionClick.
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_cancel).clicked(this);
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_switch_pre).clicked(this);
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_switch_next).clicked(this);
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_commit).clicked(this);
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_option_layout).view(TestOptionsView.class).setOptionItemClickListener(this);
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_empty_button).clicked(this);

        //问题位置解析
        $.id(R.id.student_dialog_fragment_live_room_test_location_analyzing).clicked(this);
        $.id(R.id.test_location_analysis_guide_bg_fl).clicked(this);

        // Runs at once, before the first draw. Without a positive chat-area width, the pre-draw
        // listener's margin set above replaces this value when the first frame draws.
        handleQuestionContainerWidth();
    }

    /**
     * 根据答案区域宽度动态设置问题容器的右边距
     */
    private void handleQuestionContainerWidth() {
        // Needs a context for the screen width, so it does nothing while detached.
        if (getContext() == null) return;
        Bundle args = getArguments();
        RelativeLayout.LayoutParams questionParams = (RelativeLayout.LayoutParams) $.id(R.id.student_dialog_fragment_live_room_test_in_class_top_question_container).view(LinearLayout.class).getLayoutParams();

        // For example, a chat width of 600 gives a right margin of 600. A width of 0 on a
        // 2400-pixel-wide screen gives 2400/4 = 600.
        if (args != null && args.getInt(CHAT_AREA_WIDTH) > 0) {
            questionParams.rightMargin = args.getInt(CHAT_AREA_WIDTH);
        } else {
            //默认答案区域占屏幕宽度的1/4
            questionParams.rightMargin = ScreenUtil.getScreenWidth(getContext()) / 4;
        }
        // Writing the params back requests a new layout so the margin takes effect.
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_top_question_container).view(LinearLayout.class).setLayoutParams(questionParams);
    }

    /**
     * 问题位置解析
     */
    private void locationAnalysis() {
        // Shows the guide and makes the base container clickable too, so a tap anywhere on it
        // closes the guide through onClick. That click listener stays on the base container
        // afterwards.
        $.id(R.id.test_location_analysis_guide_bg_fl).visible();
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_base).clicked(this);
        View testLocationAnalysisTv = $.id(R.id.test_location_analysis_guide_tips_rl).view(View.class);
        // INVISIBLE rather than GONE, so the tip is still measured and has a width when the posted
        // block runs after layout.
        testLocationAnalysisTv.setVisibility(View.INVISIBLE);
        testLocationAnalysisTv.post(() -> {
            if (testLocationAnalysisTv == null) return;
            ViewGroup.LayoutParams testLocationAnalysisTvLayoutParams = testLocationAnalysisTv.getLayoutParams();
            if (testLocationAnalysisTvLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) testLocationAnalysisTvLayoutParams;
                View imeView = $.id(R.id.student_dialog_fragment_live_room_test_in_class_switch_or_commit_container).view(View.class);
                View disposeAllBtn = $.id(R.id.student_dialog_fragment_live_room_test_location_analyzing).view(View.class);
                //对齐“查看位置分析”按钮中心点
                int leftTotalMargin = imeView.getLeft() + disposeAllBtn.getLeft() + disposeAllBtn.getWidth() / 2;
                int analysisWidth = testLocationAnalysisTv.getWidth();
                layoutParams.leftMargin = leftTotalMargin - analysisWidth / 2;
                testLocationAnalysisTv.setLayoutParams(layoutParams);

                // The tip appears only after it is positioned. If its params are not
                // RelativeLayout params, it stays invisible.
                testLocationAnalysisTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The values are stored as arguments so they survive fragment recreation and are read back in
     * initView, handleQuestionContainerWidth and initData.
     */
    public static LiveTestDialogFragment newInstance(String roomNumber, String subRoomNumber, String data, boolean isTestPager, int entityType, int chatAreaWidth) {
        Bundle args = new Bundle();
        LiveTestDialogFragment fragment = new LiveTestDialogFragment();
        args.putString(SUB_ROOM_NUMBER, subRoomNumber);
        args.putString(ROOM_NUMBER, roomNumber);
        args.putString(DATA_COMMEND, data);
        args.putBoolean(IS_TEST_PAGER, isTestPager);
        args.putInt(ENTITY_TYPE, entityType);
        args.putInt(CHAT_AREA_WIDTH, chatAreaWidth);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dispatches on the item's rich type: 2 for image, 7 for video, 3 for audio. Any other type is
     * ignored.
     */
    private void richItemClick(View clickView, RichTextLayout.IRichTextItem child) {
        switch (child.getRichType()) {
            case 2: // 图片
                // Only QuestionItems whose type is "image" open the gallery, with a single photo
                // at index 0. The clicked view is cast to ImageView, so it must be one.
                if (child instanceof QuestionItem && "image".equals(((QuestionItem) child).getTypeEnum())) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoPath(child.getContent());
                    List<PhotoInfo> photos = new ArrayList<>();
                    photos.add(photoInfo);
                    CommonJumper.imageGallery(clickView.getContext(), photos, 0, (ImageView) clickView);
                    // The event is sent only for a non-empty id. This class returns null here, so
                    // only an overriding subclass reports it.
                    if (!TextUtils.isEmpty(getImageEventId())) {
                        HubbleStatisticsSDK.onEventV2(clickView.getContext(), "2", getImageEventId(), getLoggerId());
                    }
                }
                break;
            case 7: // 视频
                // Navigation needs a non-empty url, but the click event below is logged either
                // way.
                if (!TextUtils.isEmpty(child.getContent())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", child.getContent());
                    bundle.putBoolean("landscape", true);
                    BJRouter.navigation(ROUTER_PLAYER, bundle);
                }
                HubbleUtil.onClickEventV2(clickView.getContext(), "5582616856651776", null);
                break;
            case 3: // 语音
                // While offline with the "controlPlay" switch on, a toast is shown instead of
                // playing. The audio event is still logged in both cases.
                if (stopWhenOutNetwork()) {
                    ToastUtils.showShortToast(R.string.live_out_network_tips);
                } else {
                    TestClassAudioUtil.playOrStop(clickView, child.getContent(), -1L);
                }
                if (!TextUtils.isEmpty(getAudioEventId())) {
                    HubbleStatisticsSDK.onEventV2(clickView.getContext(), "2", getAudioEventId(), getLoggerId());
                }
                break;
        }
    }

    /**
     * Fills and shows the analysis section. A null or empty list is replaced by one text item
     * holding a placeholder string, so the section is never blank.
     */
    private void setAnalysis(List<QuestionItem> quesAnalysis) {
        if (getContext() == null) {
            return;
        }
        View titleView = $.id(R.id.student_dialog_fragment_live_room_test_analyzing_title).view(View.class);
        RichTextLayout richTextLayout = $.id(R.id.student_dialog_fragment_live_room_test_analyzing).view(RichTextLayout.class);
        ViewGroup rootView = (ViewGroup) $.id(R.id.student_dialog_fragment_live_room_test_in_class_base).view();
        // Listeners are set again on each call and replace the previous ones, using the same audio
        // view factory and click dispatch as the question content.
        richTextLayout.setOnCreateCustomViewListener((context, item) -> createAudioCustomView(context, item, rootView));
        richTextLayout.setOnChildClickListener((clickView, child) -> richItemClick(clickView, child));
        $.id(R.id.student_dialog_fragment_live_room_test_location_analyzing).visible();
        titleView.setVisibility(View.VISIBLE);
        richTextLayout.setVisibility(View.VISIBLE);
        if (quesAnalysis == null || quesAnalysis.isEmpty()) {
            ArrayList<QuestionItem> analysisList = new ArrayList<>();
            QuestionItem item = new QuestionItem();
            item.setTypeEnum("text");
            item.setContent(getResources().getString(R.string.live_question_location_analyzing_empty));
            analysisList.add(item);
            richTextLayout.setData(analysisList);
        } else {
            richTextLayout.setData(quesAnalysis);
        }
        // Posted so it runs after layout, when getTop is real. Until then the field keeps its
        // initial 0, so an early tap on the analysis button scrolls to the top.
        titleView.post(() -> mAnalysisTitleHeight = titleView.getTop());

        // The flag is written before the guide is shown, so the guide will not return even if it
        // is closed at once.
        if (getContext() != null && !SharedPreferencesUtil.getInstance().getBoolean(getContext(), ANALYSIS_GUIDE_SP_KEY, false)) {
            SharedPreferencesUtil.getInstance().putData(getContext(), ANALYSIS_GUIDE_SP_KEY, true);
            locationAnalysis();
        }
    }

    //答案
    private void setAnswer(String stringAnswer, String studentStringAnswer) {
        // Needs a context for colour lookup and returns early when detached.
        if (getContext() == null) {
            return;
        }
        // Right means exact string equality with a non-null correct answer. For example, "AB"
        // against "AB" is right, but "BA" against "AB" is wrong. An unanswered question shows the
        // wrong icon, with the neutral colour and "未作答" as the text.
        boolean isStudentRight = stringAnswer != null && stringAnswer.equals(studentStringAnswer);
        boolean studentAnswered = !TextUtils.isEmpty(studentStringAnswer);

        $.id(R.id.student_dialog_fragment_live_room_test_in_class_answer_result_icon).image(
                isStudentRight ? R.drawable.live_icon_test_in_class_right : R.drawable.live_icon_test_in_class_wrong);

        $.id(R.id.student_dialog_fragment_live_room_test_in_class_your_answer).textColor(getContext().getResources().getColor(
                studentAnswered ? (isStudentRight ? R.color.resource_library_1EB955 : R.color.resource_library_FF3C00) : R.color.resource_library_CDCDCD));
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_answer_right).text(stringAnswer);
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_your_answer).text(
                studentAnswered ? studentStringAnswer : "未作答");
    }

    /**
     * The presenter's 0-based index becomes a 1-based display number. With three questions:
     * question 1 has previous disabled, next enabled and commit hidden; question 2 has both
     * navigation buttons enabled and commit hidden; question 3 hides next and enables commit only
     * if the question is not submitted and is answered. A single question hides both navigation
     * buttons. A count of 0 leaves the buttons as they were.
     */
    private void setQuestion(List<QuestionItem> questionList, List<QuestionOptionModel> optionList) {
        if (presenter == null) {
            return;
        }
        int index = presenter.getCurrentIndex() + 1;
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_question_type).text(TextUtils.isEmpty(presenter.getCurrentQName()) ? "" : presenter.getCurrentQName());
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_question_index).text("第" + index + "题");

        $.id(R.id.student_dialog_fragment_live_room_test_in_class_option_current_index).text(index + "");

        $.id(R.id.student_dialog_fragment_live_room_test_in_class_option_amount).text("/" + presenter.getQCount());

        int count = presenter.getQCount();
        if (count == 1) {
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_switch_pre).gone();
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_switch_next).gone();
            handleCommitStatus(presenter.getQuestionStatus() == LiveTestDialogPresenter.QuestionStatus.NotSubmitted
                    && presenter.isAnswered());
        } else if (count > 1) {
            if (index == 1) {
                enableButton(R.id.student_dialog_fragment_live_room_test_in_class_switch_pre, false);
                enableButton(R.id.student_dialog_fragment_live_room_test_in_class_switch_next, true);
                $.id(R.id.student_dialog_fragment_live_room_test_in_class_commit).gone();
            } else if (index == presenter.getQCount()) {
                enableButton(R.id.student_dialog_fragment_live_room_test_in_class_switch_pre, true);
                $.id(R.id.student_dialog_fragment_live_room_test_in_class_switch_next).gone();
                handleCommitStatus(presenter.getQuestionStatus() == LiveTestDialogPresenter.QuestionStatus.NotSubmitted
                        && presenter.isAnswered());
            } else {
                enableButton(R.id.student_dialog_fragment_live_room_test_in_class_switch_pre, true);
                enableButton(R.id.student_dialog_fragment_live_room_test_in_class_switch_next, true);
                $.id(R.id.student_dialog_fragment_live_room_test_in_class_commit).gone();
            }
        }

        // fling(0) stops any ongoing fling so the smooth scroll can bring each new question to the
        // top.
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_scroll_view).view(NestedScrollView.class).fling(0);
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_scroll_view).view(NestedScrollView.class).smoothScrollTo(0, 0);
        // An empty list leaves the previous content in place instead of clearing it.
        if (!ListUtils.isEmpty(questionList)) {
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_question_content).view(RichTextLayout.class).setData(questionList);
        }
        if (!ListUtils.isEmpty(optionList)) {
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_question_options).view(TestOptionsContentView.class).setOptions(optionList);
        }
    }

    /**
     * Always makes the view visible and shows the disabled state as 0.3 alpha. The view must be a
     * TextView.
     */
    private void enableButton(int id, boolean enable) {
        $.id(id).enable(enable);
        $.id(id).visible();
        if (enable) {
            $.id(id).view(TextView.class).setAlpha(1);
        } else {
            $.id(id).view(TextView.class).setAlpha(0.3f);
        }
    }

    /**
     * 设置每道题的已选答案
     */
    private void setSelection(List<LiveTestModel.Item> answerList) {
        // Does nothing when there are no answers or no presenter. Single-select mode is on only
        // for type 1.
        if (ListUtils.isEmpty(answerList) || presenter == null) {
            return;
        }

        $.id(R.id.student_dialog_fragment_live_room_test_in_class_option_layout).view(TestOptionsView.class).setOptionsCountAndType(answerList, presenter.getCurrentQType() == LiveTestDialogFragment.QUESTION_TYPE_SINGLE_CHOICE);
    }

    /**
     * true shows the option picker for answering; false shows the answer panel for review. Exactly
     * one of the two is visible.
     */
    private void showOptionOrAnswer(boolean isOption) {
        if (isOption) {
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_option_layout).visible();
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_answer_hsv_layout).gone();
        } else {
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_option_layout).gone();
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_answer_hsv_layout).visible();
        }
    }

    /**
     * Returns false both before the dialog is created and after it is gone.
     */
    public boolean isDialogShowing(BaseDialogFragment dialogFragment) {
        if (dialogFragment == null || dialogFragment.getDialog() == null) {
            return false;
        }
        return dialogFragment.getDialog().isShowing();
    }

    @Override
    public void setCountTime(int time) {
        if (time < 0) {
            return;
        }
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_limit_time).text(time + "s");
        if (getContext() != null) {
            if (time <= 15) {
                $.id(R.id.student_dialog_fragment_live_room_test_in_class_limit_time).textColor(getContext().getResources().getColor(R.color.resource_library_FF3C00));
            } else {
                $.id(R.id.student_dialog_fragment_live_room_test_in_class_limit_time).textColor(getContext().getResources().getColor(R.color.resource_library_2D2D2D));
            }

            if (time == 0 && presenter != null) {
                presenter.correctAndSubmitAnswer(true);
            }
        }
    }

    /**
     * Returns false without a context, which lets playback go ahead. It returns true only when no
     * network is available and the "controlPlay" switch is on.
     */
    private boolean stopWhenOutNetwork() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        return !NetworkUtils.isNetworkAvailable(getContext()) && SwitcherManager.isToggleSwitch("controlPlay", true);
    }

    @Override
    public void handleCommitStatus(boolean enable) {
        // Goes through enableButton, so the commit button is also made visible whenever its state
        // is set.
        enableButton(R.id.student_dialog_fragment_live_room_test_in_class_commit, enable);
    }

    @Override
    public void showInfo(String message) {
        // Needs both a non-empty message and an attached activity.
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            showToast(message);
        }
    }

    @Override
    public void showCancel(boolean isHide) {
        // true hides the cancel button; false shows it.
        if (isHide) {
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_cancel).gone();
        } else {
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_cancel).visible();
        }
    }

    @Override
    public void showTipsDialog(String message, boolean isReAnswer, int point) {
        // Cancel sends the presenter back to the unanswered question at point, except in the
        // re-answer case, and then recomputes the commit button state. Confirm submits with false,
        // unlike the true used by timeout and close().
        tipsDialog = LiveTestTipsDialog.newInstance(message);
        tipsDialog.setTipsClickListener(new LiveTestTipsDialog.OnTipsClickListener() {
            @Override
            public void onCancelClick() {
                if (presenter != null) {
                    if (!isReAnswer) {
                        presenter.backToUnAnswerQuestion(point);
                    }
                    handleCommitStatus(presenter.getQuestionStatus() == LiveTestDialogPresenter.QuestionStatus.NotSubmitted
                            && presenter.isAnswered());
                }
            }

            @Override
            public void onConfirmClick() {
                if (presenter != null) {
                    presenter.correctAndSubmitAnswer(false);
                }
            }
        });
        tipsDialog.showAllowingStateLoss(getFragmentManager(), "tips", true);
    }

    @Override
    public void showReAnswerDialog() {
        // Cancel reloads the current question through switchQuestionToAnswer with the current
        // index; confirm asks the presenter to redo the test.
        reAnswerDialog = LiveTestTipsDialog.newInstance("你已作答过该题，是否需要重新作答?");
        reAnswerDialog.setTipsClickListener(new LiveTestTipsDialog.OnTipsClickListener() {
            @Override
            public void onCancelClick() {
                if (presenter != null) {
                    presenter.switchQuestionToAnswer(presenter.getCurrentIndex());
                }
            }

            @Override
            public void onConfirmClick() {
                if (presenter != null) {
                    presenter.reDoTest();
                }
            }
        });
        reAnswerDialog.showAllowingStateLoss(getFragmentManager(), "reAnswerDialog", true);
    }

    @Override
    public void showResultDialog(int allCount, int rightCount, int correctRate) {
        // The field is replaced on each call; the counts and rate are passed to the result dialog
        // unchanged.
        resultDialog = LiveTestResultDialog.newInstance(allCount, rightCount, correctRate);
        resultDialog.showAllowingStateLoss(getFragmentManager(), "resultDialog", true);
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void onGetQuestionSuccess() {
        // Success shows the question and options and hides the empty view; failure does the
        // reverse, and the empty view's button retries with loadData.
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_scroll_view).visible();
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_option_container).visible();
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_empty_view).gone();
    }

    @Override
    public void onGetQuestionFail() {
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_scroll_view).gone();
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_option_container).gone();
        $.id(R.id.student_dialog_fragment_live_room_test_in_class_empty_view).visible();
    }

    @Override
    public void dismissWindow() {
        // Audio is stopped before the dismiss, which allows state loss so it can run after the
        // state is saved.
        TestClassAudioUtil.stopAudio();
        dismissAllowingStateLoss();
    }

    /**
     * Public entry for outside callers. It does not dismiss directly but submits with true, like
     * the timeout does, and leaves the rest to the presenter.
     */
    public void close() {
        if (presenter != null) {
            presenter.correctAndSubmitAnswer(true);
        }
    }

    @Override
    public void onClick(View view) {
        // For cancel, audio is stopped first. If dismiss throws, the fragment still closes with
        // state loss allowed and the wrapped exception is reported to the crash reporter.
        if (view.getId() == R.id.student_dialog_fragment_live_room_test_in_class_cancel) {
            //点击退出
            TestClassAudioUtil.stopAudio();
            try {
                dismiss();
            } catch (Exception exception) {
                //捕获异常并上报
                dismissAllowingStateLoss();
                CrashReport.postCatchedException(new HKCustomException(exception));
            }
        } else if (view.getId() == R.id.student_dialog_fragment_live_room_test_in_class_switch_pre) {
            //上一题
            if (presenter != null) {
                // The navigation and commit branches each stop audio after the presenter call, so
                // a clip from the old question does not keep playing.
                presenter.onPreQuestionClick();

            }
            TestClassAudioUtil.stopAudio();
        } else if (view.getId() == R.id.student_dialog_fragment_live_room_test_in_class_switch_next) {
            if (presenter != null) {
                presenter.onNextQuestionClick();
            }
            TestClassAudioUtil.stopAudio();
        } else if (view.getId() == R.id.student_dialog_fragment_live_room_test_in_class_commit) {
            //提交
            if (presenter != null) {
                presenter.onCommitQuestionClick();
            }
            TestClassAudioUtil.stopAudio();
        } else if (view.getId() == R.id.student_dialog_fragment_live_room_test_in_class_empty_button) {
            if (presenter != null) {
                // Retries loading after a failure shown by the empty view.
                presenter.loadData();
            }

        } else if (view.getId() == R.id.student_dialog_fragment_live_room_test_location_analyzing) {//位置分析点击
            // Scrolls to the top recorded for the analysis title in setAnalysis.
            $.id(R.id.student_dialog_fragment_live_room_test_in_class_scroll_view).view(NestedScrollView.class).smoothScrollTo(0, mAnalysisTitleHeight);
        } else if (view.getId() == R.id.test_location_analysis_guide_bg_fl || view.getId() == R.id.student_dialog_fragment_live_room_test_in_class_base) {//关闭引导浮层
            // Reached from the guide background or from the base container, whose listener
            // locationAnalysis adds. Both guide parts are hidden, and only if they are not already
            // GONE.
            View testLocationAnalysisBgFl = $.id(R.id.test_location_analysis_guide_bg_fl).view(View.class);
            if (testLocationAnalysisBgFl.getVisibility() != View.GONE) {
                testLocationAnalysisBgFl.setVisibility(View.GONE);
            }
            View testLocationAnalysisTipsRl = $.id(R.id.test_location_analysis_guide_tips_rl).view(View.class);
            if (testLocationAnalysisTipsRl.getVisibility() != View.GONE) {
                testLocationAnalysisTipsRl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams attributes) {
        // Full-screen window with no dim behind it, using a scale animation.
        attributes.windowAnimations = R.style.DialogFragmentAnimScale;
        attributes.dimAmount = 0.0f;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touching outside cancels, but because the window matches the parent there is almost no
        // outside area.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //点击外部可消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_NOT_FOCUSABLE keeps this window from taking key input focus.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key so it does not close the quiz; all other keys go through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {//监听到导航栏返回键,do nothing
                    return true;
                }
                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Copies the activity's system UI visibility flags so the dialog keeps the same
            // fullscreen or immersive state as the screen behind it.
            dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }
        // Forwards the show event to whatever listener is in the field when the dialog appears.
        dialog.setOnShowListener(dialogInterface -> {
            if (mOnShowListener != null) {
                mOnShowListener.onShow(dialogInterface);
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The fragment owns the presenter, so destroying the fragment also tears it down.
            presenter.destroy();
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers every path that dismisses the dialog, including outside touches, so audio never
        // outlives the dialog.
        TestClassAudioUtil.stopAudio();
    }

    @Override
    public void setQuestionAndOption(List<QuestionItem> questions, List<QuestionOptionModel> questionOptions, List<LiveTestModel.Item> answers) {
        // Options are shown and filled by setQuestion before setSelection configures the option
        // layout for the current question's answers.
        showOptionOrAnswer(true);
        setQuestion(questions, questionOptions);
        setSelection(answers);
    }

    @Override
    public void setQuestionAndAnswer(List<QuestionItem> questions, List<QuestionOptionModel> questionOptions, List<QuestionItem> analysis, String stringAnswer, String studentStringAnswer) {
        // Review mode: the answer panel replaces the option picker, and the correct answer, the
        // student's answer and the analysis are filled after the question.
        showOptionOrAnswer(false);
        setQuestion(questions, questionOptions);
        setAnswer(stringAnswer, studentStringAnswer);
        setAnalysis(analysis);
    }

    @Override
    public void onOptionClick() {
        if (presenter != null) {
            // The presenter decides, after each option tap, whether the question counts as
            // answered; it can respond through handleCommitStatus.
            presenter.checkIsAnswerQuestion();
        }
    }

    @Override
    public Context getTestContext() {
        // Returns null while the fragment is detached.
        return getContext();
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.mOnShowListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops audio whenever the fragment stops, for example when the app goes to the
        // background.
        TestClassAudioUtil.stopAudio();
    }

    @Override
    public String getLoggerId() {
        // Passed as the last argument of event calls. It returns null here, and subclasses may
        // override it.
        return null;
    }

    /**
     * 子类复写此方法 返回语音播放事件id
     */
    @Override
    public String getAudioEventId() {
        return null;
    }

    /**
     * 子类复写此方法 返回图片查看事件id
     */
    @Override
    public String getImageEventId() {
        return null;
    }

    @Override
    public IVideoInfoParams getVideoInfoParams() {
        // Getter and setter pair around the stored video info parameters.
        return mVideoInfoParams;
    }

    @Override
    public void setVideoInfoParams(IVideoInfoParams params) {
        this.mVideoInfoParams = params;
    }

}
