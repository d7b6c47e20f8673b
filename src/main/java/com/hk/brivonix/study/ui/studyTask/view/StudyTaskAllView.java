/*
 * Inflates a fixed layout and forwards taps on its selector image to a callback that can be set
 * after construction. The owner switches that image's selected state through setFilterViewSelect.
 */
package com.hk.brivonix.study.ui.studyTask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskCallback;

public class StudyTaskAllView extends RelativeLayout {
    private IStudyTaskCallback mIStudyTaskCallback;

    public StudyTaskAllView(Context context) {
        super(context);
        init(context);
    }

    public StudyTaskAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StudyTaskAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor routes here, so inflation and listener wiring happen exactly once per
     * instance, however the view is created.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.study_task_view_all, this);
        initData();
    }


    private void initData() {
        // The callback is read at tap time, so it may be attached after construction. Until it is
        // attached, taps do nothing.
        findViewById(R.id.study_select_rect_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIStudyTaskCallback != null) {
                    mIStudyTaskCallback.viewClick();
                }
            }
        });
        // The image starts unselected, and only setFilterViewSelect changes it afterwards.
        findViewById(R.id.study_select_rect_img).setSelected(false);
    }

    public void setFilterViewSelect(boolean select) {
        findViewById(R.id.study_select_rect_img).setSelected(select);
    }

    public void setmIStudyTaskCallback(IStudyTaskCallback callback) {
        mIStudyTaskCallback = callback;
    }


}
