/*
 * Backs a RecyclerView of answer images held as AnswerModel entries, and tracks each image's
 * upload state in UploadFileCache under the cache key given at construction together with the file
 * path. Binding a row whose path has no cache record marks it as uploading and starts the upload
 * in its UploadImageView; rows that already have a record are only displayed, with a state mapped
 * from the cache. A delete from the view clears the cache record, drops the matching entry, posts
 * a PracticeEvent on the default EventBus and calls the external delete listener. Taps go to the
 * item click listener using the position stored in the view's tag.
 */
package com.hk.brivonix.practice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.OnDeleteListener;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.ui.view.UploadImageView;
import com.hk.brivonix.practice.util.UploadFileCache;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionImageAdapter extends RecyclerView.Adapter<QuestionImageAdapter.ImageHolder> {

    /**
     * Backing list for all items. getData hands out this same reference, so changes made through
     * it skip the notify calls the mutators here make.
     */
    private ArrayList<AnswerModel> mData = new ArrayList<>();

    private OnDeleteListener mImageDeleteListener;

    /**
     * Passed with each path to UploadFileCache, so upload records are read and written per key and
     * path.
     */
    private String mCacheKey;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public QuestionImageAdapter(Context context, String cacheKey) {
        mContext = context;
        mCacheKey = cacheKey;
    }

    /**
     * Installed on every bound UploadImageView. The cache record is removed before the list entry,
     * so the record does not outlive the entry.
     */
    private UploadImageView.OnDeleteListener onDeleteListener = new UploadImageView.OnDeleteListener() {
        @Override
        public void onDelete(String path) {
            UploadFileCache.remove(mCacheKey, path);
            delete(path);
        }
    };

    private void delete(String path) {

        // Scans from the end and stops at the first match, so with duplicate paths only the last
        // occurrence is removed. If nothing matches, the list is unchanged and no event or
        // callback fires.
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i).getFilePath().equals(path)) {
                mData.remove(i);
                notifyDataSetChanged();

                // notify that a picture was deleted
                EventBus.getDefault().post(new PracticeEvent(268435481));
                if (null != mImageDeleteListener) {
                    // The listener receives null rather than the removed path.
                    mImageDeleteListener.onDelete(null);
                }
                break;
            }
        }
    }

    public void add(AnswerModel info) {
        // Entries with a null or empty file path are ignored here; addAll and setData do not
        // filter them.
        if (info == null || TextUtils.isEmpty(info.getFilePath())) {
            return;
        }
        mData.add(info);
        notifyDataSetChanged();
    }

    public void addAll(List<AnswerModel> dataList) {

        // A null or empty list returns without notifying.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        mData.addAll(dataList);

        notifyDataSetChanged();
    }

    public void clean() {
        mData.clear();
        notifyDataSetChanged();
    }

    public ArrayList<AnswerModel> getData() {
        return mData;
    }

    /**
     * An out-of-range position gives null instead of throwing.
     */
    public AnswerModel getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<PhotoInfo> getPhotoInfoList() {

        // Builds one PhotoInfo per item in list order, holding the path getPhotoPath picks, so
        // index i here matches adapter position i.
        List<PhotoInfo> data = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            PhotoInfo photoInfo = new PhotoInfo();
            AnswerModel answerModel = getItem(i);
            String photoPath = getPhotoPath(answerModel);
            photoInfo.setPhotoPath(photoPath);
            data.add(photoInfo);
        }
        return data;
    }

    public String getPhotoPath(AnswerModel answerModel) {
        // Prefers the local file while it exists, then a non-empty URL, and otherwise returns the
        // local path even though no file is there. For example, a missing local file with an empty
        // URL returns that local path.
        File file = new File(answerModel.getFilePath());
        if (file.exists()) {
            return answerModel.getFilePath();
        } else {
            if (!TextUtils.isEmpty(answerModel.getUrl())) {
                return answerModel.getUrl();
            }

            return answerModel.getFilePath();
        }
    }

    /**
     * Replaces the contents. Null or empty input leaves the list empty but still notifies.
     */
    public void setData(List<AnswerModel> dataList) {
        mData.clear();

        if (dataList != null && dataList.size() > 0) {
            mData.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setImageDeleteListener(OnDeleteListener listener) {
        mImageDeleteListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ImageHolder imageHolder, final int position) {
        // With recycling off, a holder is not reused for another position while its
        // UploadImageView may still be uploading.
        imageHolder.setIsRecyclable(false);
        imageHolder.uploadImageView.setOnDeleteListener(onDeleteListener);
        imageHolder.uploadImageView.setOnClickListener(imgClickListener);
        // The position is given to the view on every bind; the click listener later reads it back
        // from the view's tag.
        imageHolder.uploadImageView.setPosition(position);

        final AnswerModel model = getItem(position);

        String path = model.getFilePath();
        int fileStatus = UploadFileCache.getStatus(mCacheKey, path);

        // Marking the path as uploading before starting means a later bind of the same path takes
        // the display branch instead of uploading a second time.
        if (fileStatus == UploadFileCache.UPLOAD_STATUS_NOT_EXIST) { //没上传
            UploadFileCache.put(mCacheKey, path, UploadFileCache.UPLOAD_STATUS_UPLOADING);
            Log.e("upload_tag", "图片上传 mcacheKey = " + mCacheKey + " path = " + path);
            imageHolder.uploadImageView.uploadImage(path);
        } else {
            // Any status other than uploading or failed is shown as Success.
            UploadImageView.State result = UploadImageView.State.Success;
            int status = UploadFileCache.getStatus(mCacheKey, path);
            if(status == UploadFileCache.UPLOAD_STATUS_UPLOADING) {
                result = UploadImageView.State.uploading;
            } else if(status == UploadFileCache.UPLOAD_STATUS_FAILED){
                result = UploadImageView.State.Failed;
            }
            Log.e("upload_tag", "图片不用上传 mcacheKey = " + mCacheKey + " path = " + path + " status = " + UploadFileCache.getStatus(mCacheKey, path));
            // The first argument is the local path; the third is the source chosen by
            // getPhotoPath.
            imageHolder.uploadImageView.displayImage(model.getFilePath(), result, getPhotoPath(model));
        }

    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.practice_grid_item_question_image, null);

        return new ImageHolder(view);
    }

    private View.OnClickListener imgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // A negative position is dropped without calling the listener.
                int position = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
                if (position > -1) {
                    mOnItemClickListener.onItemClickListener(v, position);
                }
            }
        }
    };

    static class ImageHolder extends RecyclerView.ViewHolder {
        UploadImageView uploadImageView;

        public ImageHolder(View view) {
            super(view);
            uploadImageView = (UploadImageView) view.findViewById(R.id.practice_grid_item_question_image_upload);
            // Stores the holder in the view's tag under adapter_item_holder, so it can be reached
            // from the view.
            uploadImageView.setTag(R.id.adapter_item_holder, this);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }
}
