/*
 * Binds IImage items to UploadImageView tiles, where an item flagged as icon works as an add
 * button and the rest are images to upload. Per-path upload status lives in UploadFileCache under
 * mCacheKey, so convert starts an upload only for a path with status 0 and otherwise redraws the
 * cached state, which keeps recycled rows from uploading again. Deleting a tile clears its cache
 * entry, removes the row and then tells the outer listener. Tapping an image opens a gallery of
 * all non-icon paths, and the icon is looked for only as the first or last item.
 */
package com.hk.brivonix.study.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.IImage;
import com.hk.brivonix.study.util.UploadFileCache;
import com.hk.brivonix.study.view.UploadImageView;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends BaseQuickAdapter<IImage, BaseViewHolder> {

    private UploadImageView.OnDeleteListener mDeleteListener;
    private OnIconClickListener mOnIconClickListener;

    /**
     * Scopes every cache read and write, so adapters with different keys keep separate status for
     * the same path.
     */
    private String mCacheKey;

    public AddImageAdapter(String cacheKey) {
        super(R.layout.study_recycler_item_add_image);

        this.mCacheKey = cacheKey;
    }

    public void setOnDeleteListener(UploadImageView.OnDeleteListener listener) {
        this.mDeleteListener = listener;
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.mOnIconClickListener = listener;
    }

    /**
     * Wraps the outer delete listener: the cache entry is removed first and the row second, before
     * the caller hears of it.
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

    private View.OnClickListener mImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
            // The gallery list skips the icon, so with a leading icon the adapter position is one
            // too high; for example, the image at position 2 is photo 1. A trailing icon needs no
            // shift.
            if (getItem(0).isIcon()) {
                position--;
            }
            StudyJumper.imageGallery(v.getContext(), getPhotoInfoList(), position, (ImageView) v);
        }
    };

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

        // Icon rows show a drawable with no path and no delete button, and their click goes to
        // mOnIconClickListener.
        if (item.isIcon()) {
            ((UploadImageView) helper.getView(R.id.student_recycler_item_add_image_upload)).setOnClickListener(mIconClickListener);

            ((UploadImageView) helper.getView(R.id.student_recycler_item_add_image_upload)).displayImage(item.getDrawableRes(), item.getBackgroundRes(), ImageView.ScaleType.CENTER_INSIDE);
            ((UploadImageView) helper.getView(R.id.student_recycler_item_add_image_upload)).hideDelete();
        } else {

            ((UploadImageView) helper.getView(R.id.student_recycler_item_add_image_upload)).showDelete();
            ((UploadImageView) helper.getView(R.id.student_recycler_item_add_image_upload)).setOnClickListener(mImageClickListener);
            ((UploadImageView) helper.getView(R.id.student_recycler_item_add_image_upload)).setOnDeleteListener(mOnDeleteListener);

            // Preview items are shown as already uploaded and are never sent.
            if (item.isPreview()) {
                ((UploadImageView) helper.getView(R.id.student_recycler_item_add_image_upload)).displayImage(item.getPath(), UploadImageView.State.Success, null);
            } else {
                // cache status: 0 = not started, 1 = uploading, 3 = failed, otherwise done
                if (UploadFileCache.getStatus(mCacheKey, item.getPath()) == 0) {
                    // The cache is marked uploading before the upload starts, so a later rebind of
                    // this row takes the else branch instead of starting a second upload.
                    UploadFileCache.put(mCacheKey, item.getPath(), UploadFileCache.UPLOAD_STATUS_UPLOADING);
                    ((UploadImageView) helper.getView(R.id.student_recycler_item_add_image_upload)).uploadImage(item.getPath());
                } else {
                    // Any status other than uploading or failed is shown as Success.
                    UploadImageView.State state = UploadImageView.State.Success;
                    switch (UploadFileCache.getStatus(mCacheKey, item.getPath())) {
                        case UploadFileCache.UPLOAD_STATUS_UPLOADING:
                            state = UploadImageView.State.uploading;
                            break;
                        case UploadFileCache.UPLOAD_STATUS_FAILED:
                            state = UploadImageView.State.Failed;
                            break;
                    }
                    ((UploadImageView) helper.getView(R.id.student_recycler_item_add_image_upload)).displayImage(item.getPath(), state, null);
                }
            }
        }

        ((UploadImageView) helper.getView(R.id.student_recycler_item_add_image_upload)).setPosition(helper.getAdapterPosition());
    }

    public void removeIcon() {
        // Removes at most one icon, checking the first item before the last, and expects the list
        // to hold at least one item.
        if (getItem(0).isIcon()) {
            remove(0);
        } else if (getItem(getItemCount() - 1).isIcon()) {
            remove(getItemCount() - 1);
        }
    }

    public int getImageCount() {

        boolean isHaveIcon = false;
        // For example, four items with a trailing icon give 3, and four images with no icon give
        // 4.
        if (getItem(0).isIcon() || getItem(getItemCount() - 1).isIcon()) {
            isHaveIcon = true;
        }

        return isHaveIcon ? getItemCount() - 1 : getItemCount();
    }

    /**
     * Rebinds only the first row with this path, which makes convert read its cache status again.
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

    private void deleteItem(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int count = getItemCount();

        for (int i = 0; i < count; i++) {
            if (path.equals(getItem(i).getPath())) {
                // Only the first match is removed; a duplicate path stays in the list.
                remove(i);
                break;
            }
        }
    }

    private List<PhotoInfo> getPhotoInfoList() {
        int count = getItemCount();

        List<PhotoInfo> photoInfoList = new ArrayList<>();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Icon rows are left out, so list indices follow image order as
                // mImageClickListener expects.
                if (!getItem(i).isIcon()) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoPath(getItem(i).getPath());
                    photoInfoList.add(photoInfo);
                }
            }
        }

        return photoInfoList;
    }

    public interface OnIconClickListener {
        void onClick();
    }
}
