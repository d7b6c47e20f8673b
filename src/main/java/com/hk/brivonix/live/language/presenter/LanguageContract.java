/*
 * Pairs a View and a Presenter interface for a spoken evaluation screen. The View exposes the
 * room, course, lesson and sub-room identifiers, the loaded LanguageModel, and state queries such
 * as whether it is evaluating or committing. It also has notify methods that switch what is shown.
 * The Presenter takes the user's clicks, page pause and resume, dialog display, and the start, end
 * or error callbacks of each animation. View.getPresenter hands the presenter back to the view.
 */
package com.hk.brivonix.live.language.presenter;

import android.content.Context;

import com.hk.brivonix.live.language.model.LanguageModel;

public class LanguageContract {

    public interface View {

        int getCurrCountdownTime();


        //是否已开始评测
        boolean evaluatedHasStarted();

        //获取roomNumber
        String getRoomNumber();

        String getCourseNumber();

        String getLessonNumber();

        String getSubRoomNumber();

        /**
         * The four setters mirror the four identifier getters above, so the view's identifiers can
         * be both read and written through this interface.
         */
        void setRoomNumber(String roomNumber);

        void setCourseNumber(String courseNumber);

        void setLessonNumber(String lessonNumber);

        void setSubRoomNumber(String subRoomNumber);

        //是不是正在评测
        boolean isViewEvaluating();

        //是不是正在提交
        boolean isViewCommitting();

        LanguageModel getLanguageModel();

        void setLanguageModel(LanguageModel languageModel);

        //正在评测
        void notifyViewEvaluating();


        void notifyViewPermissionNoShowing();


        //提交评测
        void notifyViewCommitting();

        //提交结束
        void notifyViewReady();

        // 音频启动失败
        void notifyViewStartAudioFailure();

        //音频初始化失败
        void notifyViewAudioInitFailure();

        //是直播还是互动直播
        boolean isLive();

        /**
         * Takes the score and the status as separate values rather than as an AudioResultModel.
         */
        void notifyViewResult(int score, String audioStatus);

        void closeDialog();

        //是不是结果正在显示
        boolean evaluateResultShowing();

        Context getViewContext();

        String getJsonDataStr();

        void notifyViewLanguageDataFailed();

        void notifyViewConnectFailed();

        Presenter getPresenter();

        //开启文哉动画
        void startZenberixAnim();


        //开启内容框动画
        void startContentBoxAnim();


        //开启倒计时动画
        void startCountdownAnim();
    }

    /**
     * Each result animation callback is passed the current score as an int.
     */
    public interface Presenter {


        //页面从后台切回前台
        void onPageResume();

        //页面进入后台
        void onPagePause();

        //点击close
        void onCloseClick();

        void onPlayClick();

        // 开始录制音频
        void onStartClick();

        //停止录制音频，评测算分
        void optionCommit();

        //直接提交
        void onCommitClick();

        //重新评测
        void onResetClick();

        void destroy();

        boolean hasResult();

        //文哉动画开始
        void onZenberixAnimStart();

        //文哉动画结束
        void onZenberixAnimEnd();

        //内容框动画结束
        void onContentBoxAnimFinished();

        //内容框动画显示错误
        void onContentBoxAnimError();

        //倒计时结束
        void onCountdownFinished();

        //倒计时动画结束
        void onCountdownAnimFinished();

        // 倒计时动画显示错误
        void onCountdownAnimError();

        //结果动画解析完成
        void onResultAnimParseCompletion(int currentScore);

        //结果动画解析错误
        void onResultAnimParseError(int currentScore);

        //结果动画结束
        void onResultAnimFinished(int currentScore);

        //结果动画暂停
        void onResultAnimPaused(int currentScore);

        void onViewInitReady();

        //语言数据加载失败, 点击close按钮
        void onLanguageLoadFailedCloseClick();

        //联网无网络, 点击close按钮
        void onConnectFailedCloseClick();

        void onDialogShow();

    }
}
