/*
 * Renders a read-only preview of a submitted lesson comment: the overall score GIF and tip, the
 * student's text, the first teacher reply, lecturer and tutor star ratings with names and avatars,
 * and labels chosen by score. Callers pass data through bindData, which stores the comment, the
 * per-teacher dimensions and the replies in fields and then runs refresh. refresh first fills the
 * class and teacher header through setClazzLessonInfo, and does nothing more when the comment is
 * null. Label data arrives separately through bindLabels and is laid out by the helper against the
 * comment score.
 */
package com.hk.brivonix.study.ui.comment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.brivonix.study.model.Teachers;
import com.hk.brivonix.study.ui.comment.helper.CommentLabelHelper;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewQuery;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CommentScorePreviewView extends FrameLayout {

    /**
     * Wraps this view's inflated hierarchy; every id lookup goes through it, so init must set it
     * before any other method runs.
     */
    private ViewQuery $;

    /**
     * Comment last passed to bindData; when it is null, refresh stops after the header.
     */
    private MyCommentResult.Comment mComment;
    /**
     * Per-teacher rating dimensions; each entry's type selects the lecturer row or the tutor row.
     */
    private List<MyCommentResult.CommentLesson> mCommentLessonExt;
    /**
     * Reply comments; only the first element is ever shown.
     */
    private List<MyCommentResult.Comment> mReplyComments;
    private CommentLabelHelper mLabelHelper;

    public CommentScorePreviewView(@NonNull Context context) {
        this(context, null);
    }

    public CommentScorePreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentScorePreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Cuts a nickname to its first four characters plus "...", so a seven-character name becomes
     * four characters and an ellipsis, while names of four or fewer characters pass through
     * unchanged. The argument must be non-null, and every caller here checks that it is non-empty
     * first.
     */
    private String dealTeacherName(String teacherName) {
        if (teacherName.length() > 4) {
            return teacherName.substring(0, 4) + "...";
        }
        return teacherName;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.study_view_comment_score_preview, this);
        $ = ViewQuery.with(this);
        // The star bars only display scores in this preview, so touches are disabled once here.
        $.id(R.id.student_view_comment_score_edit_lecturer_star).view(ProperRatingBar.class).setClickable(false);
        $.id(R.id.student_view_comment_score_edit_tutor_star).view(ProperRatingBar.class).setClickable(false);
        mLabelHelper = new CommentLabelHelper(getContext(),
                $.id(R.id.student_view_comment_score_preview_label_layout).view(), false, true);
    }

    /**
     * The teachers are not stored in a field, so each caller supplies them; the header is
     * refreshed even when mComment is null.
     */
    private void refresh(String clazzName, Teachers teachers) {
        setClazzLessonInfo(clazzName, teachers);
        if (mComment != null) {
            // Scores are 1-based while the GIF and tip arrays are 0-based: a score of 3 picks
            // index 2, and a score of 0 or less is clamped to index 0, the first entry.
            int scoreIndex = mComment.score - 1;
            if (scoreIndex < 0) {
                scoreIndex = 0;
            }
            //gifIndex
            TypedArray ta = getContext().getResources().obtainTypedArray(R.array.comment_score_gif);
            // Falls back to the score-5 GIF when the typed array has no resource at that index;
            // resId is read before the array is recycled.
            int resId = ta.getResourceId(scoreIndex, R.drawable.study_gif_comment_score_5);
            ta.recycle();

            //美化文本
            String scoreTip = getContext().getResources().getStringArray(R.array.comment_score_tip)[scoreIndex];
            // The whole content block hides only when there is no comment text and no usable first
            // reply (the list is null or empty, or its first element is null).
            if (TextUtils.isEmpty(mComment.content) && (mReplyComments == null || mReplyComments.size() == 0 || mReplyComments.get(0) == null)) {
                $.id(R.id.student_view_comment_score_preview_content_layout).gone();
            } else {
                $.id(R.id.student_view_comment_score_preview_content_layout).visible();
                // The text row and the reply row toggle on their own inside the visible block, so
                // a reply can show without student text and the other way round.
                if (!TextUtils.isEmpty(mComment.content)) {
                    $.id(R.id.student_view_comment_score_preview_content).visible();
                    $.id(R.id.student_view_comment_score_preview_content).text(mComment.content);
                } else {
                    $.id(R.id.student_view_comment_score_preview_content).gone();
                }
                // A first reply that exists but has empty content hides the reply group, while the
                // content block stays visible.
                if (mReplyComments != null && mReplyComments.size() > 0 && mReplyComments.get(0) != null && !TextUtils.isEmpty(mReplyComments.get(0).content)) {
                    $.id(R.id.student_layout_section_comment_score_preview_content_group).visible();
                    MyCommentResult.Comment comment = mReplyComments.get(0);
                    $.id(R.id.student_view_comment_score_preview_teacher_reply_content).text(comment.content);
                    $.id(R.id.student_view_comment_score_preview_teacher_reply_time).text(comment.updateTime);
                    // A statistics event is reported each time a reply is shown, so every refresh
                    // that shows a reply logs it again.
                    HubbleStatisticsSDK.onEventV2(getContext(), "4", "6068826547644416", null);
                } else {
                    $.id(R.id.student_layout_section_comment_score_preview_content_group).gone();
                }
            }

            //美化评分提示文本
            $.id(R.id.student_view_comment_score_preview_score_tip).text(scoreTip);

            //gif
            $.id(R.id.student_view_comment_score_preview_score_gif).view(GifImageView.class).setImageResource(resId);

            // With no dimensions both teacher rows are hidden; with a non-empty list, a row whose
            // type never appears keeps the visibility it had before.
            if (mCommentLessonExt == null || mCommentLessonExt.size() == 0) {
                $.id(R.id.student_layout_section_comment_create_v1_lecturer_group).gone();
                $.id(R.id.student_layout_section_comment_create_v1_tutor_group).gone();
            } else {
                // If the list holds two entries of the same type, the later entry's score is the
                // one left on the star bar.
                for (int i = 0; i < mCommentLessonExt.size(); i++) {
                    MyCommentResult.CommentLesson teacherDimention = mCommentLessonExt.get(i);
                    // These type strings match the ones CommentTeacherScoreView.getDimensionList
                    // produces; entries of any other type are skipped.
                    if ("COMMENT_LESSON_TYPE_LECTURER".equals(teacherDimention.type)) {
                        //补齐老师名单
                        $.id(R.id.student_layout_section_comment_create_v1_lecturer_group).visible();
                        // The row is shown even without a nickname; only filling in the name and
                        // avatar needs one.
                        if (teachers != null && !TextUtils.isEmpty(teachers.masterTeacherNick)) {
                            setTeachersScoreInfo(
                                    R.id.student_layout_section_comment_create_v1_lecturer_group,
                                    R.id.student_layout_section_comment_create_v1_main_lecturer_name,
                                    teachers.masterTeacherNick,
                                    R.id.student_layout_section_comment_create_v1_main_lecturer_avatar,
                                    teachers.masterTeacherAvatar);
                        }

                        $.id(R.id.student_view_comment_score_edit_lecturer_star).view(ProperRatingBar.class).setRating(teacherDimention.score);
                    } else if ("COMMENT_LESSON_TYPE_TURTOR".equals(teacherDimention.type)) {
                        //补齐助教姓名
                        $.id(R.id.student_layout_section_comment_create_v1_tutor_group).visible();
                        if (teachers != null && !TextUtils.isEmpty(teachers.assistantTeacherNick)) {
                            setTeachersScoreInfo(
                                    R.id.student_layout_section_comment_create_v1_tutor_group,
                                    R.id.student_layout_section_comment_create_v1_tutor_name,
                                    teachers.assistantTeacherNick,
                                    R.id.student_layout_section_comment_create_v1_tutor_avatar,
                                    teachers.assistantTeacherAvatar);
                        }
                        $.id(R.id.student_view_comment_score_edit_tutor_star).view(ProperRatingBar.class).setRating(teacherDimention.score);
                    }
                }
            }

            //根据评分动态加载标签
            mLabelHelper.changeLabelsLayout(mComment.score);
        }
    }

    /**
     * Shows one teacher's row and fills in the shortened name and the avatar; the nickname must be
     * non-null for dealTeacherName. The default avatar drawable is shown while the image loads and
     * if loading fails.
     */
    private void setTeachersScoreInfo(@IdRes int teacherLayoutId, @IdRes int teacherNameId, @NonNull String teacherNick, @IdRes int teacherAvatarId, String teacherAvatarUrl){
        $.id(teacherLayoutId).visible();
        // Makes the name, avatar, star and description views of both rows visible, whichever
        // teacher is being filled.
        showTeacherScoreView();
        $.id(teacherNameId).text(dealTeacherName(teacherNick));
        ImageLoader.with(getContext())
                .placeholder(R.drawable.study_ic_my_defaultavatar_n)
                .error(R.drawable.study_ic_my_defaultavatar_n)
                .load(teacherAvatarUrl,
                        $.id(teacherAvatarId).view(ImageView.class));
    }

    private void showTeacherScoreView() {
        $.id(R.id.student_layout_section_comment_create_v1_main_lecturer_name).visible();
        $.id(R.id.student_layout_section_comment_create_v1_main_lecturer_avatar).visible();
        $.id(R.id.student_view_comment_score_edit_lecturer_star).visible();
        $.id(R.id.student_layout_section_comment_create_v1_main_lecturer_desc).visible();

        $.id(R.id.student_layout_section_comment_create_v1_tutor_name).visible();
        $.id(R.id.student_layout_section_comment_create_v1_tutor_avatar).visible();
        $.id(R.id.student_view_comment_score_edit_tutor_star).visible();
        $.id(R.id.student_layout_section_comment_create_v1_tutor_desc).visible();
    }

    /**
     * Replaces all three stored inputs at once, so passing null for a list clears the earlier one,
     * then redraws.
     */
    public void bindData(String clazzName, Teachers teachers, MyCommentResult.Comment comment, List<MyCommentResult.CommentLesson> commentLessonExt, List<MyCommentResult.Comment> replyComments) {
        mComment = comment;
        mCommentLessonExt = commentLessonExt;
        mReplyComments = replyComments;
        refresh(clazzName, teachers);
    }

    /**
     * Skipped only if the helper is absent; init creates it, so it exists after construction.
     */
    public void bindLabels(SparseArray<List<SectionCommentLabelModel>> labels) {
        if (mLabelHelper != null) {
            mLabelHelper.bindLabels(labels);
        }
    }

    public void hideLessonInfo() {
        $.id(R.id.student_layout_section_comment_create_v1_clazz_info).gone();
    }

    /**
     * A null or empty class name clears the text. With null teachers the lecturer and tutor labels
     * keep their current state; otherwise each label is hidden when its nickname is empty, or
     * shown with the nickname formatted into its label string.
     */
    public void setClazzLessonInfo(String name, Teachers teachers) {
        $.id(R.id.student_layout_section_comment_create_v1_clazz_name).text(TextUtils.isEmpty(name)?"":name);
        if(teachers!=null){
            String headNick = TextUtils.isEmpty(teachers.masterTeacherNick)?"":teachers.masterTeacherNick;
            String assistantNick = TextUtils.isEmpty(teachers.assistantTeacherNick)?"":teachers.assistantTeacherNick;
            if (headNick.length()==0) {
                $.id(R.id.student_layout_section_comment_create_v1_main_lecturer).gone();
            } else {
                $.id(R.id.student_layout_section_comment_create_v1_main_lecturer).visible();
                $.id(R.id.student_layout_section_comment_create_v1_main_lecturer).text(String.format(getResources().getString(R.string.section_comment_lecturer_label), headNick));
            }
            if (assistantNick.length()==0) {
                $.id(R.id.student_layout_section_comment_create_v1_tutor).gone();
            } else {
                $.id(R.id.student_layout_section_comment_create_v1_tutor).visible();
                $.id(R.id.student_layout_section_comment_create_v1_tutor).text(String.format(getResources().getString(R.string.section_comment_tutor_label), assistantNick));
            }
        }
    }


    public void setTeachersInfo(Teachers teachers){
        // A null argument becomes a fresh Teachers, so the field reads below never dereference
        // null; each row is filled only when its nickname is non-empty.
        teachers = teachers==null?new Teachers():teachers;

        if (!TextUtils.isEmpty(teachers.masterTeacherNick)) {
            setTeachersScoreInfo(
                    R.id.student_layout_section_comment_create_v1_lecturer_group,
                    R.id.student_layout_section_comment_create_v1_main_lecturer_name,
                    teachers.masterTeacherNick,
                    R.id.student_layout_section_comment_create_v1_main_lecturer_avatar,
                    teachers.masterTeacherAvatar);
        }

        if (!TextUtils.isEmpty(teachers.assistantTeacherNick)) {
            //补齐助教姓名
            setTeachersScoreInfo(
                    R.id.student_layout_section_comment_create_v1_tutor_group,
                    R.id.student_layout_section_comment_create_v1_tutor_name,
                    teachers.assistantTeacherNick,
                    R.id.student_layout_section_comment_create_v1_tutor_avatar,
                    teachers.assistantTeacherAvatar);
        }
    }
}
