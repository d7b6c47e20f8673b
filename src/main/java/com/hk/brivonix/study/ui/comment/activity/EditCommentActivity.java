/*
 * Screen for writing or editing a course comment, with an EditCommentPresenter holding the data
 * and performing the submit. initData builds the presenter either from a serialized Comment under
 * "model" plus a teacher name, or from a non-empty "number". With neither, only a toast is shown
 * and no presenter exists. The presenter calls back into fullData to fill the views and into
 * showLoading, hideLoading and submitFailedDialog around submitting. In the presenter's create
 * mode, leaving with any score, text or images first asks for confirmation.
 */
package com.hk.brivonix.study.ui.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.ui.comment.mvp.EditCommentContract;
import com.hk.brivonix.study.ui.comment.mvp.EditCommentPresenter;
import com.hk.brivonix.study.ui.comment.view.CommentScoreEditView;
import com.hk.brivonix.study.util.DialogUtils;
import com.hk.brivonix.study.util.DoubleClickUtils;
import com.hk.brivonix.study.view.AddImageView;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

@Route(path = "/student/comment/edit")
public class EditCommentActivity extends StudentBaseActivity implements View.OnClickListener, EditCommentContract.View {

    /**
     * Null when the intent carries neither a model nor a non-empty number, which is why the text
     * watcher and exit check it before use.
     */
    private EditCommentPresenter mPresenter;
    private int mContentCountColor;


    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        // The title-bar back arrow goes through exit, the same as the system back key, so both
        // paths get the discard prompt.
        setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        setTitleResource(R.string.activity_title_comment);
        hideTitleBottomLine();
        viewQuery.id(R.id.student_activity_edit_comment_submit).clicked(this);
        // The watcher keeps the character counter in step with the text, and the score listener
        // swaps the content hint to match the chosen stars.
        viewQuery.id(R.id.student_activity_edit_comment_content).view(EditText.class)
                .addTextChangedListener(mContentWatch);
        viewQuery.id(R.id.student_activity_edit_comment_score).view(CommentScoreEditView.class)
                .setCommentScoreEditListener(mCommentScoreEditListener);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_edit_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A present model takes priority, so any "number" extra is ignored when both are supplied.
        MyCommentResult.Comment model = (MyCommentResult.Comment) intent.getSerializableExtra("model");
        if (model != null) {
            String name = intent.getStringExtra("name");
            mPresenter = new EditCommentPresenter(this, model, name);
        } else {
            String number = intent.getStringExtra("number");
            // A missing or empty number only shows a toast; the screen stays open without a
            // presenter.
            if (TextUtils.isEmpty(number)) {
                ToastUtils.showShortToast(this, "Number is null!");
            } else {
                mPresenter = new EditCommentPresenter(this, number);
            }
        }

