/*
 * Provides editable lecturer and tutor star ratings with each teacher's name and avatar, and turns
 * the chosen stars into comment dimensions. init reads the scoreClickable attribute (true by
 * default), inflates the layout and applies the flag to both star bars; setScoreClickable changes
 * it later. Callers fill in the teachers through setTeacherInfo or the per-teacher setters, show
 * or hide the two rows, and read results through getDimensionList or the score getters. The
 * dimension type strings match the ones CommentScorePreviewView reads.
 */
package com.hk.brivonix.study.ui.comment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.model.Teachers;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewQuery;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;

public class CommentTeacherScoreView extends FrameLayout {

    private ViewQuery $;
    /**
     * Whether the two star bars accept touches; checkScoreClickable applies it to both.
     */
    private boolean mScoreClickable;

    public CommentTeacherScoreView(@NonNull Context context) {
        this(context, null);
    }

    public CommentTeacherScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentTeacherScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void checkScoreClickable() {
        $.id(R.id.student_view_comment_score_edit_lecturer_star).view(ProperRatingBar.class).setClickable(mScoreClickable);
        $.id(R.id.student_view_comment_score_edit_tutor_star).view(ProperRatingBar.class).setClickable(mScoreClickable);
    }

    /**
     * A zero rating means unrated and yields null, so the caller drops that dimension.
     */
    private MyCommentResult.CommentLesson createDimension(String type, int score) {
        if (score == 0) {
            return null;
        } else {
            MyCommentResult.CommentLesson teacherDimention = new MyCommentResult.CommentLesson();
            teacherDimention.type = type;
            teacherDimention.score = score;
            return teacherDimention;
        }
    }

    /**
     * Cuts a nickname to four characters plus "...", so a six-character name shows four characters
     * and an ellipsis; the argument must be non-null.
     */
    private String dealTeacherName(String teacherName) {
        if (teacherName.length() > 4) {
            return teacherName.substring(0, 4) + "...";
        }
        return teacherName;
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes come from the CommentTeacherScoreView styleable; the finally block recycles
        // the array even if reading it throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommentTeacherScoreView, 0, 0);
        if(a == null){
            return;
        }
        try {
            mScoreClickable = a.getBoolean(R.styleable.CommentTeacherScoreView_scoreClickable,true);
        } finally {
            a.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.study_layout_section_comment_teacher_score, this);
        $ = ViewQuery.with(this);

        checkScoreClickable();
    }

    /**
     * Builds the lecturer entry, then the tutor entry, from the current ratings: a lecturer rating
     * of 4 with a tutor rating of 0 gives a one-element list holding a lecturer entry with score
     * 4. Returns null, not an empty list, when both ratings are 0.
     */
    public List<MyCommentResult.CommentLesson> getDimensionList() {
        List<MyCommentResult.CommentLesson> dimensionList = new ArrayList<>();
        MyCommentResult.CommentLesson lecturerDimension = createDimension("COMMENT_LESSON_TYPE_LECTURER", getLecturerScore());
        if (lecturerDimension != null) {
            dimensionList.add(lecturerDimension);
        }
        MyCommentResult.CommentLesson turtorDimension = createDimension("COMMENT_LESSON_TYPE_TURTOR", getTutorScore());
        if (turtorDimension != null) {
            dimensionList.add(turtorDimension);
        }
        return dimensionList.size() == 0 ? null : dimensionList;
    }

    public int getLecturerScore() {
        return $.id(R.id.student_view_comment_score_edit_lecturer_star).view(ProperRatingBar.class).getRating();
    }

    public int getTutorScore() {
        return $.id(R.id.student_view_comment_score_edit_tutor_star).view(ProperRatingBar.class).getRating();
    }

    public void hideLecturerComment() {
        $.id(R.id.student_layout_section_comment_create_v1_lecturer_group).gone();
    }

    public void hideTeacherComment(){
        hideLecturerComment();
        hideTutorComment();
    }

    public void hideTutorComment() {
        $.id(R.id.student_layout_section_comment_create_v1_tutor_group).gone();
    }

    /**
     * Shows the lecturer row even for an empty nickname; a null nickname becomes empty text, so
     * dealTeacherName never sees null. The avatar shows the default drawable while loading and if
     * loading fails.
     */
    public void setLecturerInfo(String nick, String url) {
        $.id(R.id.student_layout_section_comment_create_v1_lecturer_group).visible();

        String teacherDisplayName = TextUtils.isEmpty(nick) ? "" : nick;
        $.id(R.id.student_layout_section_comment_create_v1_main_lecturer_name).text(dealTeacherName(teacherDisplayName));
        ImageLoader.with(getContext())
                .placeholder(R.drawable.study_ic_my_defaultavatar_n)
                .error(R.drawable.study_ic_my_defaultavatar_n)
                .load(url,
                        $.id(R.id.student_layout_section_comment_create_v1_main_lecturer_avatar).view(ImageView.class));
    }

    /**
     * Sets the stars directly, whatever mScoreClickable is.
     */
    public void setLecturerScore(int score) {
        $.id(R.id.student_view_comment_score_edit_lecturer_star).view(ProperRatingBar.class).setRating(score);
    }

    public void setScoreClickable(boolean scoreClickable) {
        mScoreClickable = scoreClickable;
        checkScoreClickable();
    }

    /**
     * t must be non-null; both rows are shown and filled even when a nickname is empty.
     */
    public void setTeacherInfo(Teachers t){
        setLecturerInfo(t.masterTeacherNick,t.masterTeacherAvatar);
        setTutorInfo(t.assistantTeacherNick,t.assistantTeacherAvatar);
    }

    /**
     * Works the same way as setLecturerInfo, but for the tutor row.
     */
    public void setTutorInfo(String nick,String url) {
        $.id(R.id.student_layout_section_comment_create_v1_tutor_group).visible();

        String teacherDisplayName = TextUtils.isEmpty(nick) ? "" : nick;
        $.id(R.id.student_layout_section_comment_create_v1_tutor_name).text(dealTeacherName(teacherDisplayName));
        ImageLoader.with(getContext())
                .placeholder(R.drawable.study_ic_my_defaultavatar_n)
                .error(R.drawable.study_ic_my_defaultavatar_n)
                .load(url,
                        $.id(R.id.student_layout_section_comment_create_v1_tutor_avatar).view(ImageView.class));
    }

    public void setTutorScore(int score) {
        $.id(R.id.student_view_comment_score_edit_tutor_star).view(ProperRatingBar.class).setRating(score);
    }

    public void showLecturerComment() {
        $.id(R.id.student_layout_section_comment_create_v1_lecturer_group).visible();
    }

    public void showTeacherComment(){
        showLecturerComment();
        showTutorComment();
    }

    public void showTutorComment() {
        $.id(R.id.student_layout_section_comment_create_v1_tutor_group).visible();
    }
}
