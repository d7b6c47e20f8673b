/*
 * Shows a section comment screen that collects an overall score, label chips and text. When the
 * "flag" extra is true (isMoreComment), it also collects separate lecturer and tutor star ratings.
 * It reuses SectionCommentActivity.Mode and SectionCommentPresenter, picks create or watch mode
 * from the "index" extra, and requests teacher info in both modes. Each rating listener sets a bit
 * in mSubmitAllDone, and checkCanSubmit enables submit only when the bits required for the current
 * flag are present. In watch mode the saved comment, teachers and labels go to
 * CommentScorePreviewView. Back presses go through dealBackClick.
 */
package com.hk.brivonix.study.ui.comment.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.brivonix.study.model.Teachers;
import com.hk.brivonix.study.ui.comment.view.CommentScoreEditView;
import com.hk.brivonix.study.ui.comment.view.CommentScorePreviewView;
import com.hk.brivonix.study.ui.comment.view.CommentTeacherScoreView;
import com.hk.brivonix.study.ui.course.mvp.SectionCommentContract;
import com.hk.brivonix.study.ui.course.mvp.SectionCommentPresenter;
import com.hk.brivonix.study.util.DialogUtils;
import com.hk.brivonix.study.util.DoubleClickUtils;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

@Route(path = "/student/section/commentV1")
public class SectionCommentV1Activity extends StudentBaseActivity implements SectionCommentContract.View {
    //上一个页面传递过来的"班课名称"
    private String mClazzLessonName;
    /**
     * Kept so that refreshWatch can pass it to the preview view together with the comment data.
     */
    private Teachers mTeacherInfo;
    private SectionCommentActivity.Mode mMode;
    private SectionCommentPresenter mPresenter;
    //已完成的提交事件Flag
    private int mSubmitAllDone=0x0;
    private CommentScorePreviewView mCommentPreView;
    private CommentTeacherScoreView mTeacherScoreView;
    /**
     * Comes from the "flag" extra, which defaults to false. It decides whether the lecturer and
     * tutor ratings and the comment tip are required and shown.
     */
    private boolean isMoreComment = false;

