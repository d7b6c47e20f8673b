/*
 * Binds one video-course model to a list row using the live-course view ids. It shows the cover,
 * name and teacher. The description is the schedule count, extended with the last section watched
 * when PlayHistoryManager has a record for the course number. Tapping the row records an analytics
 * event and routes to the course's detail URL.
 */
package com.valravia.student.ui.activities.course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.manager.PlayHistoryManager;
import com.valravia.student.model.PlayHistory;
import com.valravia.student.model.VideoCourseModel;
import com.valravia.student.ui.viewsupport.NetworkImageView;
import com.valravia.student.utils.ImageUtil;
import com.common.lib.appcompat.AbstractAdapter;
import com.common.lib.utils.DipPixUtil;
import com.umeng.analytics.MobclickAgent;

public class VideoCourseAdapter extends AbstractAdapter<VideoCourseModel> {

    public VideoCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_course;
    }

    @Override
    public void initView(int position, View convertView, final VideoCourseModel item) {
        // The item_video_course layout reuses the item_live_course_* view ids.
        TextView title = (TextView) convertView.findViewById(R.id.item_live_course_title);
        NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.item_live_course_image);
        TextView description = (TextView) convertView.findViewById(R.id.item_live_course_description);
        TextView teacher = (TextView) convertView.findViewById(R.id.item_live_course_teacher);
        image.setImageUrl(ImageUtil.handleImageUrl(item.getCover(), DipPixUtil.dip2px(mContext, 100), DipPixUtil.dip2px(mContext, 64)));
        title.setText(item.getName());
        // The history is looked up by course number. With index 3, the description reads "<count>
        // 上次学习至：第3节". A missing record or index 0 shows the count alone.
        PlayHistory playHistory =PlayHistoryManager.getInstance().find(item.getNumber());
        if(playHistory != null && playHistory.index != 0){
            description.setText(item.getSchedule_count() + " 上次学习至：第" + playHistory.index + "节");
        }else {
            description.setText(item.getSchedule_count());
        }
        teacher.setText(item.getTeacher_name());

        // The listener is set on every bind, so a recycled row opens the item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "LessonTab_MyVideoLessonClick");
                // 进入点播课程
                ActionUtil.sendToTarget(mContext, item.getDetail_url());
            }
        });


    }

}
