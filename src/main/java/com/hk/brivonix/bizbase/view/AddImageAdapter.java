/*
 * Backs a list of picked images in which one item may be an add-image icon at the head or tail.
 * Each image row starts its own upload the first time it is bound and tracks progress in
 * UploadFileCache under the adapter's cache key; later binds show the cached state. Tapping an
 * image opens a gallery built from the non-icon items, and tapping the icon forwards to the
 * owner's icon listener. Deleting an image drops its cache entry, removes the row and notifies the
 * owner's delete listener.
 */
package com.hk.brivonix.bizbase.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.interfaces.IImage;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.UploadFileCache;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends BaseQuickAdapter<IImage, BaseViewHolder> {

    private UploadImageView.OnDeleteListener mDeleteListener;
    private OnIconClickListener mOnIconClickListener;
    /**
     * Groups this adapter's entries in UploadFileCache. Status lookups, puts and deletes all use
     * it, so two adapters with the same key share upload state.
     */
    private String mCacheKey;

    public AddImageAdapter(String cacheKey) {
        super(R.layout.bizbase_recycler_item_add_image);
        mCacheKey = cacheKey;
    }

    /**
     * Removes only the first row whose path matches; an empty path does nothing.
     */
    private void deleteItem(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        for (int i = 0; i < getItemCount(); i++) {
            IImage item = getItem(i);
            if (path.equals(item.getPath())) {
                remove(i);
                break;
            }
        }
    }

    /**
     * Icon rows are skipped, so indices into this list count images only.
     */
    private List<PhotoInfo> getPhotoInfoList() {
        int count = getItemCount();

        List<PhotoInfo> photoInfoList = new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (!getItem(i).isIcon()) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoPath(getItem(i).getPath());
                    photoInfoList.add(photoInfo);
                }
            }
        }
        return photoInfoList;
    }

    public int getImageCount() {
        // Assumes at least one item. The icon is looked for only at the first and last position,
        // and at most one is subtracted.
        boolean hasIcon = getItem(0).isIcon() || getItem(getItemCount() - 1).isIcon();
        if (hasIcon) {
            return getItemCount() - 1;
        }
        return getItemCount();
    }

    /**
     * Refreshes only the first row whose path matches; an empty path does nothing.
     */
    public void notifyItemChanged(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (path.equals(getItem(i).getPath())) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    private View.OnClickListener mImageClickListener = v -> {
        int position = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
        // Gallery indices exclude the icon, so a leading icon shifts positions down by one. For
        // example, with the icon at 0, a tap tagged 2 opens gallery index 1. A trailing icon needs
        // no shift.
        if (getItem(0).isIcon()) {
            position -= 1;
        }
        CommonJumper.imageGallery(v.getContext(), getPhotoInfoList(), position, (ImageView) v);
    };

    public void removeIcon() {
        // Removes at most one icon, checking the head first and then the tail.
        if (getItem(0).isIcon()) {
            remove(0);
        } else if (getItem(getItemCount() - 1).isIcon()) {
            remove(getItemCount() - 1);
        }
    }

    /**
     * Shared by every image row. For one deleted path it updates the cache, then the list, then
     * the owner's listener.
     */
    private UploadImageView.OnDeleteListener mOnDeleteListener = new UploadImageView.OnDeleteListener() {
        @Override
        public void onDelete(String path) {
            UploadFileCache.remove(mCacheKey, path);
            deleteItem(path);
            if (mDeleteListener != null) {
                mDeleteListener.onDelete(path);
            }
        }
    };

    public void setOnDeleteListener(UploadImageView.OnDeleteListener onDeleteListener) {
        mDeleteListener = onDeleteListener;
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        mOnIconClickListener = onIconClickListener;
    }

    private View.OnClickListener mIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnIconClickListener != null) {
                mOnIconClickListener.onClick();
            }
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, IImage item) {
        if (item.isIcon()) {
            // The icon row gets the icon listener and a hidden delete button. The image branch
            // below sets its own click listener, delete listener and delete visibility, because
            // rows are recycled.
            helper.getView(R.id.bizbase_recycler_item_add_image_upload).setOnClickListener(mIconClickListener);
            ((UploadImageView) helper.getView(R.id.bizbase_recycler_item_add_image_upload)).displayImage(item.getDrawableRes(), item.getBackgroundRes(), ImageView.ScaleType.FIT_CENTER);
            ((UploadImageView) helper.getView(R.id.bizbase_recycler_item_add_image_upload)).hideDelete();
        } else {
            ((UploadImageView) helper.getView(R.id.bizbase_recycler_item_add_image_upload)).showDelete();
            ((UploadImageView) helper.getView(R.id.bizbase_recycler_item_add_image_upload)).setOnClickListener(mImageClickListener);
            ((UploadImageView) helper.getView(R.id.bizbase_recycler_item_add_image_upload)).setOnDeleteListener(mOnDeleteListener);
            // Preview items are shown as already uploaded and are never written to the cache.
            if (item.isPreview()) {
                ((UploadImageView) helper.getView(R.id.bizbase_recycler_item_add_image_upload)).displayImage(item.getPath(), UploadImageView.State.Success, null);
            } else {
                // Status 0 means no upload has been recorded for this path. The path is marked
                // uploading before the upload starts, so a rebind before it finishes does not
                // start it again.
                if (UploadFileCache.getStatus(mCacheKey, item.getPath()) == 0) {
                    UploadFileCache.put(mCacheKey, item.getPath(), UploadFileCache.UPLOAD_STATUS_UPLOADING);
                    ((UploadImageView) helper.getView(R.id.bizbase_recycler_item_add_image_upload)).uploadImage(item.getPath());
                } else {
                    int status = UploadFileCache.getStatus(mCacheKey, item.getPath());
                    // Success is the default, so any status outside the three known codes is shown
                    // as uploaded.
                    UploadImageView.State state = UploadImageView.State.Success;
                    switch (status) {
                        case UploadFileCache.UPLOAD_STATUS_UPLOADING:
                            state = UploadImageView.State.uploading;
                            break;
                        case UploadFileCache.UPLOAD_STATUS_SUCCESS:
                            state = UploadImageView.State.Success;
                            break;
                        case UploadFileCache.UPLOAD_STATUS_FAILED:
                            state = UploadImageView.State.Failed;
                            break;
                    }
                    ((UploadImageView) helper.getView(R.id.bizbase_recycler_item_add_image_upload)).displayImage(item.getPath(), state, null);
                }
            }
        }
        ((UploadImageView) helper.getView(R.id.bizbase_recycler_item_add_image_upload)).setPosition(helper.getAdapterPosition());
    }

    /**
     * Implemented by the owner to react to taps on the add icon.
     */
    public interface OnIconClickListener {
        void onClick();
    }
}
