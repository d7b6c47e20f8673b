/*
 * Holds room and lesson for subclasses and keeps mShowComment current. notifyCommentStatus sets up
 * the comment provider with this object as its callback, onCommonDataSuccess overwrites the flag
 * with the server's answer, and exitRoom destroys the provider.
 */
package com.hk.brivonix.live_common.base;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.zenvenix.common.module.live.ICommonDataCallback;
import com.hk.zenvenix.common.module.live.IRoomCommentProvider;

/**
 * 教室退出监听的基类：持有教室和课节，向评价服务取“本课节是否还要评价”，退出时放开评价服务。
 */
public abstract class BaseExitListenerImpl implements ICommonDataCallback {
    protected Context mContext;
    protected String mRoomId;
    protected String mLessonId;
    /**
     * Starts as the constructor's value and changes only when the server answers; the other
     * callbacks leave it as it is.
     */
    protected boolean mShowComment;

    public BaseExitListenerImpl(Context context, String roomId, String lessonId, boolean showComment, boolean isReplay) {
        this.mContext = context;
        this.mRoomId = roomId;
        this.mLessonId = lessonId;
        this.mShowComment = showComment;
    }

    /**
     * With comments on, readies the comment service for this lesson and asks the server whether the lesson
     * still wants a comment; the answer arrives in onCommonDataSuccess.
     */
    public void notifyCommentStatus(Context context, boolean showComment) {
        // ARouter hands back the same cached provider for an interface, so the instance set up
        // here is the one exitRoom destroys.
        IRoomCommentProvider provider = ARouter.getInstance().navigation(IRoomCommentProvider.class);
        // With comments off, nothing is requested and mShowComment keeps its value.
        if (!showComment || provider == null) {
            return;
        }
        provider.initProvider(context, mRoomId, mLessonId, false, showComment, this);
        provider.requestData(mLessonId);
    }

    /**
     * Leaves the room: the comment service lets go of this lesson.
     */
    protected void exitRoom() {
        IRoomCommentProvider provider = ARouter.getInstance().navigation(IRoomCommentProvider.class);
        if (provider != null) {
            provider.destroy();
        }
    }

    @Override
    public void onCommonDataSuccess(String scene, boolean shouldComment) {
        mShowComment = shouldComment;
    }

    @Override
    public void onCommonDataFailed(String string) {
    }

    @Override
    public void onSubmitSuccess() {
    }

    @Override
    public void onSubmitFailed() {
    }
}
