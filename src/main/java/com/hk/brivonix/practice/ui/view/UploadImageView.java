/*
 * Shows one picked image as a thumbnail, uploads it through ALiOss and tracks the upload in a
 * State value, switching a mask, a progress indicator and a failed layout to match. uploadImage()
 * starts an upload, tapping the failed layout restarts it, and displayImage() shows an image whose
 * state is already known without uploading. Results come back as PracticeEvent posts on the
 * default EventBus and are matched to this view by comparing the event's "path" with mPath. A
 * success also stores the event's "id", which callers read through getStorageId(), and deleting
 * resets the state and hands mPath to the OnDeleteListener.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.util.ALiOss;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class UploadImageView extends RelativeLayout implements View.OnClickListener {

    public interface OnDeleteListener {
        void onDelete(String path);
    }

    /**
     * Normal before any upload or after delete, uploading between uploadImage() and a result
     * event, then Success or Failed from handlerResult. displayImage() changes the styles but not
     * this state.
     */
    public enum State {
        Normal, uploading, Success, Failed
    }

    private ViewQuery viewQuery;

    private IRequest mRequestCall;

    /**
     * Local path or URL of the image. It is the key for matching result events and the value
     * passed to the delete listener and to the retry.
     */
    private String mPath;

    private int mPosition;

    private View.OnClickListener mOnClickListener;

    private OnDeleteListener mOnDeleteListener;

    private State mState = State.Normal;

    /**
     * Set only by a matching success event, and cleared to null by a matching failure.
     */
    private String mStorageId;

    private ALiOss aLiOss;

    public UploadImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public UploadImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UploadImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.practice_view_upload_image, this);
        viewQuery = ViewQuery.with(inflate);
        viewQuery.id(R.id.practice_view_upload_image_delete).clicked(this);
        viewQuery.id(R.id.practice_view_upload_image_failed_layout).clicked(this);
        viewQuery.id(R.id.practice_view_upload_image_img).clicked(this);
    }

    public void uploadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Skips a repeat request for the same path while it is uploading or already succeeded; a
        // Normal or Failed state, or a different path, starts a new upload.
        if (path.equals(mPath) && (mState == State.Success || mState == State.uploading)) {
            return;
        }
        // State and path are set before doUpload, so a result event matched by mPath finds them in
        // place.
        mState = State.uploading;
        mPath = path;
        viewQuery.id(R.id.practice_view_upload_image_mask).visible();
        viewQuery.id(R.id.practice_view_upload_image_progress).visible();
        // The thumbnail is loaded from the given path right away, before the upload finishes.
        ImageLoader.with(getContext()).centerCrop().load(path, viewQuery.id(R.id.practice_view_upload_image_img).view(ImageView.class));
        doUpload(path);
    }

    private void doUpload(final String path) {
        // A new ALiOss per upload replaces the old reference, so a later clear() reaches only the
        // latest one.
        aLiOss = new ALiOss();
        aLiOss.upload(path, 1, new ALiOss.ALiOssListener() {
            @Override
            public void onUploadProgress(String name, long progress, long total) {

            }

            @Override
            public void onSuccess(String name, String url) {
            }

            @Override
            public void onFailure(String name) {
                // Only a failure for this exact path becomes an event, and handlerResult then
                // updates whichever view holds that path.
                if (TextUtils.equals(name, path)) {
                    PracticeEvent practiceEvent = new PracticeEvent(Const.EventType.UPLOAD_FILE_FAILED);
                    practiceEvent.writeString("path", path);
                    EventBus.getDefault().post(practiceEvent);
                }
            }
        });
    }

    private void cancel() {
        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }
    }

    public void setPosition(int position) {
        mPosition = position;
        // The position is stored as a tag on the image view, which is the view handed to the outer
        // click listener, so that listener can read which item was tapped.
        viewQuery.id(R.id.practice_view_upload_image_img).view().setTag(R.id.adapter_item_position, mPosition);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached to a window, so a view that is attached again gets results.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window drops the subscription, so results posted while detached do not
        // update mState or the styles.
        EventBus.getDefault().unregister(this);
        if (aLiOss != null) {
            aLiOss.clear();
        }
    }

    /**
     * EventBus calls this on the main thread for every PracticeEvent; only upload results reach
     * handlerResult.
     */
    public void onEventMainThread(PracticeEvent practiceEvent) {
        switch (practiceEvent.getEventType()) {
            case Const.EventType.UPLOAD_FILE_SUCCESS:
            case Const.EventType.UPLOAD_FILE_FAILED:
                handlerResult(practiceEvent);
                break;
        }
    }

    private void handlerResult(PracticeEvent practiceEvent) {
        String path = practiceEvent.readString("path");
        // Events for other paths are dropped, since every registered upload view receives each
        // post.
        if (TextUtils.isEmpty(path) || !path.equals(mPath)) {
            return;
        }
        mRequestCall = null;
        boolean success = practiceEvent.getEventType() == Const.EventType.UPLOAD_FILE_SUCCESS;
        mState = success ? State.Success : State.Failed;
        // For example, a success event carrying id "x" makes getStorageId() return "x", and a
        // later failure for the same path sets it back to null.
        mStorageId = success ? practiceEvent.readString("id") : null;
        // The mask and failed layout stay up on failure so the user can tap the layout to retry.
        viewQuery.id(R.id.practice_view_upload_image_mask).visibility(success ? View.GONE : View.VISIBLE);
        viewQuery.id(R.id.practice_view_upload_image_failed_layout).visibility(success ? View.GONE : View.VISIBLE);
        viewQuery.id(R.id.practice_view_upload_image_progress).gone();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    public void showDelete() {
        viewQuery.id(R.id.practice_view_upload_image_delete).visible();
    }

    public void hideDelete() {
        viewQuery.id(R.id.practice_view_upload_image_delete).gone();
    }

    public void displayImage(String url, State state, String localPath) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Storing the URL as mPath lets later result events for that URL update this view.
        mPath = url;
        // Normal and Success both fall to the success style, with no mask, failed layout or
        // progress.
        switch (state) {
            case uploading:
                uploadingStyle();
                break;
            case Failed:
                failedStyle();
                break;
            default:
                successStyle();
                break;
        }
        // A local copy, when given, is loaded instead of the URL.
        if (!TextUtils.isEmpty(localPath)) {
            ImageLoader.with(getContext()).centerCrop().load(localPath, viewQuery.id(R.id.practice_view_upload_image_img).view(ImageView.class));
        } else {
            ImageLoader.with(getContext()).centerCrop().load(url, viewQuery.id(R.id.practice_view_upload_image_img).view(ImageView.class));
        }
    }

    private void failedStyle() {
        viewQuery.id(R.id.practice_view_upload_image_mask).visible();
        viewQuery.id(R.id.practice_view_upload_image_failed_layout).visible();
        viewQuery.id(R.id.practice_view_upload_image_progress).gone();
    }

    private void successStyle() {
        viewQuery.id(R.id.practice_view_upload_image_mask).gone();
        viewQuery.id(R.id.practice_view_upload_image_failed_layout).gone();
        viewQuery.id(R.id.practice_view_upload_image_progress).gone();
    }

    private void uploadingStyle() {
        viewQuery.id(R.id.practice_view_upload_image_mask).visible();
        viewQuery.id(R.id.practice_view_upload_image_failed_layout).gone();
        viewQuery.id(R.id.practice_view_upload_image_progress).visible();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.practice_view_upload_image_delete) {
            // Cancels any pending request and returns to Normal, so a later uploadImage with the
            // same path is not skipped.
            cancel();
            mState = State.Normal;
            if (mOnDeleteListener != null) {
                mOnDeleteListener.onDelete(mPath);
            }
            if (aLiOss != null) {
                aLiOss.clear();
            }
        } else if (i == R.id.practice_view_upload_image_failed_layout) {
            // After a failed result mState is Failed, which the guard in uploadImage does not
            // block, so the same path uploads again.
            viewQuery.id(R.id.practice_view_upload_image_failed_layout).gone();
            uploadImage(mPath);
        } else if (i == R.id.practice_view_upload_image_img) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * Null until a matching success event arrives, and again after a matching failure.
     */
    public String getStorageId() {
        return mStorageId;
    }
}
