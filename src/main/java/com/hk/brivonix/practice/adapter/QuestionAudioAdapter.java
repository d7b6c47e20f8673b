/*
 * Shows a question's recorded audio answers and starts each file's upload the first time it is
 * bound. UploadFileCache, keyed by the adapter's cache key and the file path, records upload
 * status, so a file already uploading or uploaded is only displayed. A delete starts in a row's
 * UploadAudioView and comes back through one shared callback. That callback removes the entry by
 * file path, posts a practice event on the EventBus and then notifies the outer delete listener.
 * The list can also be filled, extended or cleared from outside.
 */
package com.hk.brivonix.practice.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.OnDeleteListener;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.ui.view.UploadAudioView;
import com.hk.brivonix.practice.util.UploadFileCache;
import com.hk.zenvenix.common.model.AnswerModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuestionAudioAdapter extends RecyclerView.Adapter<QuestionAudioAdapter.AudioHolder> {

    private Context mContext;
    /**
     * Groups this adapter's files in UploadFileCache; together with a file path it names one
     * upload.
     */
    private String mCacheKey;

    private List<AnswerModel> mData = new ArrayList<>();
    private OnDeleteListener mAudioDeleteListener; //音频删除监听
    /**
     * One callback shared by all holders, which routes each row's delete to delete().
     */
    private UploadAudioView.OnDeleteListener mOnDeleteListener = new UploadAudioView.OnDeleteListener() {
        @Override
        public void onDelete(AnswerModel audioModel) {
            delete(audioModel);
        }
    };

    public QuestionAudioAdapter(Context context, String cacheKey) {
        mContext = context;
        mCacheKey = cacheKey;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Matches by file path and scans from the end, so with duplicate paths the last match is
     * removed and only one entry goes per call.
     */
    private void delete(AnswerModel audioModel) {
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i).getFilePath().equals(audioModel.getFilePath())) {
                mData.remove(i);
                notifyDataSetChanged();
                // The event is posted, and the listener told with a null argument, only when an
                // entry was actually removed.
                EventBus.getDefault().post(new PracticeEvent(268435488));
                if (mAudioDeleteListener != null) {
                    mAudioDeleteListener.onDelete(null);
                }
                break;
            }
        }
    }

    public void add(AnswerModel answerModel) {
        if (answerModel != null) {
            mData.add(answerModel);
            notifyDataSetChanged();
        }
    }

    public void clean() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it bypass adapter notifications.
     */
    public List<AnswerModel> getData() {
        return mData;
    }

    /**
     * An out-of-range position returns null instead of throwing.
     */
    public AnswerModel getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setAudioDeleteListener(OnDeleteListener audioDeleteListener) {
        mAudioDeleteListener = audioDeleteListener;
    }

    /**
     * Copies the input into the existing list, so the caller's later changes are not seen; null or
     * empty input just clears it.
     */
    public void setData(List<AnswerModel> data) {
        mData.clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AudioHolder holder, int position) {
        AnswerModel answerModel = getItem(position);
        String filePath = answerModel.getFilePath();

        //如果没上传过，我们进行上传
        if (UploadFileCache.getStatus(mCacheKey, filePath) == UploadFileCache.UPLOAD_STATUS_NOT_EXIST) {
            // Status is set to uploading before the upload begins. A re-bind of the same file, for
            // example after scrolling back, then takes the display branch instead of uploading
            // again.
            UploadFileCache.put(mCacheKey, filePath, UploadFileCache.UPLOAD_STATUS_UPLOADING);
            Log.e("QuestionAudio", "语音上传 mcacheKey = " + mCacheKey + " path = " + filePath);
            //说明没有上传过，我们进行上传
            holder.uploadView.upload(answerModel);
        } else {
            Log.e("QuestionAudio", "语音不用上传 mcacheKey = " + mCacheKey + " path = " + filePath + " status = " + UploadFileCache.getStatus(mCacheKey, filePath));
            //说明上传过了或者正在上传，我们只进行显示
            holder.uploadView.displayAudio(answerModel);
        }
    }

    @Override
    public QuestionAudioAdapter.AudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.practice_list_item_question_audio, null);
        return new AudioHolder(convertView);
    }

    public class AudioHolder extends RecyclerView.ViewHolder {
        UploadAudioView uploadView;

        AudioHolder(View convertView) {
            super(convertView);
            // Each holder gets the shared delete callback and tags its view with itself under
            // adapter_item_holder.
            uploadView = convertView.findViewById(R.id.practice_list_item_question_audio_upload);
            uploadView.setOnDeleteListener(mOnDeleteListener);
            convertView.setTag(R.id.adapter_item_holder, this);
        }

    }
}
