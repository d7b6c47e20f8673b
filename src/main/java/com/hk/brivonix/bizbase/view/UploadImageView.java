/*
 * Shows one image in a tile and uploads it through UploadFileManager, with a mask, a progress
 * indicator and a retry overlay reflecting a State of Normal, uploading, Success or Failed. Upload
 * results come back as CommonEvent messages over EventBus while the view is attached, and
 * handlerResult applies only the one whose path matches mPath, keeping the returned storage id on
 * success. A delete click cancels the request and notifies OnDeleteListener, a click on the failed
 * overlay retries, and an image click goes to the listener given to setOnClickListener. The
 * displayImage methods show a picture without starting an upload.
 */
package com.hk.brivonix.bizbase.view;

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
import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.UploadFileManager;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class UploadImageView extends RelativeLayout implements View.OnClickListener {

    public interface OnDeleteListener {
        void onDelete(String path);
    }

    public enum State {
        Normal, uploading, Success, Failed
    }


    private ViewQuery $;


    private String mPath;
    /**
     * Handle of the running upload, kept so a delete click can cancel it; cleared when a result
     * arrives or on cancel.
     */
    private IRequest mRequestCall;



    private State mState = State.Normal;
    /**
     * Id read from the success event; null after a failure.
     */
    private String mStorageId;

    private int mPosition;

    private OnDeleteListener mOnDeleteListener;
    private OnClickListener mOnClickListener;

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
        // Inflates into this layout and routes clicks from the delete button, the failed overlay
        // and the image to onClick.
        $ = ViewQuery.with(LayoutInflater.from(getContext()).inflate(R.layout.bizbase_view_upload_image, this));
        $.id(R.id.bizbase_view_upload_image_delete).clicked(this);
        $.id(R.id.bizbase_view_upload_image_failed_layout).clicked(this);
        $.id(R.id.bizbase_view_upload_image_img).clicked(this);
    }


    private void cancel() {
        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }
    }


    /**
     * EventBus calls methods with this name on the main thread, so the view updates below run
     * there directly.
     */
    public void onEventMainThread(CommonEvent event) {
        switch (event.getEventType()) {
            // upload success / upload failure
            case Const.EventType.UPLOAD_FILE_SUCCESS:
            case Const.EventType.UPLOAD_FILE_FAILED:
                handlerResult(event);
                break;
        }
    }

    private void handlerResult(CommonEvent event) {
        String path = event.readString("path");
        // An empty event path never matches, and after the resource form of displayImage mPath is
        // null, so no result matches then either.
        if (!TextUtils.isEmpty(path) && path.equals(mPath)) {
            boolean success = event.getEventType() == Const.EventType.UPLOAD_FILE_SUCCESS;
            mRequestCall = null;
            mState = success ? State.Success : State.Failed;
            mStorageId = success ? event.readString("id") : null;
            // A failure leaves the mask and retry overlay showing; the progress indicator goes
            // away in both cases.
            $.id(R.id.bizbase_view_upload_image_mask).visibility(success ? View.GONE : View.VISIBLE);
            $.id(R.id.bizbase_view_upload_image_failed_layout).visibility(success ? View.GONE : View.VISIBLE);
            $.id(R.id.bizbase_view_upload_image_progress).gone();
        }
    }

    public String getStorageId() {
        return mStorageId;
    }

    public void hideDelete() {
        $.id(R.id.bizbase_view_upload_image_delete).gone();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bizbase_view_upload_image_delete) {
            cancel();
            // Back to Normal so a later uploadImage with the same path starts again instead of
            // being skipped by its guard.
            mState = State.Normal;
            if (mOnDeleteListener != null) {
                mOnDeleteListener.onDelete(mPath);
            }
        } else if (v.getId() == R.id.bizbase_view_upload_image_failed_layout) {
            $.id(R.id.bizbase_view_upload_image_failed_layout).gone();
            // The retry passes the guard in uploadImage because the state is Failed, and that call
            // shows the mask and progress again.
            uploadImage(mPath);
        } else if (v.getId() == R.id.bizbase_view_upload_image_img) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached to a window; results for other views' paths are ignored
        // in handlerResult.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }



    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    public void setPosition(int position) {
        mPosition = position;
        // Stored as a tag on the image view, the same view the forwarded click listener receives,
        // where it can be read back under that key.
        $.id(R.id.bizbase_view_upload_image_img).view().setTag(R.id.adapter_item_position, mPosition);
    }

    public void showDelete() {
        $.id(R.id.bizbase_view_upload_image_delete).visible();
    }

    public void uploadImage(String path) {
        // Skips an empty path, and the same path that is already uploading or uploaded; a new
        // path, or the same one in Normal or Failed, starts again. Example: two calls with "a.jpg"
        // while it is uploading make one request.
        if (TextUtils.isEmpty(path)
                || (path.equals(mPath) && (mState == State.Success || mState == State.uploading))) {
            return;
        }
        mState = State.uploading;
        $.id(R.id.bizbase_view_upload_image_mask).visible();
        $.id(R.id.bizbase_view_upload_image_progress).visible();
        ImageLoader.with(getContext()).centerCrop().load(path, $.id(R.id.bizbase_view_upload_image_img).view(ImageView.class));

        // Set before the upload starts so the result event for this path is matched in
        // handlerResult.
        mPath = path;

        ApiModel model = UploadFileManager.getInstance().uploadFile(getContext(), mPath, UploadFileManager.FILE_TYPE_IMAGE);
        // With no model there is no handle to cancel, yet the state stays uploading until a
        // matching event arrives.
        mRequestCall = model == null ? null : model.requestCall;
    }

    /**
     * Restores a known state without uploading: uploading and Failed get their overlays, while
     * Normal and Success both fall to the plain style. A non-empty url is shown in place of the
     * local path.
     */
    public void displayImage(String path, State state, String url) {
        if (TextUtils.isEmpty(path))
            return;
        mPath = path;
        mState = state;
        switch (state) {
            case uploading:
                uploadingStyle();
                break;
            case Failed:
                failedStyle();
                break;
            default:
                successStyle();
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(getContext()).centerCrop().load(url, $.id(R.id.bizbase_view_upload_image_img).view(ImageView.class));
        } else {
            ImageLoader.with(getContext()).centerCrop().load(path, $.id(R.id.bizbase_view_upload_image_img).view(ImageView.class));
        }
    }

    /**
     * Shows a local path with every overlay hidden, leaving mState and the storage id as they
     * were; the parameter shadows the field.
     */
    public void displayImage(String mPath) {
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        this.mPath = mPath;
        $.id(R.id.bizbase_view_upload_image_mask).gone();
        $.id(R.id.bizbase_view_upload_image_failed_layout).gone();
        $.id(R.id.bizbase_view_upload_image_progress).gone();
        ImageLoader.with(getContext()).centerCrop().load(mPath, $.id(R.id.bizbase_view_upload_image_img).view(ImageView.class));
    }

    /**
     * 设置图片
     *
     * @param resId    drawable_id
     * @param bgResId  background drawable_id, 0 clears the background
     * @param scaleType scale type, ignored when null
     */
    public void displayImage(@DrawableRes int resId, @DrawableRes int bgResId, ImageView.ScaleType scaleType) {
        if (resId == 0) {
            return;
        }
        // Clearing mPath keeps upload results from matching, and a delete click then reports a
        // null path.
        mPath = null;
        $.id(R.id.bizbase_view_upload_image_mask).gone();
        $.id(R.id.bizbase_view_upload_image_failed_layout).gone();
        $.id(R.id.bizbase_view_upload_image_progress).gone();
        $.id(R.id.bizbase_view_upload_image_img).view(ImageView.class).setImageResource(resId);
        if (scaleType != null) {
            $.id(R.id.bizbase_view_upload_image_img).view(ImageView.class).setScaleType(scaleType);
        }

        if (bgResId == 0) {
            $.id(R.id.bizbase_view_upload_image_img).view(ImageView.class).setBackgroundDrawable(null);
        } else {
            $.id(R.id.bizbase_view_upload_image_img).view(ImageView.class).setBackgroundResource(bgResId);
        }
    }

    private void successStyle() {
        $.id(R.id.bizbase_view_upload_image_mask).gone();
        $.id(R.id.bizbase_view_upload_image_failed_layout).gone();
        $.id(R.id.bizbase_view_upload_image_progress).gone();
    }

    private void failedStyle() {
        $.id(R.id.bizbase_view_upload_image_mask).visible();
        $.id(R.id.bizbase_view_upload_image_failed_layout).visible();
        $.id(R.id.bizbase_view_upload_image_progress).gone();
    }

    private void uploadingStyle() {
        $.id(R.id.bizbase_view_upload_image_mask).visible();
        $.id(R.id.bizbase_view_upload_image_failed_layout).gone();
        $.id(R.id.bizbase_view_upload_image_progress).visible();
    }
}
