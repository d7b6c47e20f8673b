/*
 * Binds each video item into the CourseVideoCover inside its row and supplies the parameters
 * reported when an item is shown. The teacher-name flag is fixed per adapter at construction.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.courseVideo.view.CourseVideoCover;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

import java.util.HashMap;

public class CourseVideoAdapter extends StudentBaseQuickAdapter<VideoModel.VideoItem, BaseViewHolder> {

    private final boolean isShowTeacherName;

    public CourseVideoAdapter(int layoutResId, String source, boolean isShowTeacherName) {
        super(layoutResId, source);
        this.isShowTeacherName = isShowTeacherName;
    }

    @Override
    protected void convertItem(BaseViewHolder holder, VideoModel.VideoItem item) {
        CourseVideoCover view = holder.getView(R.id.bizbase_course_video_item);
        // The flag is set on every bind, so a reused holder's cover always carries this adapter's
        // flag before setData runs.
        view.isShowTeacherName(isShowTeacherName);
        view.setData(item);
    }

    @Override
    protected HashMap<String, String> getShowParams(VideoModel.VideoItem videoItem) {
        // A new map is built on each call, and ad_type takes the item's name, which may be null.
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "列表页大视频");
        params.put("ad_type", videoItem.name);
        return params;
    }
}
