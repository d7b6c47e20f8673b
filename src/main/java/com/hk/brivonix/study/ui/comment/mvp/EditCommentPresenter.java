/*
 * Backs the create-or-edit comment screen, and the constructor used decides the mode. Given an
 * existing Comment it edits; given an order number it creates. isCreate, submit and requestData
 * all branch on whether mComment is null. In create mode, requestData loads the order detail to
 * show the course name and the joined teacher names. After a successful submit it hides loading
 * and sends a statistics event when the server returns an event parameter. It also posts an
 * EventBus event and finishes the hosting Activity.
 */
package com.hk.brivonix.study.ui.comment.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.api.CommentApi;
import com.hk.brivonix.study.api.OrderApi;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditCommentPresenter implements EditCommentContract.Presenter {
    /**
     * These bounds drive only the count hint and its color. With 10 characters typed the hint
     * shows 15 - 10 = 5; with 100 typed it shows 500 - 100 = 400.
     */
    private static final int CONTENT_MAX_COUNT = 500;
    private static final int CONTENT_MIN_COUNT = 15;

    private EditCommentContract.View mView;
    private MyCommentResult.Comment mComment;
    private String mOrderNumber;
    private String mTeacherName;
    /**
     * Both colors are resolved once in initColor, so getContentCountColor just returns a stored
     * value.
     */
    private int mMaxColor;
    private int mMinColor;

    /**
     * Event ids for onEventV2: the first is sent after a successful edit, the second after a
     * successful create.
     */
    private static final String MODIFY_COMMENT_ON_CLICK = "2073525";
    private static final String COMMENT_ON_CLICK = "2073292";
    /**
     * Edit mode: mComment is set and mOrderNumber stays null. The view must already return a
     * usable context here, because initColor reads resources through it.
     */
    public EditCommentPresenter(EditCommentContract.View view, MyCommentResult.Comment comment, String teacherName) {
        this.mView = view;
        this.mComment = comment;
        this.mTeacherName = teacherName;
        initColor();
    }


    /**
     * Create mode: mComment stays null, so isCreate is true and requestData fetches the order
     * detail.
     */
    public EditCommentPresenter(EditCommentContract.View view, String orderNumber) {
        this.mView = view;
        this.mOrderNumber = orderNumber;
        initColor();
    }

    @Override
    public void destroy() {

    }

    private void create(int score, String content, List<String> photo){
        mView.showLoading();
        // The loading shown here is hidden again in createSuccess or submitFailed, whichever
        // callback runs.
        CommentApi.createComment(mView.getContext(), "ENTITY_TYPE_ORDER", mOrderNumber, "COMMENT_TYPE_COMMENT",
                score, null, content, photo, null, new ApiListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject, String msg, String eventParam) {
                        createSuccess(eventParam);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        submitFailed(code, msg);
                    }
                });
    }

    /**
     * The created event is posted before the Activity finishes. The cast requires the view's
     * context to be an Activity.
     */
    private void createSuccess(String eventParam){
        mView.hideLoading();
        if (!TextUtils.isEmpty(eventParam)){
            HubbleStatisticsSDK.onEventV2(mView.getContext(), "2", COMMENT_ON_CLICK, eventParam);
        }
        sendCreatedEvent();
        ((Activity)mView.getContext()).finish();
    }

    private void initColor(){
        mMinColor = mView.getContext().getResources().getColor(R.color.resource_library_5D5D5D);
        mMaxColor = mView.getContext().getResources().getColor(R.color.resource_library_9D9D9D);
    }

    private void update(final int score, final String content, final ArrayList<String> photo){
        mView.showLoading();
        CommentApi.updateCourseComment(mView.getContext(), mComment.number, score, content, photo, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String msg, String eventParam) {
                // The local comment is changed only after the server accepts the edit, so
                // sendUpdatedEvent, which reads mComment, carries the new score and content.
                // Photos are not stored on mComment and travel only in the event.
                mComment.score = score;
                mComment.content = content;
                updateSuccess(eventParam, photo);
            }

            @Override
            public void onFailed(int code, String msg) {
                submitFailed(code, msg);
            }
        });
    }

    private void updateSuccess(String eventParam, ArrayList<String> photo){
        mView.hideLoading();
        sendUpdatedEvent(photo);
        if (!TextUtils.isEmpty(eventParam)){
            HubbleStatisticsSDK.onEventV2(mView.getContext(), "2", MODIFY_COMMENT_ON_CLICK, eventParam);
        }
        ((Activity)mView.getContext()).finish();
    }

    private String getPhotoIdStr(List<String> photoId){
        String result = null;
        if (photoId != null && photoId.size() > 0){
            StringBuilder photoIdStr = new StringBuilder();
            for(int i = 0; i < photoId.size(); i++){
                photoIdStr.append(photoId.get(i)).append(",");
            }
            if (photoIdStr.length() > 0){
                photoIdStr.delete(photoIdStr.length() - 1, photoIdStr.length());
            }
            result = photoIdStr.toString();
        }
        return result;
    }

    private void sendUpdatedEvent(ArrayList<String> photo) {
        CommonEvent commentEvent = new CommonEvent(268435458);
        commentEvent.writeString("number", mComment.number);
        commentEvent.writeInt("integer", mComment.score);
        commentEvent.writeString("content", mComment.content);
        commentEvent.writeSerializable("list", photo);
        commentEvent.writeInt("flag", 0);
        EventBus.getDefault().post(commentEvent);
    }

    private void submitFailed(int code, String msg){
        mView.hideLoading();
        mView.submitFailedDialog(code, msg);
    }

    /**
     * Carries only the order number the comment was created for.
     */
    private void sendCreatedEvent() {
        CommonEvent commentEvent = new CommonEvent(268435457);
        commentEvent.writeString("number", mOrderNumber);
        EventBus.getDefault().post(commentEvent);
    }

    @Override
    public void submit(int score, String content, List<String> photo) {
        if (mComment == null){
            create(score,content, photo);
        }else{
            update(score, content, (ArrayList<String>) photo);
        }
    }

    @Override
    public void requestData() {
        if (mComment != null){
            mView.fullData(mComment);
        }else{
            //获取名字
            mView.showLoading();
            OrderApi.fetchOrderDetail(mView.getContext(), mOrderNumber, new ApiListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject, String msg, String eventParam) {
                    // When the order has no course, nothing is filled in.
                    final JSONObject course = jsonObject.getJSONObject("course");
                    if (course != null){
                        JSONArray teachers = course.getJSONArray("masterTeachers");
                        String names = "";
                        StringBuilder teacherName = new StringBuilder();
                        // With fewer than four teachers, names are joined by ",". With four or
                        // more, only the first four are kept, joined by "，" and followed by 等. For
                        // example, A,B,C gives "A,B,C", while A to E gives "A，B，C，D等".
                        if (teachers != null && teachers.size() > 0){
                            for (int i = 0; i < teachers.size(); i++) {
                                JSONObject teacherObj = teachers.getJSONObject(i);
                                teacherName.append(teacherObj.getString("displayName"));
                                if (teachers.size() >= 4){
                                    if (i == 3){
                                        teacherName.append("等");
                                        break;
                                    }else{
                                        teacherName.append("，");
                                    }
                                }else{
                                    if (i != teachers.size() - 1){
                                        teacherName.append(",");
                                    }
                                }
                            }
                        }
                        names = teacherName.toString();
                        mView.fullData(course.getString("name"), names);
                    }
                    // Loading is hidden whether or not a course was present.
                    mView.hideLoading();
                }

                @Override
                public void onFailed(int code, String msg) {
                    mView.hideLoading();
                    // On failure the server message is shown as a toast and the form is left
                    // unfilled.
                    ToastUtils.showShortToast(mView.getContext(), msg);
                }
            });
        }
    }

    @Override
    public boolean isCreate() {
        return mComment == null;
    }

    /**
     * Below the minimum, the hint counts the characters still needed; otherwise it counts the
     * characters left. Nothing clamps the result, so 510 characters give 500 - 510 = -10.
     */
    @Override
    public String getContentCount(int count) {
        String result;
        if (count < CONTENT_MIN_COUNT){
            result = mView.getContext().getString(R.string.comment_content_input_min_tip, CONTENT_MIN_COUNT - count);
        }else {
            result = mView.getContext().getString(R.string.comment_content_input_max_tip, CONTENT_MAX_COUNT - count);
        }
        return result;
    }

    /**
     * Counts under 15 get the min color and 15 or more get the max color, with no separate color
     * above 500.
     */
    @Override
    public int getContentCountColor(int count) {
        if (count < CONTENT_MIN_COUNT){
            return mMinColor;
        }else {
            return mMaxColor;
        }
    }

    /**
     * Returns the name passed in edit mode and null in create mode, where names reach the view
     * through fullData instead.
     */
    @Override
    public String getTeacherName() {
        return mTeacherName;
    }
}
