/*
 * Shows a practice's title, a colored status label and a paper number, each set by its own setter,
 * with no shared state beyond the view lookup.
 */
package com.hk.brivonix.practice.ui.practicedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.util.ViewQuery;

public class WorkDetailInfoView extends RelativeLayout {
    private ViewQuery query;
    private Context context;

    public WorkDetailInfoView(Context context) {
        this(context, null);

    }

    public WorkDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the color lookups in setWorkDetailStatusTextAndColor.
        this.context = context;
        query = ViewQuery.with(View.inflate(context, R.layout.practice_view_work_detail_info_view, this));
    }

    /** 作业标题 ： 作业的名字 */
    public void setWorkDetailTitle(String title) {
        query.id(R.id.work_detail_info_view_title).text(title);
    }

    /** 作业详情状态 */
    public void setWorkDetailStatusTextAndColor(String statusText, int colorId) {
        query.id(R.id.work_detail_info_view_status).text(statusText);

        // 按状态值选择文字颜色
        int color = 0;
        // colorId is a status code, not a color resource. 0 and 10 map to resource_library_FF6C00,
        // 20 to resource_library_FF5850, and 30, 40 and 50 to resource_library_1DB954. Any other
        // code leaves color at 0, an ARGB value with zero alpha, so the text is drawn fully
        // transparent.
        switch (colorId) {
            case 0:
            case 10: {
                color = context.getResources().getColor(R.color.resource_library_FF6C00);
                break;
            }
            case 20: {
                color = context.getResources().getColor(R.color.resource_library_FF5850);
                break;
            }
            case 30:
            case 40:
            case 50: {
                color = context.getResources().getColor(R.color.resource_library_1DB954);
                break;
            }
        }

        query.id(R.id.work_detail_info_view_status).textColor(color);
    }


    /** 作业编号 */
    public void setPaperNumber(String number) {
        query.id(R.id.work_detail_info_view_paper_number).text(number);
    }

}