        if (mPresenter != null) {
            mPresenter.requestData();
        }
    }

    private void exit() {
        // Only the presenter's create mode can prompt; in edit mode, or with no presenter, back
        // finishes at once.
        if (mPresenter != null && mPresenter.isCreate()) {
            int score = viewQuery.id(R.id.student_activity_edit_comment_score).view(CommentScoreEditView.class).getScore();
            String content = viewQuery.id(R.id.student_activity_edit_comment_content).view(EditText.class).getText().toString();
            List<String> upLoadPicUrlList = viewQuery.id(R.id.student_activity_edit_comment_images).view(AddImageView.class).getStorageIds();
            // Any one sign of input triggers the prompt: a score above 0, non-blank text, or at
            // least one image id. Example: score 0, text of three spaces and no images finishes
            // immediately, because whitespace alone does not count.
            if (score > 0 || content.trim().length() > 0 || (upLoadPicUrlList != null && upLoadPicUrlList.size() > 0)) {
                final DialogUtils dialogUtils = new DialogUtils(EditCommentActivity.this, R.style.MyTheme_Dialog);
                dialogUtils.show();
                // The leave action dismisses the dialog and finishes; the continue action only
                // dismisses it, so the draft stays on screen.
                dialogUtils.initCustemView(getString(R.string.resource_library_reminder), getString(R.string.comment_content_clear),
                        null, null,
                        getString(R.string.resource_library_leave),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtils.dismiss();
                                finish();
                            }
                        }, getString(R.string.comment_continue),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtils.dismiss();
                            }
                        });
            } else {
                finish();
            }
        } else {
            finish();
        }

    }


    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void fullData(MyCommentResult.Comment comment) {
        // Existing-comment path: course name, content, score and photos come from the comment; a
        // null comment leaves every view untouched.
        if (comment != null) {
            viewQuery.id(R.id.student_activity_edit_comment_course_name).text(comment.productName);
            // The teacher name is taken from the presenter, not from the comment object.
            viewQuery.id(R.id.student_activity_edit_comment_teacher_name)
                    .text(getString(R.string.comment_teacher) + mPresenter.getTeacherName());
            viewQuery.id(R.id.student_activity_edit_comment_content).text(comment.content);
            viewQuery.id(R.id.student_activity_edit_comment_score)
                    .view(CommentScoreEditView.class).setScore(comment.score);
            viewQuery.id(R.id.student_activity_edit_comment_images).view(AddImageView.class)
                    .setPreviewPhotos(comment.photos);

        }
    }

    @Override
    public void fullData(String courseName, String teacherName) {
        // The counter is initialised for an empty text, before any typing fires the watcher.
        viewQuery.id(R.id.student_activity_edit_comment_course_name).text(courseName);
        viewQuery.id(R.id.student_activity_edit_comment_teacher_name)
                .text(getString(R.string.comment_teacher) + teacherName);
        viewQuery.id(R.id.student_activity_edit_comment_content_count).text(mPresenter.getContentCount(0));
    }


    private TextWatcher mContentWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the trimmed length, so "  abc " shows 3. Submit checks the untrimmed length
            // instead.
            int count = s.toString().trim().length();
            if (mPresenter == null) {
                return;
            }
            viewQuery.id(R.id.student_activity_edit_comment_content_count)
                    .text(mPresenter.getContentCount(count));
        }
    };

    private CommentScoreEditView.CommentScoreEditListener mCommentScoreEditListener = new CommentScoreEditView.CommentScoreEditListener() {
        @Override
        public void onScoreChange(int score) {
            int hint;
            // One star gets the first hint, two or three stars the middle one, and four, five or
            // any other value, including 0, the last one.
            switch (score) {
                case 1:
                    hint = R.string.comment_content_hint_1;
                    break;
                case 2:
                case 3:
                    hint = R.string.comment_content_hint_2_3;
                    break;
                case 4:
                case 5:
                default:
                    hint = R.string.comment_content_hint_4_5;
                    break;
            }
            viewQuery.id(R.id.student_activity_edit_comment_content).view(EditText.class).setHint(hint);

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.student_activity_edit_comment_submit) {
            String content = viewQuery.id(R.id.student_activity_edit_comment_content).view(EditText.class).getText().toString();
            // Raw length including spaces: fifteen spaces pass this check even though the counter
            // would show 0.
            if (content.length() < 15) {
                ToastUtils.showShortToast(this, R.string.comment_insufficienti_content_length);
                return;
            }
            CommentScoreEditView score = viewQuery.id(R.id.student_activity_edit_comment_score).view(CommentScoreEditView.class);
            // A score of 0 means no star has been chosen, the same value exit treats as empty.
            if (score.getScore() == 0) {
                ToastUtils.showShortToast(this, R.string.comment_please_marking);
                return;
            }
            // Only the submit call itself is gated by DoubleClickUtils; the validation toasts
            // above always show.
            if (!DoubleClickUtils.canClick()) {
                return;
            }
            mPresenter.submit(score.getScore(), content, viewQuery.id(R.id.student_activity_edit_comment_images).view(AddImageView.class).getStorageIds());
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
    public Context getContext() {
        return this;
    }

    @Override
    public void submitFailedDialog(int code, String msg) {
        // Code 7003 gets a one-button dialog with the prohibited-content message; any other code
        // shows the given message as a toast.
        if (code == 7003) {
            final DialogUtils dialogUtils = new DialogUtils(EditCommentActivity.this, R.style.MyTheme_Dialog);
            dialogUtils.show();
            dialogUtils.initCustemView(getString(R.string.resource_library_reminder), getString(R.string.comment_content_prohibited), getString(R.string.dialog_fragment_common_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.dismiss();
                        }
                    }, null, null, null, null);
        } else {
            ToastUtils.showShortToast(this, msg);
        }
    }
}
