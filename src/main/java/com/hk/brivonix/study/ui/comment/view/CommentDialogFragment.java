/*
 * Shows a fixed-size lesson comment dialog where the user gives an overall score, lecturer and
 * tutor stars and optional text, then submits them through an OpenRoomCommentPresenter. setData
 * must run after the view is built: it creates the presenter, hands over any labels and logger id
 * that arrived earlier, and wires up the edit form in createInitView. Each rating sets one bit in
 * mSubmitAllDone, and checkCanSubmit turns on the submit button once the bits required for the
 * current mode are set. After a successful submit the presenter calls changeToWatch, which swaps
 * the form for a read-only preview that refreshWatch fills. Show, dismiss, close, commit and star
 * events go to the optional IOptionCallback and to the statistics SDK.
 */
package com.hk.brivonix.study.ui.comment.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.interfaces.CommentDialogInterface;
import com.hk.brivonix.study.interfaces.IStatistics;
import com.hk.brivonix.study.interfaces.OnSubmitListener;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.brivonix.study.model.Teachers;
import com.hk.brivonix.study.ui.comment.activity.SectionCommentActivity;
import com.hk.brivonix.study.ui.comment.mvp.OpenRoomCommentContract;
import com.hk.brivonix.study.ui.comment.mvp.OpenRoomCommentPresenter;
import com.hk.brivonix.study.util.DoubleClickUtils;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.module.live.ICommonDataCallback;
import com.hk.zenvenix.common.module.live.IOptionCallback;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import io.techery.properratingbar.ProperRatingBar;

import java.util.HashMap;
import java.util.List;

public class CommentDialogFragment extends BaseDialogFragment implements OpenRoomCommentContract.View, CommentDialogInterface, IStatistics<HashMap<String, String>> {

    public static final String TAG = "RoomCommentDialogFragment";
    private OpenRoomCommentPresenter mPresenter;
    private ViewQuery viewQuery;
    private BaseClickListener mCloseClickListener;
    private IOptionCallback mOptionCallback;

    private String mClazzNumber;
    private String mLessonId;
    private Teachers mTeacherInfo;
    private CommentTeacherScoreView mTeacherScoreView;
    private SectionCommentActivity.Mode mMode;
    private LoadingDialog mProgressDialog;

    /**
     * Bit mask of finished ratings: 1 for the overall score, 2 for the lecturer stars, 4 for the
     * tutor stars. Bits are only ever set, never cleared, so a rating counts once given.
     */
    private int mSubmitAllDone = 0;

    /**
     * When true, the lecturer and tutor stars are also required, and teacher info and a comment
     * tip are requested.
     */
    private boolean isMoreComment = false;
    private String mLabelLoggerId;    // 暂存loggerId value
    private SparseArray<List<SectionCommentLabelModel>> mLabels;    // 暂存已经拉下来的课程分类标签数据

    private String mTutorEventId;
    private String mLecturerEventId;
    private String mTutorStarEventId;
    private String mLecturerStarEventId;

    private ICommonDataCallback mCommonDataCallback;

    private OnSubmitListener mOnSubmitListener;

    /**
     * Statistics parameters supplied through createStatistics and attached to the show and
     * submit-click events.
     */
    private HashMap<String, String> mStatisticsMap;

    public static CommentDialogFragment newInstance() {
        CommentDialogFragment fragment = new CommentDialogFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_room_comment;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        // Builds the close button and the edit form when the content view is created. The edit
        // stub is inflated here, so the teacher score view and the edit ids used later exist only
        // after this runs.
        contentBackgroundColor(Color.TRANSPARENT);
        hideTitleBar();
        viewQuery = ViewQuery.with(contentView);
        // The close listener is kept across view recreation so only one instance is ever built.
        if (mCloseClickListener == null) {
            mCloseClickListener = new BaseClickListener("4674709263116288", new OnClickListener() {
                @Override
                public String onClick(View view) {
                    dismissAllowingStateLoss();
                    if (mOptionCallback != null) {
                        mOptionCallback.onCloseBtnClick();
                    }
                    return null;
                }
            });
        }
        viewQuery.id(R.id.student_dialog_fragment_room_comment_close).clicked(mCloseClickListener);

        viewQuery.id(R.id.student_dialog_fragment_room_comment_edit_stub).view(ViewStub.class).inflate();
        mTeacherScoreView = viewQuery.id(R.id.student_layout_section_comment_teacher_score).view(CommentTeacherScoreView.class);

        HubbleStatisticsSDK.onEventV2(this, "4", "4674439189194752", null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOptionCallback != null) {
            mOptionCallback.onDismiss(dialog);
        }
    }

