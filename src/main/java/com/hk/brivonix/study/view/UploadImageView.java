/*
 * Shows one image tile with a delete button, a dimming mask, a progress indicator and a retry
 * overlay, and runs a single upload for the path it shows. uploadImage loads the local preview,
 * starts the upload through UploadFileManager and keeps the request handle so a delete can cancel
 * it. The result comes back later as a CommonEvent on the EventBus and is applied only when its
 * path equals the current mPath. The tile listens to the bus only while attached to a window. The
 * displayImage overloads draw an image and an overlay style without starting any upload.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.UploadFileManager;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class UploadImageView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives clicks on the inner image only, because setOnClickListener is overridden to store
     * the listener here instead of attaching it to the whole layout.
     */
    private OnClickListener mOnClickListener;
    private OnDeleteListener mOnDeleteListener;
    /**
     * Handle of the upload in flight; it is null when none is running, when the upload manager
     * returned no model, or after a result event has arrived.
     */
    private IRequest mRequestCall;
    /**
     * Path of the image on display; result events and delete callbacks are matched by it. It is
     * null after a drawable resource is shown.
     */
    private String mPath;
    /**
     * Id read from a success event for the current path; it is null until then and is reset to
     * null by a failure event.
     */
    private String mStorageId;
    private int mPosition;
    /**
     * Guards uploadImage against restarting; only uploadImage, handlerResult and a delete click
     * change it, and none of the displayImage overloads do.
     */
    private State mState = State.Normal;
    private ViewQuery viewQuery;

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
        // Inflates into this layout as root; the three click targets all go to onClick below,
        // which tells them apart by view id.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.study_view_upload_image, this);
        viewQuery = ViewQuery.with(view);
        viewQuery.id(R.id.student_view_upload_image_delete).clicked(this);
        viewQuery.id(R.id.student_view_upload_image_failed_layout).clicked(this);
        viewQuery.id(R.id.student_view_upload_image_img).clicked(this);
    }


    /**
     * 上传成功的样式
     */
    private void successStyle() {
        viewQuery.id(R.id.student_view_upload_image_mask).gone();
        viewQuery.id(R.id.student_view_upload_image_failed_layout).gone();
        viewQuery.id(R.id.student_view_upload_image_progress).gone();
    }

    /**
     * 上传失败的样式 展示失败的UI
     */
    private void failedStyle() {
        viewQuery.id(R.id.student_view_upload_image_mask).visible();
        viewQuery.id(R.id.student_view_upload_image_failed_layout).visible();
        viewQuery.id(R.id.student_view_upload_image_progress).gone();
    }

    /**
     * 上传中
     */
    private void uploadingStyle() {
        viewQuery.id(R.id.student_view_upload_image_mask).visible();
        viewQuery.id(R.id.student_view_upload_image_failed_layout).gone();
        viewQuery.id(R.id.student_view_upload_image_progress).visible();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached to a window, so a tile that is attached again gets results.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onAttachedToWindow so a detached tile stops receiving upload
        // events.
        EventBus.getDefault().unregister(this);
    }

    public String getStorageId() {
        return mStorageId;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    public void setOnDeleteListener(UploadImageView.OnDeleteListener listener) {
        this.mOnDeleteListener = listener;
    }

    public void setPosition(int position) {
        this.mPosition = position;
        // The position is stored as a tag on the image view, which is the view passed to the click
        // listener, so the listener can read it back from the clicked view.
        viewQuery.id(R.id.student_view_upload_image_img).view().setTag(R.id.adapter_item_position, mPosition);
    }

    private void cancel() {
        // Cancels the running request and drops the handle, so a second call does nothing.
        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }
    }

    public void hideDelete() {
        viewQuery.id(R.id.student_view_upload_image_delete).gone();
    }

    public void showDelete() {
        viewQuery.id(R.id.student_view_upload_image_delete).visible();
    }

    public void uploadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // A repeated call for a path that is already uploading or done is ignored, so rebinding
        // the tile does not upload twice; after Failed or Normal the same path is uploaded again,
        // which is how the retry click works.
        if (path.equals(mPath) && (mState == State.Success || mState == State.uploading)) {
            return;
        }
        mState = State.uploading;
        mPath = path;

        // The failed overlay is not hidden here; the retry click hides it before calling in.
        viewQuery.id(R.id.student_view_upload_image_mask).visible();
        viewQuery.id(R.id.student_view_upload_image_progress).visible();

        ImageLoader.with(getContext()).centerCrop().load(path, viewQuery.id(R.id.student_view_upload_image_img).view(ImageView.class));
        ApiModel apiModel = UploadFileManager.getInstance().uploadFile(getContext(), path, 1);
        // With no ApiModel there is nothing to cancel, but the tile still stays in the uploading
        // state and waits for a result event.
        mRequestCall = apiModel == null ? null : apiModel.requestCall;
    }

    public void displayImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Only the overlays are cleared; mState and mStorageId keep their previous values.
        this.mPath = path;

        viewQuery.id(R.id.student_view_upload_image_mask).gone();
        viewQuery.id(R.id.student_view_upload_image_failed_layout).gone();
        viewQuery.id(R.id.student_view_upload_image_progress).gone();

        ImageLoader.with(getContext()).centerCrop().load(path, viewQuery.id(R.id.student_view_upload_image_img).view(ImageView.class));
    }

    public void displayImage(String path, UploadImageView.State state, String url) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        this.mPath = path;

        // The given state only picks the overlay style; Normal and Success both show the plain
        // image, and mState is left unchanged.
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

        // A non-empty url is loaded in place of the local path, while mPath still holds the path
        // for event matching and delete.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(getContext()).centerCrop().load(url, viewQuery.id(R.id.student_view_upload_image_img).view(ImageView.class));
        } else {
            ImageLoader.with(getContext()).centerCrop().load(path, viewQuery.id(R.id.student_view_upload_image_img).view(ImageView.class));
        }
    }


    public void displayImage(@DrawableRes int id, @DrawableRes int backgroundId, ImageView.ScaleType scaleType) {
        if (id == 0) {
            return;
        }
        // With mPath cleared, no result event can match this tile, and a delete reports a null
        // path.
        mPath = null;
        viewQuery.id(R.id.student_view_upload_image_mask).gone();
        viewQuery.id(R.id.student_view_upload_image_failed_layout).gone();
        viewQuery.id(R.id.student_view_upload_image_progress).gone();
        viewQuery.id(R.id.student_view_upload_image_img).view(ImageView.class).setImageResource(id);
        if (scaleType != null) {
            viewQuery.id(R.id.student_view_upload_image_img).view(ImageView.class).setScaleType(scaleType);
        }
        // A background id of 0 removes any background left over from an earlier bind of a recycled
        // view.
        if (backgroundId == 0) {
            viewQuery.id(R.id.student_view_upload_image_img).view(ImageView.class).setBackgroundDrawable(null);
        } else {
            viewQuery.id(R.id.student_view_upload_image_img).view(ImageView.class).setBackgroundResource(backgroundId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.student_view_upload_image_delete) {
            // The request is cancelled and the state reset to Normal before the listener runs, so
            // the same path can be uploaded again later.
            cancel();
            mState = State.Normal;
            if (mOnDeleteListener != null) {
                mOnDeleteListener.onDelete(mPath);
            }
        } else if (id == R.id.student_view_upload_image_failed_layout) {
            viewQuery.id(R.id.student_view_upload_image_failed_layout).gone();
            // Retries with the stored path; uploadImage skips only a path that is uploading or
            // done, so a failed path is sent again.
            uploadImage(mPath);
        } else if (id == R.id.student_view_upload_image_img) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        }
    }

    public void onEventMainThread(CommonEvent event) {
        // upload result events (success / failure)
        switch (event.getEventType()) {
            case Const.EventType.UPLOAD_FILE_SUCCESS:
            case Const.EventType.UPLOAD_FILE_FAILED:
                handlerResult(event);
                break;
        }
    }

    private void handlerResult(CommonEvent event) {
        // Every attached tile receives every upload event, so the path carried in the event
        // decides which tile it belongs to; a null mPath never matches.
        String path = event.readString("path");
        if (TextUtils.isEmpty(path) || !path.equals(mPath)) {
            return;
        }
        mRequestCall = null;
        boolean isSuccess = event.getEventType() == Const.EventType.UPLOAD_FILE_SUCCESS;
        mState = isSuccess ? State.Success : State.Failed;
        // The id is read only on success, and a failure clears any earlier id, so getStorageId
        // returns null after a failed upload.
        mStorageId = isSuccess ? event.readString("id") : null;
        // On failure the mask stays and the retry overlay appears; the progress indicator is
        // hidden in both cases.
        viewQuery.id(R.id.student_view_upload_image_mask).visibility(isSuccess ? View.GONE : View.VISIBLE);
        viewQuery.id(R.id.student_view_upload_image_failed_layout).visibility(isSuccess ? View.GONE : View.VISIBLE);
        viewQuery.id(R.id.student_view_upload_image_progress).gone();
    }

    public interface OnDeleteListener {
        void onDelete(String path);
    }

    /**
     * uploading and Success block a new upload of the same path, while Normal and Failed allow
     * one.
     */
    public enum State {
        Normal,
        uploading,
        Success,
        Failed,
    }
}
