/*
 * Binds each LiveSection of the course catalog to a row showing an index or live icon, the name,
 * status text and color, the time summary and a playback marker. A ViewHolder is created once per
 * row view, stored as a tag, and refilled on each bind. getReplayList collects the sections that
 * support playback, which the detail activity passes to the replay screen.
 */
package com.valravia.student.ui.activities.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.model.LiveSection;
import com.valravia.student.ui.utils.StringUtil;
import com.common.lib.appcompat.AbstractAdapter;

import java.util.ArrayList;

public class LiveSectionAdapter extends AbstractAdapter<LiveSection> {

    public LiveSectionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_section;
    }

    @Override
    public void initView(int position, View root, LiveSection entity) {
        // The holder is kept under a resource-id tag key, so reused rows skip the findViewById
        // lookups.
        ViewHolder viewHolder = (ViewHolder) root.getTag(R.id.item_live_section_index);
        if (viewHolder == null) {
            viewHolder = new ViewHolder(root);
        }
        viewHolder.fullData(entity, position);
    }


    class ViewHolder {
        View top, bottom;
        TextView index, name, status, playBack, liveTime;

        ViewHolder(View root) {
            top = root.findViewById(R.id.item_live_section_occupy_top);
            bottom = root.findViewById(R.id.item_live_section_occupy_bottom);
            name = (TextView) root.findViewById(R.id.item_live_section_name);
            status = (TextView) root.findViewById(R.id.item_live_section_status);
            playBack = (TextView) root.findViewById(R.id.item_live_section_play_back);
            liveTime = (TextView) root.findViewById(R.id.item_live_section_live_time);
            index = (TextView) root.findViewById(R.id.item_live_section_index);
            root.setTag(R.id.item_live_section_index, this);
        }

        void fullData(LiveSection entity, int position) {
            name.setText(StringUtil.spaceEnterFormat(entity.name));
            status.setText(getStatusResId(entity.status));
            status.setTextColor(mContext.getResources().getColor(getColorResId(entity.status)));
            liveTime.setText(entity.timeSummary);
            if (entity.supportPlayback) {
                playBack.setVisibility(View.VISIBLE);
            } else {
                playBack.setVisibility(View.GONE);
            }

            // 2 表示直播中
            if (entity.status == 2) {
                // A live section shows a play icon instead of a number; other rows show position +
                // 1, so position 0 shows "1".
                index.setText("");
                index.setBackgroundResource(R.drawable.ic_list_play_big);
                name.setTextColor(mContext.getResources().getColor(R.color.green_600));
            } else {
                index.setText(String.valueOf(position + 1));
                index.setBackgroundResource(R.drawable.bg_play_item_index);
                name.setTextColor(mContext.getResources().getColor(R.color.gray_600_n));
            }

            // The top spacer shows only on the first row and the bottom spacer only on the last,
            // so a one-row list shows both.
            if (position == 0) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
            }

            if (position == getCount() - 1) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }
        }

        int getStatusResId(int status) {
            int statusResId;
            // Status 1 shows the not-started text and 2 the live text; any other value is shown as
            // ended.
            switch (status) {
                case 1:
                    statusResId = R.string.live_section_status_ahead_start;
                    break;
                case 2:
                    statusResId = R.string.live_section_status_live_in;
                    break;
                default:
                    statusResId = R.string.live_section_status_end;
                    break;
            }
            return statusResId;
        }

        int getColorResId(int status) {
            int colorResId;
            switch (status) {
                case 2:
                    colorResId = R.color.green_600;
                    break;
                // Default falls through to case 1, so every status except 2 is grey.
                default:
                case 1:
                    colorResId = R.color.gray_400_n;
                    break;
            }
            return colorResId;
        }

    }

    /**
     * 有回放权限的item集合
     */
    public ArrayList<LiveSection> getReplayList() {
        // Keeps catalog order, and the list is empty when no section supports playback.
        ArrayList<LiveSection> replayList = new ArrayList<>();
        for (LiveSection items : list) {
            if (items.supportPlayback) {
                replayList.add(items);
            }
        }
        return replayList;
    }

}
