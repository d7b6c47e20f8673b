/*
 * Describes weekly tasks. Each WeekTask carries its title, the remaining seconds as a string, a
 * list of step items drawn by StudyWeekTaskStepAdapter, and its rules. handleTime parses the
 * remaining seconds and stores both the number and a formatted string through setCountDownTime.
 */
package com.hk.brivonix.study.ui.studyTask.bean;

import android.text.TextUtils;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

public class StudyTaskWeek implements Serializable {
    public List<WeekTask> weekTasks;

    public static class WeekTask extends BaseItem implements Serializable{
        public String taskTitle;
        public String entityType;
        public String surplusExpireSeconds;
        public long countDownTime;
        public String countDownTimeStr;
        public String expireTime;

        public CreditWeekTaskExit creditWeekTaskExitItems;
        public List<CreditWeekTaskItem> creditWeekTaskItems;
        public List<StudyTaskRule.TaskRule> rules;

        public void handleTime() {
            if (TextUtils.isEmpty(surplusExpireSeconds)) {
                return;
            }
            // getLongTime falls back to 0 on any parse failure, so unreadable text shows as 0天
            // 00:00:00.
            setCountDownTime(getLongTime(surplusExpireSeconds));
        }
        private long getLongTime(String timeStr) {
            long mountTime = 0L;
            try {
                mountTime = Long.parseLong(timeStr);
            } catch (Exception e) {
            }
            return mountTime;
        }
        // 转换后倒计时显示

        public String getCountDownTimeStr(long timeLong) {
            long days = timeLong / (60 * 60 * 24); // 计算有几天
            long hours = (timeLong % (60 * 60 * 24)) / 3600; //计算时
            long min = ((timeLong % (60 * 60 * 24)) % 3600) / 60; //分
            // 秒
            long secondes = ((timeLong % (60 * 60 * 24)) % 3600) % 60;
            return String.format("%1$d天 %2$02d:%3$02d:%4$02d", days, hours, min, secondes);
        }
        /**
         * Go through here rather than assigning countDownTime directly, so the formatted string
         * stays in step with the number.
         */
        public void setCountDownTime(long countDownTime) {
            this.countDownTime = countDownTime;
            countDownTimeStr = getCountDownTimeStr(countDownTime);
        }
    }

    public static class CreditWeekTaskExit {
        public int credit;
        public boolean isView;
    }

    /**
     * One dot in the weekly step row: credit is shown as +credit, and finished picks the done or
     * undone look.
     */
    public static class CreditWeekTaskItem {
        public String taskNumber;
        public int credit;
        public boolean finished;
        public String cellClazzNumber; // 班级Id
        public String cellClazzLessonNumber; //课节id
        public String entityNumber; // 作业或者课程ID
    }
}
