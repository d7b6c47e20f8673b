/*
 * Router-provided comment service for live and replay rooms. initProvider supplies the context,
 * cookie, scene and room flags, plus the ICommonDataCallback that receives the data and submit
 * results. showCommentView shows the comment view in an activity and reports the user's actions to
 * an IOptionCallback.
 */
package com.hk.zenvenix.common.module.live;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

public interface IRoomCommentProvider extends IProvider {
    void requestData(String cookie);

    String getLessonNumber();

    boolean shouldComment();

    void destroy();

    void onDialogDismiss();


    void initProvider(Context context, String cookie, String sceneId, boolean isLiveRoom, boolean isReplay, ICommonDataCallback callback);

    void showCommentView(FragmentActivity activity, String teacherName, String courseName, HashMap<String, String> reviewDialogParams, IOptionCallback optionCallback);
}
