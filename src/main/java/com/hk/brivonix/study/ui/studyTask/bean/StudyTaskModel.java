/*
 * Carries one page of credit tasks for the shared list framework: getList hands back the task
 * items and getPager the paging data. pager turns the string cursor into a number for the next
 * request and reports the total and whether more pages exist. Its fetchNext and fetchStatus always
 * return 0. Each CreditTaskItems holds a task's reward, status and button data. Its handleTime
 * turns the server's remaining-seconds strings into display flags and a countdown value.
 */
package com.hk.brivonix.study.ui.studyTask.bean;

import android.text.TextUtils;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.io.Serializable;
import java.util.List;

public class StudyTaskModel implements ListData, Serializable {
    public List<CreditTaskItems> creditTaskItems;
    public pager pager;

    @Override
    public List<? extends BaseItem> getList() {
        return creditTaskItems;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class pager implements IPager {
        public int size; //每次请求数量
        public boolean hasMore;//是否有下一页
        public String cursor;//下一页请求参数
        public int total; // 总条数

        @Override
        public long fetchCursor() {
            // An empty or null cursor means the first page, 0; any other text must be digits, or
            // parseLong throws.
            if (TextUtils.isEmpty(cursor)) {
                return 0;
            }
            return Long.parseLong(cursor);
        }


        @Override
        public int fetchNext() {
            return 0;
        }

        @Override
        public int fetchStatus() {
            return 0;
        }

        @Override
        public int fetchTotal() {
            return total;
        }

        @Override
        public boolean isMore() {
            return hasMore;
        }
    }

    public static class CreditTaskItems extends BaseItem implements Serializable {
        public static final String TASK_TYPE_VIDEO = "TASK_TYPE_VIDEO";//观看视频任务
        public static final String TASK_TYPE_PLAYBACK = "TASK_TYPE_PLAYBACK";//参与直播任务
        public static final String TASK_TYPE_HOMEWORK_SUBMIT = "TASK_TYPE_HOMEWORK_SUBMIT";//做作业任务
        public static final String TASK_TYPE_HOMEWORK_CORRECTION = "TASK_TYPE_HOMEWORK_CORRECTION";//订正任务

        public static final String TASK_STATUS_UNDONE = "TASK_STATUS_UNDONE";//未完成
        public static final String TASK_STATUS_DOING = "TASK_STATUS_DOING";//已开始
        public static final String TASK_STATUS_TO_BE_RECEIVED = "TASK_STATUS_TO_BE_RECEIVED";//待领取
        public static final String TASK_STATUS_DONE = "TASK_STATUS_DONE";//已完成
        public static final String TASK_STATUS_EXPIRED = "TASK_STATUS_EXPIRED";//已过期

        public int credit;//奖励领学分
        public int rewardCredit;//双倍领学分
        public String rewardTime;//双倍任务IF返回值
        public String taskNumber;//学分任务ID
        public String entityType;//学分任务类型枚举
        public String taskTitle;//学分任务标题
        public String entityNumber;//业务主体ID
        public String taskStatus;//学分任务完成状态枚举
        public int receiveCredit;//已领取领学分
        public String expireTime;//领学分过期时间
        public String cellClazzNumber; // 班级Id
        public String cellClazzLessonNumber; //课节id
        public String taskDescription; //任务描述
        public String surplusExpireSeconds;//转换为秒数，过期时间，过期小于一周，显示后台拼装好的过期时间 ：12-13 过期
        public String surplusRewardSeconds;//转换为秒数，领取双倍倒计时，小于24小时，显示领取双倍倒计时
        public boolean isShowDate = false;//是否显示日期
        public boolean isShowCountDown = false;//是否显示倒计时
        public long countDownTime;//倒计时
        public String bottomTextOne;//h5按钮一
        public String bottomTextTwo;//h5按钮二
        public String bottomTextThree;//h5按钮三
        public Button button;

        /**
         * Needs both strings; if either is empty, the flags and countDownTime keep whatever they
         * held. Example: an expire value of 259200 (three days) is under a week, so the date
         * shows. A reward value of 3600 is within a day, so the countdown shows with 3600, while
         * 90000 would set countDownTime to 0.
         */
        public void handleTime() {
            if (TextUtils.isEmpty(surplusExpireSeconds)
                    || TextUtils.isEmpty(surplusRewardSeconds)) {
                return;
            }
            // Resetting first means a later call with larger values clears flags that an earlier
            // call set.
            isShowDate = false;
            isShowCountDown = false;
            Long countDown = Long.parseLong(surplusRewardSeconds);
            Long expireTime = Long.parseLong(surplusExpireSeconds);
            if (expireTime > 0L && expireTime < secondsPerWeek) {
                isShowDate = true;
            }
            if (countDown > 0L && countDown <= secondsPerDay) {
                isShowCountDown = true;
                countDownTime = countDown;
            } else {
                countDownTime = 0L;
            }

        }



        /**
         * These instance fields are set at construction, so handleTime can use them whenever it
         * runs; the week bound is exclusive and the day bound inclusive.
         */
        long secondsPerDay = 24 * 60 * 60;
        long secondsPerWeek = 7 * secondsPerDay;

        public void setCountDownTime(long countDownTime) {
            this.countDownTime = countDownTime;
        }
    }

    public static class Button implements Serializable {
        public String buttonText;
        public String buttonScheme;
        public String buttonParams;
        public boolean canBeClick;
    }
}