    public void setOptionCallback(IOptionCallback callback) {
        mOptionCallback = callback;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // 禁用返回键
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mOptionCallback != null) {
                    mOptionCallback.onShow();
                }
            }
        });
        return dialog;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        // The dialog is 400dp wide and as tall as the screen minus 38dp at the top and the bottom.
        // For example, a 1080px-tall screen at density 2 gives 1080 - 76 * 2 = 928px.
        int height = ScreenUtil.getScreenHeight(getContext());
        layoutParams.windowAnimations = R.style.DialogFragmentAnimScale;
        layoutParams.width = DpPx.dip2px(getContext(), 400);
        layoutParams.height = height - DpPx.dip2px(getContext(), 38) * 2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the child views so the content view holds none of them once the view is destroyed.
        if (contentView != null) {
            ((ViewGroup) contentView).removeAllViews();
        }
    }

    @Override
    public void setTutorStarEventId(String tutorStarEventId) {
        mTutorStarEventId = tutorStarEventId;
    }

    @Override
    public void setLecturerStarEventId(String lecturerStarEventId) {
        mLecturerStarEventId = lecturerStarEventId;
    }

    @Override
    public void setLabels(SparseArray<List<SectionCommentLabelModel>> labels) {
        if (mPresenter != null) {
            mPresenter.setLabels(labels);
        } else {
            mLabels = labels;
        }
    }

    @Override
    public void setLabelLoggerId(String labelLoggerId) {
        if (mPresenter != null) {
            mPresenter.setLabelLoggerId(labelLoggerId);
        } else {
            mLabelLoggerId = labelLoggerId;
        }
    }

    @Override
    public void setTeacherInfo(Teachers teacherInfo) {
        mTeacherInfo = teacherInfo;
        mTeacherScoreView.setTeacherInfo(mTeacherInfo);
    }

    @Override
    public void showCommentScoreTip() {
        viewQuery.id(R.id.student_layout_section_comment_create_v1_comment_score_tip).visible();
    }

    @Override
    public void hideCommentScoreTip() {
        viewQuery.id(R.id.student_layout_section_comment_create_v1_comment_score_tip).gone();
    }

    @Override
    public void setCommentTip(String tip) {
        showCommentScoreTip();

        viewQuery.id(R.id.student_layout_section_comment_create_v1_comment_score_tip)
                .text(Html.fromHtml(tip));
    }

    @Override
    public void showTeacherComment() {
        mTeacherScoreView.showTeacherComment();
    }

    @Override
    public void hideTeacherComment() {
        mTeacherScoreView.hideTeacherComment();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showSuccessTip() {
        ToastUtils.showShortToast(getMyContext(), R.string.text_comment_success);
    }

    @Override
    public Context getMyContext() {
        return getContext();
    }

    @Override
    public void changeToWatch() {
        mMode = SectionCommentActivity.Mode.watch;
        viewQuery.id(R.id.student_layout_room_comment_edit_root).gone();
        viewQuery.id(R.id.student_dialog_fragment_room_comment_preview_stub).view(ViewStub.class).inflate();
        // 预览模式，不显示课信息
        viewQuery.id(R.id.student_layout_room_comment_preview_info).view(CommentScorePreviewView.class)
                .hideLessonInfo();

        if (mOnSubmitListener != null) {
            mOnSubmitListener.onSuccess();
        }
    }

    @Override
    public void refreshWatch(MyCommentResult.Comment reason, List<MyCommentResult.CommentLesson> dimensions, List<MyCommentResult.Comment> tutorState) {
        viewQuery.id(R.id.student_layout_room_comment_preview_info).view(CommentScorePreviewView.class).bindData(null, mTeacherInfo, reason, dimensions, tutorState);
    }

    @Override
    public void bindLabels(SparseArray<List<SectionCommentLabelModel>> labels) {
        switch (mMode) {
            case create:
                viewQuery.id(R.id.student_layout_room_comment_edit_score).view(CommentScoreEditView.class).bindLabels(labels);
                break;
            case watch:
                viewQuery.id(R.id.student_layout_room_comment_preview_info).view(CommentScorePreviewView.class).bindLabels(labels);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the lesson data and, unless the lesson id is empty, enters create mode and builds the
     * form. With an empty id it returns early, so no presenter is made and the buffered labels and
     * logger id stay in this fragment.
     */
    public void setData(boolean isMoreComment, String clazzNumber, String lessonId) {
        this.isMoreComment = isMoreComment;
        mClazzNumber = clazzNumber;
        mLessonId = lessonId;

        if (TextUtils.isEmpty(mLessonId)) {
            return;
        }
        mMode = SectionCommentActivity.Mode.create;
        if (mPresenter == null) {
            mPresenter = new OpenRoomCommentPresenter(this, mLessonId);
        }
        // Buffered values are handed to the presenter and then cleared, so later setters go to the
        // presenter directly.
        if (!TextUtils.isEmpty(mLabelLoggerId)) {
            mPresenter.setLabelLoggerId(mLabelLoggerId);
            mLabelLoggerId = null;
        }
        if (mLabels != null) {
            mPresenter.setLabels(mLabels);
            mLabels = null;
        }
        createInitView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void createInitView() {
        bindLabels(mPresenter.getLabels());
        // Only the multi-rating form needs the teacher list and the comment tip from the server.
        if (isMoreComment) {
            mPresenter.requestTeachersInfo(mClazzNumber, mLessonId);
            mPresenter.requestCommentTip();
        }
        CommentScoreEditView scoreEditView = viewQuery.id(R.id.student_layout_room_comment_edit_score).view(CommentScoreEditView.class);
        scoreEditView.setScoreEventId("30138927");
        scoreEditView.setLabelEventId("22607342");
        scoreEditView.setLabelLoggerId(mPresenter.getLabelLoggerId());
        scoreEditView.setCommentScoreEditListener(new CommentScoreEditView.CommentScoreEditListener() {
            @Override
            public void onScoreChange(int score) {
                // A score of 0 or below does not mark the score as done.
                if (score > 0) {
                    mSubmitAllDone |= 1;
                }
                checkCanSubmit();
            }
        });
        // Submit stays disabled until checkCanSubmit sees the required ratings.
        viewQuery.id(R.id.student_layout_room_comment_edit_submit).enable(false);
        viewQuery.id(R.id.student_layout_room_comment_edit_submit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped, so one press submits only once.
                if (!DoubleClickUtils.canClick()) {
                    return;
                }
                HubbleUtil.onClickEvent(BaseApplication.getInstance(),"4674737378977792",mStatisticsMap);
                // The submission reads the current score, the teacher dimension ratings and the
                // typed text at the moment of the tap.
                int score = viewQuery.id(R.id.student_layout_room_comment_edit_score).view(CommentScoreEditView.class).getScore();
                List<MyCommentResult.CommentLesson> dimensionList = viewQuery.id(R.id.student_layout_section_comment_teacher_score).view(CommentTeacherScoreView.class).getDimensionList();
                String content = viewQuery.id(R.id.student_layout_room_comment_edit_content).view(EditText.class).getText().toString();
                mPresenter.submit(score, dimensionList, content, mCommonDataCallback);
                if (mOptionCallback != null) {
                    mOptionCallback.onCommitClick();
                }
            }
        });

        // The counter starts at 0 out of the presenter's maximum length. The LengthFilter below
        // stops input at that maximum, and afterTextChanged updates the count on each edit.
        viewQuery.id(R.id.student_layout_room_comment_edit_content_length)
                .text(getContext().getString(R.string.
                                resource_library_number_count, 0,
                        mPresenter.getCommentContentMaxLength()));
        viewQuery.id(R.id.student_layout_room_comment_edit_content).view(EditText.class).
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(mPresenter.getCommentContentMaxLength())});
        viewQuery.id(R.id.student_layout_room_comment_edit_content).view(EditText.class)
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s == null) {
                            return;
                        }
                        int len = s.length();
                        viewQuery.id(R.id.student_layout_room_comment_edit_content_length)
                                .text(getContext().getString(
                                        R.string.resource_library_number_count,
                                        len, mPresenter.getCommentContentMaxLength()));

                    }
                });
        viewQuery.id(R.id.student_layout_room_comment_edit_content).view().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can scroll, the parent is asked not to intercept touches so the
                // drag scrolls the text rather than the enclosing layout; the request is dropped
                // on ACTION_UP. Returning false lets the EditText still handle the touch itself.
                if (canVerticalScroll((EditText) v)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // Any change to the lecturer stars sets bit 2 and reports the new rating.
        viewQuery.id(R.id.student_view_comment_score_edit_lecturer_star).view(ProperRatingBar.class).setListener(ratingBar -> {
            mSubmitAllDone |= 2;
            checkCanSubmit();
            HubbleStatisticsSDK.onEventV2(BaseApplication.getInstance(), "2", mLecturerStarEventId, null, String.valueOf(ratingBar.getRating()));
            if (mOptionCallback != null) {
                mOptionCallback.onLecturerStarClick(ratingBar.getRating());
            }
        });

        // Any change to the tutor stars sets bit 4 and reports the new rating.
        viewQuery.id(R.id.student_view_comment_score_edit_tutor_star).view(ProperRatingBar.class).setListener(ratingBar -> {
            mSubmitAllDone |= 4;
            checkCanSubmit();
            HubbleStatisticsSDK.onEventV2(BaseApplication.getInstance(), "2", mTutorStarEventId, null, String.valueOf(ratingBar.getRating()));
            if (mOptionCallback != null) {
                mOptionCallback.onTutorStarClick(ratingBar.getRating());
            }
        });
    }

    /**
     * Returns true when the text is taller than the visible area and some scrolling room is left.
     * For example, 500px of text in a 300px area gives a difference of 200, so scrollY 0 returns
     * true because 0 < 199. With 300px of text in a 500px area the difference is -200, and scrollY
     * 0 returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void checkCanSubmit() {
        // The multi-rating form needs all three bits (1 + 2 + 4 = 7); the single form needs the
        // mask to be exactly 1, the overall score alone.
        if (isMoreComment) {
            viewQuery.id(R.id.student_layout_room_comment_edit_submit).enable(mSubmitAllDone == 7);
        } else {
            viewQuery.id(R.id.student_layout_room_comment_edit_submit).enable(mSubmitAllDone == 1);
        }
    }

    public void setCommonDataCallback(ICommonDataCallback callback) {
        mCommonDataCallback = callback;
    }

    public void showProgressDialog() {
        // A single loading dialog is reused until it is dismissed, and errors while showing it are
        // only logged.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
        }

        try {
            mProgressDialog.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so the next showProgressDialog builds a fresh loading dialog.
            mProgressDialog = null;
        }
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag, boolean canStateLost) {
        super.showAllowingStateLoss(manager, tag, canStateLost);
        // The show event carries mStatisticsMap, so createStatistics has to be called before
        // showing for the parameters to be included.
        HubbleUtil.onShowEvent(BaseApplication.getInstance(),"4675600573163520",mStatisticsMap);

    }

    @Override
    public void createStatistics(HashMap<String, String> introMap) {
        mStatisticsMap = introMap;
    }

    @Override
    public HashMap<String, String> getStatistics() {
        return mStatisticsMap;
    }
}
