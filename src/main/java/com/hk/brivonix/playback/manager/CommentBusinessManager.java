/*
 * Tracks whether the comment dialog should be offered for a given comment number during playback,
 * using a comment provider looked up through ARouter. The constructor initialises the provider,
 * and the provider's callbacks keep a cached (number, enabled) pair current and pass each change
 * on to one observer. isShouldComment answers from that cache alone, and requestAgain resets it
 * and asks the provider again. showCommentDialog opens the provider's comment view with a stats
 * map and forwards only its show and dismiss events.
 */
package com.hk.brivonix.playback.manager;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.hk.zenvenix.common.module.live.ICommonDataCallback;
import com.hk.zenvenix.common.module.live.IOptionCallback;
import com.hk.zenvenix.common.module.live.IRoomCommentProvider;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.util.HashMap;

public class CommentBusinessManager {
    /**
     * Holds the last known (comment number, enabled) pair. It is null after destroy.
     */
    private Pair<String, Boolean> mCache;
    private CommentDataObserver mDataObserver;

    public interface CommentDataObserver {
        void call(@Nullable String number, boolean isEnable);
    }

    /**
     * The cache starts as disabled for commentNum, so isShouldComment returns false until the
     * provider reports success. Each callback overwrites the cache before notifying the observer,
     * so an observer set later sees only later updates, while the cache already reflects earlier
     * ones.
     */
    public CommentBusinessManager(Context context, String roomNumber, String commentNum, boolean isGiftEnable, boolean isOpenCompetition) {
        mCache = Pair.create(commentNum, false);
        ARouter.getInstance().navigation(IRoomCommentProvider.class).initProvider(context, roomNumber, commentNum, isGiftEnable, isOpenCompetition, new ICommonDataCallback() {
            @Override
            public void onCommonDataFailed(String number) {
                mCache = Pair.create(number, false);
                if (mDataObserver != null) {
                    mDataObserver.call(number, false);
                }
            }

            @Override
            public void onCommonDataSuccess(String number, boolean isEnable) {
                mCache = Pair.create(number, isEnable);
                if (mDataObserver != null) {
                    mDataObserver.call(number, isEnable);
                }
            }

            @Override
            public void onSubmitSuccess() {
                // After a successful submit the cache holds a null number, which isShouldComment
                // never matches. No number is offered again until the provider reports new data.
                mCache = Pair.create(null, false);
                if (mDataObserver != null) {
                    mDataObserver.call(null, false);
                }
            }

            // A failed submit leaves both the cache and the observer untouched.
            @Override
            public void onSubmitFailed() {

            }
        });
    }

    /**
     * Returns an empty map if the params or either nested part is null, and otherwise a map with
     * six entries.
     */
    private HashMap<String, String> getStatMap(IVideoInfoParams liveBackDTO, String type) {
        HashMap<String, String> statMap = new HashMap<>();
        if (liveBackDTO == null || liveBackDTO.getBIZParams() == null || liveBackDTO.getVideoInfoParams() == null) {
            return statMap;
        }
        statMap.put("room_number", liveBackDTO.getVideoInfoParams().getBigRoomNumber());
        statMap.put("sub_room_number", liveBackDTO.getVideoInfoParams().getSubRoomNumber());
        statMap.put("type", type);
        //直播回放
        statMap.put("play_type", "3");
        statMap.put("clazz_number", liveBackDTO.getBIZParams().courseNumber);
        statMap.put("clazz_lesson_number", liveBackDTO.getBIZParams().lessonId);
        return statMap;
    }

    public void destroy() {
        // Tears down the provider and clears all state. isShouldComment reads mCache without a
        // null check, so it must not be called after this.
        ARouter.getInstance().navigation(IRoomCommentProvider.class).destroy();
        mDataObserver = null;
        mCache = null;
    }

    //获取缓存，是否需要弹出点评
    public boolean isShouldComment(String number) {
        // Suppose the cache is ("A", true). Then "A" returns true, "B" returns false and null
        // returns false. If the cache is ("A", false), every number returns false.
        return number != null && number.equals(mCache.first) && mCache.second;
    }

    //从API再次获取点评的权限
    public void requestAgain(String number) {
        // The number is marked disabled before the request goes out, so isShouldComment stays
        // false until onCommonDataSuccess reports it enabled. A failure keeps it false.
        mCache = Pair.create(number, false);
        ARouter.getInstance().navigation(IRoomCommentProvider.class).requestData(number);
    }

    public interface OnCommentViewShowListener {
        void onShow();
    }


    public void setDataObserver(CommentDataObserver dataObserver) {
        this.mDataObserver = dataObserver;
    }

    //点评(展示点评对话框)
    public void showCommentDialog(Context context,
                                  IVideoInfoParams liveBackDTO,
                                  OnCommentViewShowListener onShowListener,
                                  OnDialogFragmentDismissListener onDismissListener) {
        // Only a FragmentActivity can host the comment view. Any other Context returns at once,
        // without showing anything and without calling either listener.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        // The provider is looked up again on every call. Only onShow and onDismiss reach the
        // caller, and either listener may be null. The commit, close and star callbacks below do
        // nothing.
        ARouter.getInstance().navigation(IRoomCommentProvider.class).showCommentView((FragmentActivity) context, "56492316", "56492282",
                getStatMap(liveBackDTO, "14"), new IOptionCallback() {
                    @Override
                    public void onShow() {
                        if (onShowListener != null) {
                            onShowListener.onShow();
                        }
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss(dialog);
                        }
                    }

                    @Override
                    public void onCommitClick() {

                    }

                    @Override
                    public void onCloseBtnClick() {

                    }

                    @Override
                    public void onTutorStarClick(int i) {

                    }

                    @Override
                    public void onLecturerStarClick(int i) {

                    }
                });
    }
}