    private void createInitView(){
        setClazzLessonName(mClazzLessonName);
        final CommentScoreEditView commentScoreEditView=viewQuery.id(R.id.student_layout_section_comment_create_v1_score_edit).view(CommentScoreEditView.class);
        commentScoreEditView.setScoreEventId("22607046");
        commentScoreEditView.setLabelEventId("22607342");
        commentScoreEditView.setLabelLoggerId(mPresenter.getLabelLoggerId());
        // Only a positive overall score sets its bit. A callback with 0 re-runs checkCanSubmit,
        // but the result does not change.
        commentScoreEditView.setCommentScoreEditListener(score->{
            if (score>0){
                mSubmitAllDone|=FLAG_COMMENT_SCORE;
            }
            checkCanSubmit();

        });
        //提交评论按钮
        viewQuery.id(R.id.student_layout_section_comment_create_v1_submit).enable(false);
        viewQuery.id(R.id.student_layout_section_comment_create_v1_submit).clicked(
                new BaseClickListener("4710474168428544", submitView->{
                    if (!DoubleClickUtils.canClick()){
                        return null;
                    }
                    // Reads every input at tap time: the overall score, the per-teacher dimension
                    // list from mTeacherScoreView, and the text.
                    final int score=viewQuery.id(R.id.student_layout_section_comment_create_v1_score_edit).view(CommentScoreEditView.class).getScore();
                    // mTeacherScoreView is assigned in initData before createInitView runs, so it
                    // is set whenever this form exists.
                    final List<MyCommentResult.CommentLesson> commentLessons=mTeacherScoreView.getDimensionList();
                    final String content=viewQuery.id(R.id.student_layout_section_comment_create_v1_content).view(EditText.class).getText().toString();
                    mPresenter.submit(score,commentLessons,content,null);
                    return null;
                })
        );
        //动态显示评论数量
        viewQuery.id(R.id.student_layout_section_comment_create_v1_content_length).text(getString(R.string.resource_library_number_count,0,mPresenter.getCommentContentMaxLength()));
        viewQuery.id(R.id.student_layout_section_comment_create_v1_content).view(EditText.class).setFilters(new InputFilter[]{new InputFilter.LengthFilter(mPresenter.getCommentContentMaxLength())});
        viewQuery.id(R.id.student_layout_section_comment_create_v1_content).view(EditText.class).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null){
                    final int count=s.length();
                    viewQuery.id(R.id.student_layout_section_comment_create_v1_content_length)
                            .text(getString(R.string.resource_library_number_count,count,mPresenter.getCommentContentMaxLength()));
                }
            }
        });

        // The first pick on either teacher star bar sets that bar's bit. Later picks leave the bit
        // as it is, but are still logged with their score.
        viewQuery.id(R.id.student_view_comment_score_edit_lecturer_star)
                .view(ProperRatingBar.class)
                .setListener(ratingBar -> {
                    mSubmitAllDone|=FLAG_LECTURE_SCORE;
                    checkCanSubmit();
                    HubbleStatisticsSDK.onEventV2(SectionCommentV1Activity.this,"2","56492689",null,String.valueOf(ratingBar.getRating()));
                });

        viewQuery.id(R.id.student_view_comment_score_edit_tutor_star)
                .view(ProperRatingBar.class)
                .setListener(ratingBar -> {
                    mSubmitAllDone|=FLAG_TUTOR_SCORE;
                    checkCanSubmit();
                    HubbleStatisticsSDK.onEventV2(SectionCommentV1Activity.this,"2","56492672",null,String.valueOf(ratingBar.getRating()));
                });


    }

    /**
     * The bits are 1 for the overall score, 2 for the lecturer and 4 for the tutor, so all three
     * together make 7.
     */
    private static final int FLAG_COMMENT_SCORE=0x01;
    private static final int FLAG_TUTOR_SCORE=0x04;
    private static final int FLAG_LECTURE_SCORE=0x02;

    /**
     * With isMoreComment, all three bits must be present (7). Rating the overall score and then
     * the lecturer gives 3, which keeps submit disabled until the tutor rating adds 4. Without the
     * flag, the value must equal exactly 1.
     */
    private void checkCanSubmit(){
        if (isMoreComment){
            if (mSubmitAllDone==(FLAG_COMMENT_SCORE|FLAG_TUTOR_SCORE|FLAG_LECTURE_SCORE)){
                viewQuery.id(R.id.student_layout_section_comment_create_v1_submit).enable(true);
            } else {
                viewQuery.id(R.id.student_layout_section_comment_create_v1_submit).enable(false);
            }
        } else {
            if (mSubmitAllDone==FLAG_COMMENT_SCORE){
                viewQuery.id(R.id.student_layout_section_comment_create_v1_submit).enable(true);
            } else {
                viewQuery.id(R.id.student_layout_section_comment_create_v1_submit).enable(false);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_section_comment_v1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String number=getIntent().getStringExtra("number");
        String index=getIntent().getStringExtra("index");
        String clazzNumber=getIntent().getStringExtra("clazzNumber");
        // The class lesson name from the previous page. Create mode shows it at the top, and both
        // modes pass it to the preview view.
        mClazzLessonName=getIntent().getStringExtra("name");
        
        boolean tmpIsMT=getIntent().getBooleanExtra("flag",false);
        isMoreComment = tmpIsMT;
        // setTeacherInfo branches on mMode and uses mTeacherScoreView or mCommentPreView, which
        // are assigned in the branches below.
        mPresenter=new SectionCommentPresenter(this,number,index);
        //获取老师 助教信息
        mPresenter.requestTeachersInfo(clazzNumber,number);


        //条件判定
        if (TextUtils.isEmpty(index)){
            mMode=SectionCommentActivity.Mode.create;
            viewQuery.id(R.id.student_activity_section_comment_v1_create_stub).view(ViewStub.class).inflate();
            // Looked up only after the create stub is inflated, because the view lives inside that
            // layout.
            mTeacherScoreView = viewQuery.id(R.id.student_layout_section_comment_teacher_score).view(CommentTeacherScoreView.class);
            mPresenter.requestLabels();
            // The tip is requested only when teacher ratings are collected. Otherwise the tip and
            // the teacher rating section are hidden straight away.
            if (isMoreComment) {
                mPresenter.requestCommentTip();
            } else {
                hideCommentScoreTip();
                hideTeacherComment();
            }
            createInitView();
        } else {
            mMode=SectionCommentActivity.Mode.watch;
            viewQuery.id(R.id.student_activity_section_comment_v1_watch_stub).view(ViewStub.class).inflate();
            // Watch-mode callbacks such as bindLabels, setTeacherInfo and refreshWatch all draw
            // through this view.
            mCommentPreView=viewQuery.id(R.id.student_layout_section_comment_watch_v1_score_preview).view(CommentScorePreviewView.class);
            mPresenter.requestInfo();
        }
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
        // This screen reports success with a toast rather than a layout.
        ToastUtils.showShortToast(getApplicationContext(),R.string.text_comment_success);
    }


    @Override
    public Context getMyContext() {
        return this;
    }


    @Override
    public void changeToWatch() {
        mMode= SectionCommentActivity.Mode.watch;
        viewQuery.id(R.id.student_layout_section_comment_create_v1_root).gone();
        viewQuery.id(R.id.student_activity_section_comment_v1_watch_stub).view(ViewStub.class).inflate();
        // Reassigned here because the watch callbacks need the preview view once the create form
        // is hidden.
        mCommentPreView=viewQuery.id(R.id.student_layout_section_comment_watch_v1_score_preview).view(CommentScorePreviewView.class);
    }

    @Override
    public void bindLabels(SparseArray<List<SectionCommentLabelModel>> labels) {
        // Labels go to the edit view while creating and to the preview view while watching.
        switch (mMode){
            case create:
                viewQuery.id(R.id.student_layout_section_comment_create_v1_score_edit).view(CommentScoreEditView.class).bindLabels(labels);
                break;
            case watch:
                mCommentPreView.bindLabels(labels);
                break;
        }

    }

    @Override
    public void showCommentScoreTip() {
        // The tip view exists only in the create layout, so nothing happens in watch mode.
        if (mMode== SectionCommentActivity.Mode.create){
            viewQuery.id(R.id.student_layout_section_comment_create_v1_comment_score_tip).visible();
        }
    }

    @Override
    public void hideCommentScoreTip() {
        if (mMode== SectionCommentActivity.Mode.create){
            viewQuery.id(R.id.student_layout_section_comment_create_v1_comment_score_tip).gone();
        }
    }

    @Override
    public void setTeacherInfo(Teachers teacher) {
        this.mTeacherInfo = teacher;
        // In create mode the names are written into the form. In watch mode they go to the preview
        // view with the lesson name, and again as teacher info when teacher ratings apply.
        if (mMode== SectionCommentActivity.Mode.create){
            setTeacherInfoInCreateMode(teacher);
        } else if (mMode== SectionCommentActivity.Mode.watch){
            mCommentPreView.setClazzLessonInfo(mClazzLessonName,teacher);
        }
        
        if (mMode == SectionCommentActivity.Mode.watch && isMoreComment) {
            mCommentPreView.setTeachersInfo(teacher);
        }
    }


    /**
     * 创建模式下设置老师信息
     */
    private void setTeacherInfoInCreateMode(Teachers teacher){
        // A null or empty nickname leaves the local empty, which hides that teacher's line instead
        // of showing a label with no name.
        String lectureNick="";
        String tutorNick="";
        if (!TextUtils.isEmpty(teacher.masterTeacherNick)){
            lectureNick=teacher.masterTeacherNick;
        }
        if (!TextUtils.isEmpty(teacher.assistantTeacherNick)){
            tutorNick=teacher.assistantTeacherNick;
        }
        if (lectureNick.length()==0){
            viewQuery.id(R.id.student_layout_section_comment_create_v1_main_lecturer).gone();
        } else {
            viewQuery.id(R.id.student_layout_section_comment_create_v1_main_lecturer).text(getString(R.string.section_comment_lecturer_label,lectureNick));
        }
        if (tutorNick.length()==0){
            viewQuery.id(R.id.student_layout_section_comment_create_v1_tutor).gone();
        } else {
            viewQuery.id(R.id.student_layout_section_comment_create_v1_tutor).text(getString(R.string.section_comment_tutor_label,tutorNick));
        }

        // The teacher rating section is shown, and given the teachers, only for multi-teacher
        // comments.
        if (!isMoreComment) {
            hideTeacherComment();//默认隐藏老师和助教点评
        } else {
            showTeacherComment();
            mTeacherScoreView.setTeacherInfo(teacher);
        }

    }



    @Override
    public void showTeacherComment() {
        // Guarded by both the mode and the flag, so the teacher section never appears in watch
        // mode or without the flag.
        if (mMode== SectionCommentActivity.Mode.create && isMoreComment){
            mTeacherScoreView.showTeacherComment();
        }
    }

    @Override
    public void hideTeacherComment() {
        if (mMode== SectionCommentActivity.Mode.create){
            mTeacherScoreView.hideTeacherComment();
        }
    }

    @Override
    public void refreshWatch(MyCommentResult.Comment comment, List<MyCommentResult.CommentLesson> scores, List<MyCommentResult.Comment> comments) {
        // Passes the stored teacher info and the lesson name along with the saved comment, its
        // scores and its comments.
        mCommentPreView.bindData(mClazzLessonName,mTeacherInfo,comment,scores,comments);
    }




    /**
     * 设置评论提示
     */
    @Override
    public void setCommentTip(String tip) {
        // Shows the tip first, then renders the tip string as HTML through Html.fromHtml.
        showCommentScoreTip();
        viewQuery.id(R.id.student_layout_section_comment_create_v1_comment_score_tip).text(Html.fromHtml(tip));
    }

    /**
     * 设置班课名称
     */
    private void setClazzLessonName(String clazzLessonName){
        // A null or empty lesson name is shown as an empty string.
        viewQuery.id(R.id.student_layout_section_comment_create_v1_clazz_name).text(TextUtils.isEmpty(clazzLessonName)?"":clazzLessonName);
    }


    @Override
    protected void setupContent(ViewQuery viewQuery) {
        // The title bar's back button goes through the same dealBackClick path as the hardware
        // back key.
        setTitleLeftClickListener(v -> dealBackClick());
        setTitleResource(R.string.activity_title_section_comment);
        setAppBarNoElevation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter!=null){
            mPresenter.destroy();
            mPresenter=null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dealBackClick();
            // Returning true consumes the back key, so the default finish does not run and
            // dealBackClick decides instead.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page event on every resume, not only on the first start.
        HubbleStatisticsSDK.onEventV2(this, "4", "4710469879687168", null);
        
    }

    private void dealBackClick() {
        // The confirmation dialog appears only while creating a multi-teacher comment. Its confirm
        // button dismisses it and finishes the activity, and its cancel button only dismisses it.
        // In every other case back finishes at once.
        if (mMode == SectionCommentActivity.Mode.create && isMoreComment) {
            DialogUtils dialogUtils = new DialogUtils(SectionCommentV1Activity.this, R.style.MyTheme_Dialog);
            dialogUtils.show();
            HubbleStatisticsSDK.onEventV2(this, "4", "4674722786863104", null);
            dialogUtils.initCustemView(getString(R.string.resource_library_reminder), getString(R.string.quit_comment_tip), null, null, getString(R.string.quit_comment_ok), new BaseClickListener("4674729651496960", view -> {
                dialogUtils.dismiss();
                finish();
                return null;
            }), getString(R.string.quit_comment_cancel), new BaseClickListener("4674733246998528", view -> {
                dialogUtils.dismiss();
                return null;
            }));
        } else {
            finish();
        }
    }
}
