/*
 * Binds watch-history entries into rows with a subject label, class name, update time, progress
 * line and two click targets. Tapping the row follows the class's schema route, or shows its toast
 * when no schema exists. The button enters the classroom at the recorded lesson through
 * StudyButtonUtil.enterRoom and falls back the same way. Both listeners are BaseClickListener
 * wrappers that receive an id string, a lambda returning the item's loggerId, and the row
 * position.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.WatchHistoryModel;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

public class WatchHistoryAdapter extends StudentBaseQuickAdapter<WatchHistoryModel.WatchHistoryItem, BaseViewHolder> {

    public WatchHistoryAdapter() {
        super(R.layout.study_recycler_item_watch_history_list, "4566489711798272");
    }

    @Override
    protected void convert(BaseViewHolder holder, WatchHistoryModel.WatchHistoryItem item) {
        RelativeLayout containerLayout = holder.getView(R.id.student_recycler_item_watch_history_list_container);
        TextView subjectTv = holder.getView(R.id.student_recycler_item_watch_history_list_label);
        TextView titleTv = holder.getView(R.id.student_recycler_item_watch_history_list_title);
        TextView timeTv = holder.getView(R.id.student_recycler_item_watch_history_list_time);
        TextView progressTv = holder.getView(R.id.student_recycler_item_watch_history_list_progress);
        TextView btnTv = holder.getView(R.id.student_recycler_item_watch_history_list_btn);

        //业务名
        subjectTv.setText(item.cellClazz != null && !TextUtils.isEmpty(item.subjectName) ? item.subjectName : "");
        //标题
        titleTv.setText(item.cellClazz != null && !TextUtils.isEmpty(item.cellClazz.name) ? item.cellClazz.name : "");
        //观看时间
        timeTv.setText(!TextUtils.isEmpty(item.updateTime) ? item.updateTime : "");
        //进度
        StringBuilder progressStr = new StringBuilder("");
        // Examples: lessonIdx 0 gives "watching supplementary lesson"; chapterIdx 2 with lessonIdx
        // 5 gives "watching chapter 2 lesson 5"; chapterIdx 0 with lessonIdx 5 gives "watching
        // lesson 5".
        if (item.lessonIdx == 0) {
            progressStr.append("观看补充课节");
        } else {
            progressStr.append("观看第");
            if (item.chapterIdx <= 0) {
                progressStr.append(String.valueOf(item.lessonIdx));
            } else {
                progressStr.append(String.valueOf(item.chapterIdx)).append("章 第").append(String.valueOf(item.lessonIdx));
            }
            progressStr.append("节");
        }
        progressTv.setText(progressStr);
        //课程容器
        containerLayout.setOnClickListener(new BaseClickListener("4566492461950976", v -> {
            // A null cellClazz makes the tap do nothing beyond returning the logger id.
            if (item.cellClazz != null) {
                if (!TextUtils.isEmpty(item.cellClazz.schema)) {
                    BJActionUtil.sendToTarget(mContext, item.cellClazz.schema);
                } else {
                    if (!TextUtils.isEmpty(item.cellClazz.toast)) {
                        ToastUtils.showLongToast(mContext, item.cellClazz.toast);
                    }
                }
            }
            // The loggerId is returned whichever branch ran.
            return item.loggerId;
        }, String.valueOf(holder.getAdapterPosition())));
        //进教室
        btnTv.setOnClickListener(new BaseClickListener("4566497306634240", v -> {
            // A schema is required to enter, although enterRoom itself is given the lesson number;
            // without a schema only the toast, if any, appears.
            if (item.cellClazz == null || TextUtils.isEmpty(item.cellClazz.schema)) {
                if (item.cellClazz != null) {
                    if (!TextUtils.isEmpty(item.cellClazz.toast)) {
                        ToastUtils.showLongToast(mContext, item.cellClazz.toast);
                    }
                }
            } else {
                // An empty lesson number means nothing happens even when a schema exists.
                if (!TextUtils.isEmpty(item.cellClazzLessonNumber)) {
                    BJRemoteLog.w("WatchHistoryAdapter enterRoom type = " + item.type
                            + " courseType = " + item.courseType
                            + " cellClazzLessonNumber = " + item.cellClazzLessonNumber
                            + " second = " + -1, 2);
                    // The -1 passed here is the same value written to the remote log line above.
                    StudyButtonUtil.enterRoom(mContext, item.type, item.courseType, item.cellClazzLessonNumber, -1);
                }
            }
            return item.loggerId;
        }, String.valueOf(holder.getAdapterPosition())));
    }
}
