/*
 * Binds one live-course model to a list row. The row shows a cover image sized for a 100×64 dp
 * slot, the name, schedule name and teacher, and then either a green "直播中" label with an animated
 * icon or the course's time summary in gray. Tapping the row records an analytics event and routes
 * to the course's detail URL through ActionUtil.
 */
package com.valravia.student.ui.activities.course;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.LiveCourseModel;
import com.valravia.student.ui.viewsupport.NetworkImageView;
import com.valravia.student.utils.ImageUtil;
import com.common.lib.appcompat.AbstractAdapter;
import com.common.lib.utils.DipPixUtil;
import com.umeng.analytics.MobclickAgent;

public class LiveCourseAdapter extends AbstractAdapter<LiveCourseModel> {


    public LiveCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_course;
    }

    @Override
    public void initView(int position, View convertView, final LiveCourseModel item) {
        TextView title = (TextView) convertView.findViewById(R.id.item_live_course_title);
        NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.item_live_course_image);
        TextView description = (TextView) convertView.findViewById(R.id.item_live_course_description);
        TextView time = (TextView) convertView.findViewById(R.id.item_live_course_time);
        TextView teacher = (TextView) convertView.findViewById(R.id.item_live_course_teacher);
        ImageView icon = (ImageView) convertView.findViewById(R.id.item_live_course_icon);
        // The cover URL is passed through ImageUtil with the pixel size of the 100×64 dp slot,
        // converted for the current screen density.
        image.setImageUrl(ImageUtil.handleImageUrl(item.getCover(), DipPixUtil.dip2px(mContext, 100), DipPixUtil.dip2px(mContext, 64)));
        title.setText(item.getName());
        description.setText(item.getSchedule_name());
        teacher.setText(item.getTeacher_name());
        // Both branches set the icon visibility, text and colour, because rows are recycled
        // between live and non-live items. The icon's drawable must be an AnimationDrawable, or
        // the cast fails.
        if (item.is_living()) {
            icon.setVisibility(View.VISIBLE);
            time.setText("直播中");
            time.setTextColor(mContext.getResources().getColor(R.color.green_600));
            AnimationDrawable animationDrawable = (AnimationDrawable) icon.getDrawable();
            animationDrawable.start();
        } else {
            icon.setVisibility(View.GONE);
            time.setText(item.getTime_summary());
            time.setTextColor(mContext.getResources().getColor(R.color.gray_400_n));
        }

        // The listener is replaced on every bind, so a recycled row always opens the item it
        // currently shows (captured as the final parameter).
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "LessonTab_MyLiveLessonClick");
                // 进入直播课程
                ActionUtil.sendToTarget(mContext, item.getDetail_url());
            }
        });


    }

}
