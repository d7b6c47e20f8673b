/*
 * Lists a course's video sections through an AbstractAdapter, marking the section being played and
 * labelling downloaded and audition sections. getItemByIndex finds a section by its own index
 * field, records its row in mCurrentPosition and posts a refresh to the UI thread.
 * ViewHolder.fullData then draws that row with the play icon and a green title. Rows are bound
 * through a ViewHolder cached on each row view.
 */
package com.valravia.student.ui.activities.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.model.VideoSection;
import com.valravia.student.ui.utils.StringUtil;
import com.common.lib.appcompat.AbstractAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoSectionAdapter extends AbstractAdapter<VideoSection>{
    /**
     * Used only to post refreshes onto the UI thread; the constructor's context must be an
     * Activity, or the cast throws.
     */
    private Activity mActivity;
    /**
     * Section ids as strings; a row whose sectionId is in this list shows the downloaded label.
     */
    private List<String> mDownloadedList = new ArrayList<>();
    /**
     * Row of the playing section; -1 highlights no row.
     */
    private int mCurrentPosition = -1;

    public VideoSectionAdapter(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_section;
    }

    /**
     * A single shared runnable, so getItemByIndex can be called from any thread and still refresh
     * on the UI thread.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public VideoSection getItemByIndex(int index) {
        for (int i = 0; i < getCount(); i++) {
            VideoSection model = getItem(i);
            // Matches the section's own index field, not its row; e.g. a section at row 0 with
            // index 3 is found by getItemByIndex(3), which sets mCurrentPosition to 0.
            if (model.index == index) {
                mCurrentPosition = i;
                mActivity.runOnUiThread(mRefreshRunnable);
                return model;
            }
        }
        return null;
    }

    @Override
    public void initView(int position, View convertView, VideoSection functionModel) {
        // The holder is stored under the icon view's id as tag key, so a recycled row reuses its
        // holder and a fresh row gets a new one.
        ViewHolder holder = (ViewHolder) convertView.getTag(R.id.item_video_section_icon);
        if (holder == null) {
            holder = new ViewHolder(convertView);
        }
        holder.fullData(functionModel, position);
    }

    class ViewHolder {
        View occupyTop;
        View occupyBottom;
        TextView title;
        TextView index;
        TextView state;

        ViewHolder(View view){
            occupyTop = view.findViewById(R.id.item_video_section_occupy_top);
            occupyBottom = view.findViewById(R.id.item_video_section_occupy_bottom);
            title = (TextView) view.findViewById(R.id.item_video_section_title);
            index = (TextView) view.findViewById(R.id.item_video_section_icon);
            state = (TextView) view.findViewById(R.id.item_video_section_state);
            view.setTag(R.id.item_video_section_icon, this);
        }

        void fullData(VideoSection model, int position) {
            title.setText(StringUtil.spaceEnterFormat(model.title));

            // The downloaded label takes precedence over the audition label shown for payStatus 3.
            if (mDownloadedList.contains(String.valueOf(model.sectionId))) {
                state.setVisibility(View.VISIBLE);
                state.setText(R.string.offline_downloaded);
            }else if (model.payStatus == 3) {
                state.setVisibility(View.VISIBLE);
                state.setText(R.string.course_audition);
            } else {
                state.setVisibility(View.GONE);
            }

            // Spacer views pad above the first row and below the last, so a one-row list shows
            // both.
            if (position == 0) {
                occupyTop.setVisibility(View.VISIBLE);
            } else {
                occupyTop.setVisibility(View.GONE);
            }

            if (position == getCount() - 1) {
                occupyBottom.setVisibility(View.VISIBLE);
            } else {
                occupyBottom.setVisibility(View.GONE);
            }

            // The playing row shows the play icon in place of its index number.
            if (position == mCurrentPosition) {
                index.setText("");
                index.setBackgroundResource(R.drawable.ic_list_play_small);
                title.setTextColor(mContext.getResources().getColor(R.color.green_600));
            } else {
                index.setText(String.valueOf(model.index));
                index.setBackgroundResource(R.drawable.bg_play_item_index);
                title.setTextColor(mContext.getResources().getColor(R.color.gray_600_n));
            }
        }
    }


}
