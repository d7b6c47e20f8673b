/*
 * Presents the comment screen for one lesson: it loads score-tip text, teacher info, and either
 * the label catalogue grouped by score or an existing comment by its number. submit sends a new
 * comment and switches the view into its read-only watch mode. Labels fetched by requestLabels are
 * kept in labelsByScore. submit reads which of them the view marked selected for the chosen score,
 * both to build the comma-separated id string sent to the server and to build the local comment
 * shown afterwards. Every callback checks view for null, so after destroy detaches the view, late
 * responses are dropped.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.api.CommentApi;
import com.hk.brivonix.study.api.CourseCenterApi;
import com.hk.brivonix.study.model.CommentTip;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.brivonix.study.model.SectionCommentLabelsResult;
import com.hk.brivonix.study.model.Teachers;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.module.live.ICommonDataCallback;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SectionCommentPresenter implements SectionCommentContract.Presenter {
    protected SectionCommentContract.View view;
    protected String lessonNumber;
    /**
     * Label catalogue keyed by score, null until requestLabels succeeds; each list holds the
     * labels whose score equals the key, in response order.
     */
    protected SparseArray<List<SectionCommentLabelModel>> labelsByScore;
    /**
     * Comment built after a successful submit or fetched by requestInfo; once it is set,
     * getLabelByScore returns its labels for every score.
     */
    private MyCommentResult.CommentItem mComment;
    /**
     * Logger id from the last successful label request, exposed through getLabelLoggerId.
     */
    protected String loggerId;
    /**
     * Number of an existing comment for requestInfo to fetch; when it is empty or null,
     * requestInfo shows an error toast and sends no request.
     */
    private String mCommentNumber;

    public SectionCommentPresenter(SectionCommentContract.View view, String lessonNumber, String commentNumber) {
        this.view = view;
        this.lessonNumber = lessonNumber;
        mCommentNumber = commentNumber;
    }

    /**
     * Builds the local comment after a successful submit rather than refetching it. Labels come
     * from the current selection for the score, so this has to run before that selection changes.
     * replyComments is not assigned here.
     */
    private void createCommentModel(int score, String desc, List<MyCommentResult.CommentLesson> commentLessonExt) {
        mComment = new MyCommentResult.CommentItem();
        mComment.comment = new MyCommentResult.Comment();
        mComment.comment.entityType = "ENTITY_TYPE_CELL_CLAZZ_LESSON";
        mComment.comment.entityNumber = lessonNumber;
        mComment.comment.score = score;
        mComment.comment.content = desc;
        mComment.comment.labels = getSelectedLabels(score);
        mComment.commentLessonExt = commentLessonExt;
    }

    @Override
    public int getCommentContentMaxLength() {
        return 200;
    }

    @Override
    public List<SectionCommentLabelModel> getLabelByScore(int score) {
        // Once a comment exists, its stored labels are returned whatever score is asked for; a
        // comment scored 4 still answers getLabelByScore(2) with its own labels.
        if (mComment != null && mComment.comment != null) {
            return mComment.comment.labels;
        }
        // Before the catalogue loads, there are no labels for any score.
        if (labelsByScore == null) {
            return null;
        }
        return labelsByScore.get(score);
    }

    @Override
    public String getLabelLoggerId() {
        return loggerId;
    }

    /**
     * Joins the ids of the selected labels for the score with commas, so selected ids 3 and 7 give
     * "3,7". It returns an empty string when the score has labels but none is selected, and null
     * when the score has no labels or the catalogue is not loaded.
     */
    private String getSelectedLabelIds(int score) {
        if (labelsByScore == null) {
            return null;
        }
        List<SectionCommentLabelModel> labels = labelsByScore.get(score);
        if (labels != null && labels.size() > 0) {
            StringBuilder idBuilder = new StringBuilder();
            for (SectionCommentLabelModel model : labels) {
                if (model != null && model.isSelected) {
                    idBuilder.append(model.id);
                    idBuilder.append(",");
                }
            }
            // Drops the trailing comma left by the loop; the length check keeps an empty builder
            // from a delete whose start would be -1.
            if (idBuilder.length() > 0) {
                idBuilder.delete(idBuilder.length() - 1, idBuilder.length());
            }
            return idBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * Same filter as getSelectedLabelIds, but keeps the label objects: an empty list when none is
     * selected, null when the score has no labels.
     */
    private List<SectionCommentLabelModel> getSelectedLabels(int score) {
        if (labelsByScore == null) {
            return null;
        }
        List<SectionCommentLabelModel> labels = labelsByScore.get(score);
        if (labels != null && labels.size() > 0) {
            List<SectionCommentLabelModel> selectedLabels = new ArrayList<>();
            for (SectionCommentLabelModel model : labels) {
                if (model != null && model.isSelected) {
                    selectedLabels.add(model);
                }
            }
            return selectedLabels;
        } else {
            return null;
        }
    }

    @Override
    public void destroy() {
        // Only the view reference is cleared; requests already sent still complete, and their
        // callbacks find view null and do nothing.
        view = null;
    }

    @Override
    public void requestCommentTip() {
        view.showLoading();
        CommentApi.getCommentTip(view.getMyContext(), new ApiListener<CommentTip>() {
            @Override
            public void onFailed(int code, String message) {
                if (view != null) {
                    view.hideLoading();
                    // On failure the tip area is hidden rather than left empty.
                    view.hideCommentScoreTip();
                    ToastUtils.showLongToast(view.getMyContext(), message);
                }
            }

            @Override
            public void onSuccess(CommentTip commentTip, String msg, String loggerId) {
                if (view != null) {
                    if (commentTip != null) {
                        String tip = commentTip.lessonCommentTip;
                        // An empty tip leaves whatever the view already shows.
                        if (!TextUtils.isEmpty(tip)) {
                            view.setCommentTip(tip);
                        }
                    }
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void requestInfo() {
        // The fetch-failed string is formatted with the literal "null" as its argument.
        if (TextUtils.isEmpty(mCommentNumber)) {
            ToastUtils.showShortToast(view.getMyContext(), view.getMyContext().getString(R.string.section_comment_fetch_failed, "null"));
            return;
        }
        view.showLoading();
        CommentApi.fetchCommentInfo(view.getMyContext(), mCommentNumber, new ApiListener<MyCommentResult.CommentItem>() {
            @Override
            public void onFailed(int code, String message) {
                if (view != null) {
                    view.hideLoading();
                    ToastUtils.showShortToast(view.getMyContext(), message);
                }
            }

            @Override
            public void onSuccess(MyCommentResult.CommentItem data, String msg, String loggerId) {
                if (view != null) {
                    mComment = data;
                    // The local map shadows the field, so the label catalogue is left untouched; a
                    // single entry keyed by the comment's score binds only that comment's labels.
                    SparseArray<List<SectionCommentLabelModel>> labelsByScore = new SparseArray<>();
                    labelsByScore.put(mComment.comment.score, mComment.comment.labels);
                    view.bindLabels(labelsByScore);
                    view.refreshWatch(mComment.comment, mComment.commentLessonExt, mComment.replyComments);
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void requestLabels() {
        view.showLoading();
        CourseCenterApi.fetchSectionCommentLabels(view.getMyContext(), new ApiListener<SectionCommentLabelsResult>() {
            @Override
            public void onFailed(int code, String message) {
                if (view != null) {
                    view.hideLoading();
                    ToastUtils.showLongToast(view.getMyContext(), message);
                }
            }

            @Override
            public void onSuccess(SectionCommentLabelsResult data, String msg, String loggerId) {
                if (view != null) {
                    // A fresh map replaces any earlier catalogue, so calling this again does not
                    // duplicate labels.
                    labelsByScore = new SparseArray<>();
                    SectionCommentPresenter.this.loggerId = loggerId;
                    if (data.labels != null && data.labels.size() > 0) {
                        for (int i = 0; i < data.labels.size(); i++) {
                            SectionCommentLabelModel model = data.labels.get(i);
                            // Groups labels by score: (5, A), (3, B), (5, C) give 5 -> [A, C] and
                            // 3 -> [B].
                            List<SectionCommentLabelModel> list = labelsByScore.get(model.score);
                            if (list == null) {
                                list = new ArrayList<>();
                                labelsByScore.put(model.score, list);
                            }
                            list.add(model);
                        }
                    }
                    // bindLabels runs even when the response has no labels, handing the view an
                    // empty map.
                    view.bindLabels(labelsByScore);
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void requestTeachersInfo(String classId, String sectionId) {
        view.showLoading();
        CommentApi.getTeacherInfo(view.getMyContext(), classId, sectionId, new ApiListener<Teachers>() {
            @Override
            public void onFailed(int code, String message) {
                if (view != null) {
                    view.hideLoading();
                    view.hideTeacherComment();
                    ToastUtils.showLongToast(view.getMyContext(), message);
                }
            }

            @Override
            public void onSuccess(Teachers teachers, String msg, String loggerId) {
                if (view != null) {
                    // A null body still clears loading but leaves the teacher area as it was.
                    if (teachers != null) {
                        view.setTeacherInfo(teachers);
                    }
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void submit(final int score, final List<MyCommentResult
            .CommentLesson> commentLessonExt, final String desc,
                       final ICommonDataCallback callback) {
        view.showLoading();
        // Selected label ids are read at call time from the catalogue for the chosen score; they
        // are null when that score has no labels.
        CommentApi.createComment(view.getMyContext(), "ENTITY_TYPE_CELL_CLAZZ_LESSON", lessonNumber,
                "COMMENT_TYPE_COMMENT", score, commentLessonExt, desc,
                null, getSelectedLabelIds(score), new
                        ApiListener<JSONObject>() {
                            @Override
                            public void onFailed(int code, String message) {
                                if (view != null) {
                                    view.hideLoading();
                                    ToastUtils.showShortToast(view.getMyContext(), message);
                                }
                            }

                            @Override
                            public void onSuccess(JSONObject jsonObject, String msg, String loggerId) {
                                if (view != null) {
                                    // Posts a CommonEvent with a fixed code on the default
                                    // EventBus for any subscriber.
                                    EventBus.getDefault().post(new CommonEvent(536870953));
                                    // Must run before the map below, which reads mComment.
                                    createCommentModel(score, desc, commentLessonExt);
                                    SparseArray<List<SectionCommentLabelModel>> labelSort = new SparseArray<>();
                                    labelSort.put(mComment.comment.score, mComment.comment.labels);
                                    // The view enters watch mode before it is bound and refreshed
                                    // with the new comment.
                                    view.changeToWatch();
                                    view.showSuccessTip();
                                    view.bindLabels(labelSort);
                                    view.refreshWatch(mComment.comment, mComment.commentLessonExt, mComment.replyComments);
                                    view.hideLoading();
                                    // The caller's callback runs last, and only when the view is
                                    // still attached.
                                    if (callback != null) {
                                        callback.onSubmitSuccess();
                                    }
                                }
                            }
                        });
    }
}
