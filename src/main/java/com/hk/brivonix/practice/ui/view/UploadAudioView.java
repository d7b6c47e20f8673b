/*
 * Shows a recorded audio answer with its formatted length, uploads the answer's local file through
 * ALiOss, and lets the user play it, retry a failed upload or delete it. upload() or
 * displayAudio() stores mAnswer, which every later click and result check reads. Upload results
 * come back as PracticeEvent posts on the default EventBus. The view subscribes only while
 * attached to a window, and it keeps only events whose "path" equals the current answer's file
 * path, because every other registered upload view receives the same post. Detaching also clears
 * the current ALiOss instance.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.util.ALiOss;
import com.hk.brivonix.practice.util.HomeworkAudioUtil;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UploadAudioView extends RelativeLayout implements View.OnClickListener {

    public UploadAudioView(@NonNull Context context) {
        super(context);
        init();
    }

    public UploadAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UploadAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from the delete button with the current answer, which is null if neither upload() nor
     * displayAudio() ran first.
     */
    public interface OnDeleteListener {
        void onDelete(AnswerModel audioPath);
    }

    private ViewQuery viewQuery;

    private IRequest mRequestCall;

    private AnswerModel mAnswer;

    private ALiOss aLiOss;

    private void init() {
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.practice_view_upload_audio, this);
        viewQuery = ViewQuery.with(inflate);
        viewQuery.id(R.id.practice_view_upload_audio_delete).clicked(this);
        viewQuery.id(R.id.practice_view_upload_audio_layout).clicked(this);
        viewQuery.id(R.id.practice_view_upload_audio_failed).clicked(this);
        viewQuery.id(R.id.practice_view_upload_audio_again).clicked(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow; while detached the view misses
        // result events, so the progress indicator keeps whatever state it had.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }
        if (aLiOss != null) {
            // Each doUpload() call replaces aLiOss, so only the most recent upload is cleared
            // here.
            aLiOss.clear();
        }
    }

    /**
     * EventBus calls this on the main thread for every PracticeEvent; only the two upload result
     * types go on to handlerResult, and all other types are ignored.
     */
    public void onEventMainThread(PracticeEvent practiceEvent) {
        switch (practiceEvent.getEventType()) {
            case Const.EventType.UPLOAD_FILE_SUCCESS:
            case Const.EventType.UPLOAD_FILE_FAILED:
                handlerResult(practiceEvent);
                break;
        }
    }

    private OnDeleteListener mOnDeleteListener;

    /**
     * 上传音频
     *
     * @param answerModel 音频答案
     */
    public void upload(AnswerModel answerModel) {
        // The answer is stored even when the guard below returns, so later clicks and result
        // checks use it; a null or path-less answer leaves the progress indicator untouched.
        mAnswer = answerModel;
        if (mAnswer == null || TextUtils.isEmpty(mAnswer.getFilePath())) {
            return;
        }
        viewQuery.id(R.id.practice_view_upload_audio_progress).visible();
        //更新显示录音时长
        viewQuery.id(R.id.practice_view_upload_audio_second).text(HomeworkAudioUtil.timeFormat(answerModel.getSecond()));
        doUpload(mAnswer.getFilePath());
    }

    /**
     * 显示录音时长
     *
     * @param answerModel 音频答案
     */
    public void displayAudio(AnswerModel answerModel) {
        // Only records the answer and shows its length; no upload starts, so playback relies on
        // getAudioPath falling back to the URL when the local file is gone.
        mAnswer = answerModel;
        viewQuery.id(R.id.practice_view_upload_audio_second).text(HomeworkAudioUtil.timeFormat(answerModel.getSecond()));
    }

    /**
     * Shows the failed and retry controls and hides progress, the same layout handlerResult sets
     * for a failure, without needing an event.
     */
    public void failed() {
        viewQuery.id(R.id.practice_view_upload_audio_failed).visible();
        viewQuery.id(R.id.practice_view_upload_audio_again).visible();
        viewQuery.id(R.id.practice_view_upload_audio_progress).gone();
    }

    private void doUpload(final String path) {
        aLiOss = new ALiOss();
        aLiOss.upload(path, 2, new ALiOss.ALiOssListener() {
            @Override
            public void onUploadProgress(String name, long progress, long total) {

            }

            @Override
            public void onSuccess(String name, String url) {

            }

            @Override
            public void onFailure(String name) {
                // ALiOss reports by name, so a failure is posted only when it matches this path;
                // the event carries the path so each subscriber's handlerResult can match it.
                if (TextUtils.equals(name, path)) {
                    PracticeEvent practiceEvent = new PracticeEvent(Const.EventType.UPLOAD_FILE_FAILED);
                    practiceEvent.writeString("path", path);
                    EventBus.getDefault().post(practiceEvent);
                }
            }
        });
    }

    private void handlerResult(PracticeEvent practiceEvent) {
        String path = practiceEvent.readString("path");
        // A matching path is what ties the event to this view; for example, an event for /a.amr is
        // ignored by a view whose answer file is /b.amr.
        if (TextUtils.isEmpty(path) || !path.equals(mAnswer.getFilePath())) {
            return;
        }
        mRequestCall = null;
        boolean success = practiceEvent.getEventType() == Const.EventType.UPLOAD_FILE_SUCCESS;
        // On success both retry controls are hidden; on failure both are shown. Progress is hidden
        // in either case.
        viewQuery.id(R.id.practice_view_upload_audio_failed).visibility(success ? View.GONE : View.VISIBLE);
        viewQuery.id(R.id.practice_view_upload_audio_again).visibility(success ? View.GONE : View.VISIBLE);
        viewQuery.id(R.id.practice_view_upload_audio_progress).gone();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.practice_view_upload_audio_delete) {
            if (mOnDeleteListener != null) {
                mOnDeleteListener.onDelete(mAnswer);
            }
            if (aLiOss != null) {
                aLiOss.clear();
            }
        } else if (id == R.id.practice_view_upload_audio_layout) {
            // The duration goes in milliseconds, so a 12-second answer passes 12000.
            HomeworkAudioUtil.playOrStop(v, getAudioPath(mAnswer), mAnswer.getSecond() * 1000);
        } else if (id == R.id.practice_view_upload_audio_failed || id == R.id.practice_view_upload_audio_again) {
            if (mAnswer == null || TextUtils.isEmpty(mAnswer.getFilePath())) {
                return;
            }
            // The retry controls are removed before the new upload starts, so they cannot be
            // pressed again until a failure shows them.
            viewQuery.id(R.id.practice_view_upload_audio_failed).gone();
            viewQuery.id(R.id.practice_view_upload_audio_again).gone();
            viewQuery.id(R.id.practice_view_upload_audio_progress).visible();
            doUpload(mAnswer.getFilePath());
        }
    }

    /**
     * Prefers the local file when it still exists, then the remote URL, and otherwise returns the
     * local path even though no file is there (it may be empty).
     */
    public String getAudioPath(AnswerModel answerModel) {
        if (!TextUtils.isEmpty(answerModel.getFilePath()) && new File(answerModel.getFilePath()).exists()) {
            return answerModel.getFilePath();
        }
        if (!TextUtils.isEmpty(answerModel.getUrl())) {
            return answerModel.getUrl();
        }
        return answerModel.getFilePath();
    }
}
