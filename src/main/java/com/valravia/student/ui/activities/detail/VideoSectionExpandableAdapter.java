/*
 * Shows video sections grouped under named headings in an ExpandableListView, highlighting the
 * playing section and labelling downloaded and audition sections. The selection is tracked as one
 * flat index across all groups. getItemByIndex takes a 1-based position in the flat
 * videoSectionList, and fullData compares each child's flat position from getCombinedChildId with
 * mCurrentPosition. The highlight lands on the matching child only while videoSectionList holds
 * the same sections in the same group-then-child order as videoSectionLists.
 */
package com.valravia.student.ui.activities.detail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.model.VideoSection;
import com.valravia.student.model.VideoSectionList;
import com.valravia.student.ui.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoSectionExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The adapter's own copy of downloaded section ids, replaced by setDownloadedList.
     */
    private List<String> mDownloadedList = new ArrayList<>();
    private List<VideoSection> videoSectionList = new ArrayList<>();
    /**
     * Flat index, across all groups, of the playing section; -1 highlights nothing.
     */
    private int mCurrentPosition = -1;
    private Activity mActivity;


    /**
     * Groups with their child sections, kept by reference, so changes made by the caller show
     * after the next refresh.
     */
    private List<VideoSectionList> videoSectionLists;

    public VideoSectionExpandableAdapter(Context context, List<VideoSectionList> videoSectionLists,List<String> downLoadList,List<VideoSection> videoSectionList) {
        this.videoSectionLists = videoSectionLists;
        // Downloaded ids are copied, while the two section lists are kept by reference;
        // downLoadList must be non-null and context must be an Activity.
        mDownloadedList.addAll(downLoadList);
        this.videoSectionList = videoSectionList;
        this.context = context;
        mActivity = (Activity) context;
    }

    public void setCurrentPosition(int position){
        this.mCurrentPosition = position;
    }

    public int getCurrentPosition(){
        return mCurrentPosition;
    }

    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public VideoSection getItemByIndex(int index) {
        for (int i = 0; i < videoSectionList.size(); i++) {
            VideoSection model = videoSectionList.get(i);
            // Positions are 1-based: getItemByIndex(1) returns and selects the first flat section,
            // at i = 0.
            if(i+1 == index){
                mCurrentPosition = i;
                // The refresh is posted to the UI thread, so callers on other threads can change
                // the selection.
                mActivity.runOnUiThread(mRefreshRunnable);
                return model;
            }
        }
        return null;
    }


    @Override
    public int getGroupCount() {
        return videoSectionLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return videoSectionLists.get(groupPosition).videoSections.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return videoSectionLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return videoSectionLists.get(groupPosition).videoSections.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_section_list, null);
            holder = new GroupViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_title_item_video_section_list);
            convertView.setTag(holder);
        }
        else {
            holder = (GroupViewHolder) convertView.getTag();

        }
        holder.name.setText(videoSectionLists.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_section, null);
            holder = new ChildViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_video_section_title);
            holder.index = (TextView) convertView.findViewById(R.id.item_video_section_icon);
            holder.state = (TextView) convertView.findViewById(R.id.item_video_section_state);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        fullData(holder,groupPosition,childPosition);
        return convertView;
    }

    void fullData(ChildViewHolder holder, int groupPosition, int childPosition) {
        holder.title.setText(StringUtil.spaceEnterFormat(videoSectionLists.get(groupPosition).videoSections.get(childPosition).title));
        // A downloaded section shows that label even when its payStatus is 3.
        if (mDownloadedList.contains(String.valueOf(videoSectionLists.get(groupPosition).videoSections.get(childPosition).sectionId))) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText(R.string.offline_downloaded);
        }else if (videoSectionLists.get(groupPosition).videoSections.get(childPosition).payStatus == 3) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText(R.string.course_audition);
        } else {
            holder.state.setVisibility(View.GONE);
        }

        // Compares this child's flat position with the selection; e.g. with groups of 3 and 2
        // children, group 1 child 0 is flat position 3.
        if (getCombinedChildId(groupPosition,childPosition) == mCurrentPosition ) {
            holder.index.setText("");
            holder.index.setBackgroundResource(R.drawable.ic_list_play_small);
            holder.title.setTextColor(context.getResources().getColor(R.color.green_600));
        } else {
            holder.index.setText(String.valueOf(videoSectionLists.get(groupPosition).videoSections.get(childPosition).index));
            holder.index.setBackgroundResource(R.drawable.bg_play_item_index);
            holder.title.setTextColor(context.getResources().getColor(R.color.gray_600_n));
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Expanding or collapsing a group rebinds all rows so the highlight stays on the selected
     * child.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        notifyDataSetChanged();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        notifyDataSetChanged();
    }

    /**
     * Returns the number of children in all groups before groupId plus childId, which is a flat
     * position rather than a packed id; groupId must not exceed the group count.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        int groupPosition = 0;
        for (int i = 0; i < groupId; i++) {
            for (int j = 0; j < videoSectionLists.get(i).videoSections.size(); j++) {
                groupPosition++;
            }
        }
        // The cast to int truncates the sum before it widens back to long.
        return (int) (groupPosition + childId);
    }

    /**
     * A null list is ignored; flag chooses whether rows are rebound now or on the next refresh.
     */
    public void setDownloadedList(List<String> list,boolean flag) {
        if (list != null) {
            mDownloadedList.clear();
            mDownloadedList.addAll(list);
            if(flag){
                notifyDataSetChanged();
            }
        }
    }




}
