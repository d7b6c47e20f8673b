/*
 * Binds each DynamicItem to a row that shows the teacher name, creation time and description, with
 * a divider hidden on the last row. The activity supplies the items with setData. Tapping a row
 * logs an analytics event with the teacher name and description, using an event name chosen by the
 * origin given to the constructor, then passes item.url to ActionUtil.sendToTarget.
 */
package com.valravia.student.ui.activities.teacher;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.DynamicItem;
import com.common.lib.appcompat.AbstractAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * <p>
 * 功能描述:老师动态适配器<br>
 */
public class TeacherDynamicsAdapter extends AbstractAdapter<DynamicItem> {
    /**
     * 主页面Fragment
     */
    public final static int ORIGIN_MAIN_FRAGMNET = 0;
    /**
     * 老师动态Activity
     */
    public final static int ORIGIN_TEACHER_ACTIVITY = 1;
    /**
     * The constructor always overwrites this default; onClick treats 0 as the main fragment and
     * any other value as the list page.
     */
    private int origin = ORIGIN_MAIN_FRAGMNET;

    public TeacherDynamicsAdapter(Context context, int origin) {
        super(context);
        this.origin = origin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic_panel_item;
    }

    @Override
    public void initView(int position, View view, final DynamicItem item) {
        TextView name = (TextView) view.findViewById(R.id.layout_dynamic_panel_item_name);
        TextView time = (TextView) view.findViewById(R.id.layout_dynamic_panel_item_time);
        TextView itemConcent = (TextView) view.findViewById(R.id.layout_dynamic_panel_item_content);
        TextView line = (TextView) view.findViewById(R.id.layout_dynamic_panel_item_line);

        name.setText(item.teacher_name);
        time.setText(item.create_time);
        itemConcent.setText(item.description);

        // Row views can be recycled, so the divider is made visible before it is hidden again for
        // the last row. For example, with 5 items only position 4 hides it; without the reset, a
        // recycled view that was once last would keep its divider hidden.
        line.setVisibility(View.VISIBLE);
        if(position == getCount() - 1){
            line.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so the click always uses the item currently bound
        // to this row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("teacher_name", item.teacher_name);
                map.put("description", item.description);
                if(origin == ORIGIN_MAIN_FRAGMNET){
                    MobclickAgent.onEvent(mContext, "HomePageTab_TeacherDynamicLessonCardClick", map);
                }else{
                    MobclickAgent.onEvent(mContext, "HomePageTab_TeacherDynamicListLessonCardClick", map);
                }
                // Navigation runs after the analytics event has been logged.
                ActionUtil.sendToTarget(mContext, item.url);
            }
        });
    }
}
