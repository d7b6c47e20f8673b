/*
 * Fetches two pieces of comment setup: whether a lesson can be commented on, and the section
 * comment labels grouped by score. Both requests start from the constructor unless the helper is
 * offline, and run again from requestData for a new lesson id. Results arrive asynchronously into
 * fields the getters read, so the getters return false or null until the responses land. The
 * context is held weakly, and requests are skipped once it is gone. An optional callback learns
 * the outcome of the can-comment query, tagged with the queried lesson id.
 */
package com.hk.brivonix.study.ui.comment.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.hk.brivonix.study.api.CourseCenterApi;
import com.hk.brivonix.study.model.CanBeCommentModel;
import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.brivonix.study.model.SectionCommentLabelsResult;
import com.hk.zenvenix.common.module.live.ICommonDataCallback;
import com.hk.zenvenix.common.network.ApiListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommentInitHelper {

    private static String TAG = "CommentInitHelper";

    protected String lessonId;
    protected boolean canBeComment;
    protected boolean offline;
    /**
     * Keyed by label score; stays null until a label request succeeds.
     */
    protected SparseArray<List<SectionCommentLabelModel>> labelArray;//标签数据
    /**
     * The flag string from the label response, kept as the logger id.
     */
    protected String labelLoggerId;
    /**
     * Held weakly so the helper does not keep the context alive; each request is skipped once the
     * context has been collected.
     */
    protected WeakReference<Context> contextRef;

    private ICommonDataCallback commonDataCallback;

    public CommentInitHelper(Context context, String lessonId) {
        this(context, lessonId, false);
    }

    public CommentInitHelper(Context context, String lessonId, boolean isOffLine) {
        this.lessonId = lessonId;
        this.offline = isOffLine;
        contextRef = new WeakReference<Context>(context);
        // Offline is fixed at construction, and both request methods also check it, so an offline
        // helper never issues these requests.
        if (!isOffLine) {
            checkCanComment();
            loadSectionCommentLabels();
        }
    }

    protected void loadSectionCommentLabels() {
        if (contextRef.get() == null || offline) {
            return;
        }
        CourseCenterApi.fetchSectionCommentLabels(contextRef.get(), new ApiListener<SectionCommentLabelsResult>() {
            @Override
            public void onFailed(int code, String message) {
                Log.e(TAG, message);
            }

            @Override
            public void onSuccess(SectionCommentLabelsResult labelsResult, String rid, String flag) {

                // Group the labels by score
                labelArray = new SparseArray<>();
                labelLoggerId = flag;
                if(labelsResult.labels != null && labelsResult.labels.size() > 0){
                    for(int i = 0; i < labelsResult.labels.size(); i++){
                        SectionCommentLabelModel labelModel = labelsResult.labels.get(i);
                        List<SectionCommentLabelModel> labeList = labelArray.get(labelModel.score);
                        if(labeList == null){
                            labeList = new ArrayList<>();
                            labelArray.put(labelModel.score, labeList);
                        }
                        labeList.add(labelModel);
                    }
                }
            }
        });
    }

    public SparseArray<List<SectionCommentLabelModel>> getmLabelArray() {
        return labelArray;
    }

    public String getmLabelLoggerId() {
        return labelLoggerId;
    }

    public String getmLessonId() {
        return lessonId;
    }

    public boolean isComment() {
        return canBeComment;
    }

    public boolean isOffline() {
        return offline;
    }

    /**
     * Changes the lesson and reruns both requests. The label request takes no lesson id but is
     * reloaded anyway, and offline still blocks both.
     */
    public void requestData(String lessonId) {
        this.lessonId = lessonId;
        checkCanComment();
        loadSectionCommentLabels();
    }

    public void setCommonDataCallback(ICommonDataCallback commonDataCallback) {
        this.commonDataCallback = commonDataCallback;
    }

    protected void checkCanComment() {

        // Captured in a final local so the callbacks report the lesson id that was queried, even
        // if requestData changes the field before the response returns.
        final String lessonId = this.lessonId;
        // An empty lesson id also skips the query, leaving canBeComment at its previous value.
        if (contextRef.get() == null || TextUtils.isEmpty(lessonId) || offline) {
            return;
        }

        CourseCenterApi.queryCanComment(contextRef.get(), "ENTITY_TYPE_CELL_CLAZZ_LESSON", lessonId, new ApiListener<CanBeCommentModel>() {
            @Override
            public void onFailed(int code, String message) {
                // A failure reports the lesson id but leaves canBeComment unchanged.
                if (commonDataCallback != null) {
                    commonDataCallback.onCommonDataFailed(lessonId);
                }
            }

            @Override
            public void onSuccess(CanBeCommentModel canBeCommentModel, String rid, String flag) {
                // The callback field is read when the response arrives, so a callback set right
                // after construction still receives the first result if the response comes later.
                canBeComment = canBeCommentModel.canBeComment;
                if (commonDataCallback != null) {
                    commonDataCallback.onCommonDataSuccess(lessonId, canBeCommentModel.canBeComment);
                }
            }
        });
    }
}
