/*
 * Fills one grid page with course buttons: each cell shows the button text, an icon with a
 * placeholder chosen by button type, and a corner badge text. getView reuses cells through a
 * ViewHolder kept as the view tag. It returns cells unbound while the parent
 * CourseCenterTaskGridView is measuring. Choosing a placeholder also sends statistics events for
 * several button types, so each bind of such a cell reports once. The class number is appended to
 * the button type to form the cache key for whether a badge shows.
 */
package com.hk.brivonix.study.ui.course.view.courseCenterTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class TaskButtonAdapter extends BaseAdapter {
    private final Context context;
    private final List<CourseCenterModelV1.CourseButton> data;
    private final String clazzNumber;

    public TaskButtonAdapter(Context context, List<CourseCenterModelV1.CourseButton> data, String clazzNumber) {
        this.context = context;
        this.data = data;
        this.clazzNumber = clazzNumber;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the button.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.study_item_course_center_task_button, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.item_task_button_icon);
            holder.name = convertView.findViewById(R.id.item_task_button_txt);
            holder.lot = convertView.findViewById(R.id.item_task_button_top_lot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The parent has to be a CourseCenterTaskGridView; while it measures, the cell comes back
        // unbound, which skips image loading and event reporting during measure passes.
        if (((CourseCenterTaskGridView) parent).isOnMeasure) {
            return convertView;
        }
        CourseCenterModelV1.CourseButton item = data.get(position);
        // A null entry leaves the cell showing whatever the reused view held.
        if (item != null) {
            holder.name.setText(item.text);
            //设置图标
            ImageLoader.with(context)
                    .placeholder(getDefaultDrawableId(item.type, item))  //占位图片
                    .load(item.icon, holder.icon); //设置图片
            //是否显示角标
            holder.lot.setText(item.redDotContent); //按钮右上角角标文字
            // The badge becomes visible only when hasRedDot is true and the cache flag keyed by
            // type plus class number is set.
            if (item.hasRedDot) {
                if (StudyCacheHolder.getInstance().getCourseTestRodDotIsShow(item.type + clazzNumber)) {
                    holder.lot.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    //获取占位图片
    private int getDefaultDrawableId(String id, CourseCenterModelV1.CourseButton item) {
        int drawableId = R.drawable.study_ic_course_center_course_material;
        switch (id) {
            case "CLASSROOM_BUTTON_TYPE_MORE_EXERCISE":
                drawableId = R.drawable.study_ic_course_center_course_exercise;
                //巩固练习（v2）
                HubbleStatisticsSDK.onEventV2(context, "4", "6358501553367040", "");
                break;
            case "CLASSROOM_BUTTON_TYPE_MATERIAL":
                drawableId = R.drawable.study_ic_course_center_course_material;
                //课件（v2）
                HubbleStatisticsSDK.onEventV2(context, "4", "4987300458883072", "");
                break;
            case "CLASSROOM_BUTTON_TYPE_STUDY_REPORT":
                drawableId = R.drawable.study_ic_course_center_study_report;
                //上课报告（v2）
                HubbleStatisticsSDK.onEventV2(context, "4", "4987341603039232", "");
                break;
            // Knowledge map sets its icon without reporting an event.
            case "CLASSROOM_BUTTON_TYPE_KNOWLEDGE_MAP":
                drawableId = R.drawable.study_ic_course_konw_altas;
                break;
            case "CLASSROOM_BUTTON_TYPE_RANK":
                drawableId = R.drawable.study_ic_course_center_rank;
                //排行榜（v2）
                HubbleStatisticsSDK.onEventV2(context, "4", "4987371341309952", "");
                break;
            case "CLASSROOM_BUTTON_TYPE_COURSE_TEST":
                drawableId = R.drawable.study_ic_course_center_course_test;
                // The course test button always reports a show event carrying the class number,
                // and a second one when its red dot also shows, using the same cache check as
                // getView.
                HashMap<String, String> map = new HashMap<>();
                map.put("clazz_number", clazzNumber);
                //课堂测试即按钮的展示
                HubbleUtil.onShowEvent(context, "6753853274351616", map);
                if (item.hasRedDot) {
                    if (StudyCacheHolder.getInstance().getCourseTestRodDotIsShow(item.type + clazzNumber)) {
                        //即测试按钮带小红点的展示
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("clazz_number", clazzNumber);
                        HubbleUtil.onShowEvent(context, "6753931305117696", map1);
                    }
                }
                break;
            default:
                break;

        }

        return drawableId;
    }

    private static class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView lot;
    }
}
