/*
 * Binds a ListView of offline courses, each row showing a cover image, title, expiry text,
 * download count and a checkbox shown only in edit mode. Selection lives on each OfflineCourse's
 * own selected flag; a checkbox click flips it and reports the change through OnCheckAllListener
 * before redrawing. updateData replaces the rows, and updatePattern switches edit mode on or off.
 */
package com.hk.brivonix.study.ui.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.download.util.DownloadCourseRightUtil;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.ui.view.CommonCheckBox;
import com.hk.zenvenix.common.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfflineCacheAdapter extends BaseAdapter {

    private boolean canEdit = false;
    private SimpleDateFormat sf = null;
    private Context mContext;
    private OnCheckAllListener listener;
    /**
     * The constructor copies the given courses into this list, so later changes to the caller's
     * list do not show up until updateData is called.
     */
    private List<OfflineCourse> mList = new ArrayList<>();

    public OfflineCacheAdapter(Context context, List<OfflineCourse> list, OnCheckAllListener listener) {
        mList.addAll(list);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Takes milliseconds and formats them as year-month-day in the default time zone; a new
     * formatter is built on every call.
     */
    private String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(date);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across updateData.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
        // reuse the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.study_item_adapter_offline_cache, null);
            holder = new ViewHolder();
            holder.title = view.findViewById(R.id.item_download_course_title);
            holder.expireTime = view.findViewById(R.id.item_download_course_expire_time);
            holder.downloadState = view.findViewById(R.id.item_download_course_download_state);
            holder.checkBox = view.findViewById(R.id.item_adapter_offline_cache_img_check);
            holder.avatar = view.findViewById(R.id.item_adapter_offline_cache_img_avatar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The grey colour is reset on every bind because a recycled row may still be red from an
        // expired course.
        holder.expireTime.setTextColor(mContext.getResources().getColor(R.color.resource_library_999999));

        final OfflineCourse offlineCourse = mList.get(i);

        ImageLoader.with(mContext).placeholder(R.drawable.study_img_com_placehoder).load(offlineCourse.photoUrl, holder.avatar);
        // expireTime is in seconds, 0 means no expiry
        if (offlineCourse.expireTime > DownloadCourseRightUtil.serverTime / 1000L) {
            holder.expireTime.setText("有效期至：" + getDateToString(offlineCourse.expireTime * 1000L));
        } else if (offlineCourse.expireTime == 0L) {
            holder.expireTime.setText("有效期至：永久有效");
        } else {
            holder.expireTime.setText("该课程服务已到期");
            holder.expireTime.setTextColor(mContext.getResources().getColor(R.color.resource_library_FF212C));
        }

        if (canEdit) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (offlineCourse.selected) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.title.setText(offlineCourse.title);
        // Course type 3 is described by a file count; other types show downloaded lessons out of
        // the total that can be downloaded.
        if (offlineCourse.courseType == 3) {
            holder.downloadState.setText("已下载" + offlineCourse.cacheCount + "个文件");
        } else {
            holder.downloadState.setText("已下载" + offlineCourse.cacheCount + "节 共" + offlineCourse.videoTotal + "节可下载");

        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is stored on the course object itself, so it survives row recycling
                // and redraws.
                offlineCourse.selected = !offlineCourse.selected;
                if (offlineCourse.selected) {
                    listener.onChecked(offlineCourse);
                } else {
                    listener.onUnChecked(offlineCourse);
                }

                notifyDataSetChanged();
            }
        });

        return view;
    }


    /**
     * Clears the rows and refills them with the new courses before redrawing.
     */
    public void updateData(List<OfflineCourse> list) {
        if (mList != null) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only shows or hides the checkboxes; the selected flags on the courses are left as they are.
     */
    public void updatePattern(boolean canEdit) {
        this.canEdit = canEdit;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView title, expireTime, downloadState;
        CommonCheckBox checkBox;
        ImageView avatar;
    }

    /**
     * Called once per checkbox click, with the course whose flag was just flipped.
     */
    public interface OnCheckAllListener {
        void onChecked(OfflineCourse offlineCourse);

        void onUnChecked(OfflineCourse offlineCourse);

    }
}
