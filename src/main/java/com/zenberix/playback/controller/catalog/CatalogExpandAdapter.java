/*
 * Feeds an ExpandableListView with a two-level course catalog: each chapter is a group and each of
 * its video parameter entries is a child row. Child rows are colored by comparing their entity
 * number with the target tag and by the network state given through setNetState. A tap is passed
 * to the registered OnItemClickListener unless the row is the one already marked. Rows are
 * recycled through holders stored in each view's tag.
 */
package com.zenberix.playback.controller.catalog;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.playback.ui.R;
import com.zenberix.wzzbvideoplayer.util.VideoUtils;

import java.util.List;

//章节课程目录
public class CatalogExpandAdapter extends BaseExpandableListAdapter {

    //章节课程数据源
    private List<IChapterModel> chapterModels;
    /**
     * Used to inflate rows and to read colors and strings.
     */
    private Context context;
    //目标enberNumber，进行当前更播放课程标记显示
    private String targetTag;
    //课程点击事件
    private OnItemClickListener onItemClickListener;
    //当前网络状态
    private NetworkInfo.State netState;

    //初始化
    public CatalogExpandAdapter(Context context,List<IChapterModel> chapterModels,String targetTag) {
        this.chapterModels = chapterModels;
        this.context = context;
        this.targetTag = targetTag;
    }

    @Override
    public int getGroupCount() {
        // A null chapter list gives an empty catalog here rather than a failure.
        return chapterModels == null ? 0 : chapterModels.size();
    }

    //获取一级标签下，节课程数量
    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects each chapter to return a non-null list of video entries.
        return chapterModels.get(groupPosition).getParamsLists().size();
    }

    //获取一级标签
    @Override
    public Object getGroup(int groupPosition) {
        return chapterModels.get(groupPosition);
    }

    //获取二级课程
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapterModels.get(groupPosition).getParamsLists().get(childPosition);
    }

    //一级标签id
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a group keeps its id only while the list order stays the
        // same.
        return groupPosition;
    }

    //二级标签id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //id是否稳定
    @Override
    public boolean hasStableIds() {
        return true;
    }

    //渲染一级标签View
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        CatalogParentViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag is reused.
        if (convertView == null) {
            holder = new CatalogParentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wzzb_playback_catalog_parent_item, parent, false);
            holder.chapterTitle = convertView.findViewById(R.id.catalog_parent_title);
            convertView.setTag(holder);
        } else {
            holder = (CatalogParentViewHolder) convertView.getTag();
        }
        holder.chapterTitle.setText(chapterModels.get(groupPosition).getTitle());
        return convertView;
    }

    //渲染二级课程View
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CatalogChildViewHolder holder = null;
        if (convertView == null) {
            holder = new CatalogChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wzzb_playback_catalog_child_item, parent, false);
            holder.title = convertView.findViewById(R.id.catalog_title);
            holder.time = convertView.findViewById(R.id.catalog_course_time);
            holder.type = convertView.findViewById(R.id.catalog_course_type);
            holder.download = convertView.findViewById(R.id.catalog_course_isoffine);
            convertView.setTag(holder);
        } else {
            holder = (CatalogChildViewHolder) convertView.getTag();
        }
        // Colour priority, e.g. with targetTag "A1": the entry numbered "A1" is orange; any other
        // entry is grey when the network is DISCONNECTED or UNKNOWN and the entry is not offline,
        // otherwise white. A null netState, the value before setNetState is called, counts as
        // connected.
        final IVideoInfoParams params = chapterModels.get(groupPosition).getParamsLists().get(childPosition);
        if (!TextUtils.isEmpty(targetTag) && targetTag.equals(params.getVideoInfoParams().getEntityNumber())){
            holder.title.setTextColor(context.getResources().getColor(R.color.liveback_orange));
        } else {
            if ((netState == NetworkInfo.State.DISCONNECTED || netState == NetworkInfo.State.UNKNOWN)
                    && !params.getVideoInfoParams().isOffline()) {
                holder.title.setTextColor(context.getResources().getColor(R.color.liveback_gray_50));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.liveback_white));
            }
        }
        holder.title.setText(params.getBIZParams().title);
        //显示离线图片
        if (params.getVideoInfoParams().isOffline()) {
            holder.download.setVisibility(View.VISIBLE);
        } else {
            holder.download.setVisibility(View.GONE);
        }
        // The duration is appended to a localized label and formatted by VideoUtils.
        holder.time.setText(context.getResources().getString(R.string.play_total_time)+ VideoUtils.formatDuration(params.getBIZParams().duration));
        // The listener is set again on every bind so a recycled row acts on the entry it now
        // shows; taps on the currently marked entry are ignored, while any row fires when
        // targetTag is empty.
        convertView.setOnClickListener(v -> {
            if (onItemClickListener != null &&
                    (TextUtils.isEmpty(targetTag) || !targetTag.equals(params.getVideoInfoParams().getEntityNumber())
                    )) {
                onItemClickListener.onItemClick(params);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //网络状态改变，需要同步更新数据源
    public void setNetState(NetworkInfo.State netState) {
        this.netState = netState;
    }
    //注册课程点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // A null listener turns child taps into no-ops.
        this.onItemClickListener = onItemClickListener;
    }

    //二级目录点击事件
    public interface OnItemClickListener {

        void onItemClick(IVideoInfoParams params);

    }

    //一级Item复用
    public static class CatalogParentViewHolder {

        public TextView chapterTitle;
    }

    //二级Item复用
    public static class CatalogChildViewHolder {
        //课程名称
        public TextView title;
        //课程类型(回放还是视频)
        public TextView type;
        //课程时长
        public TextView time;
        //是否是离线课程
        public ImageView download;
    }
}
