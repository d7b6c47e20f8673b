/*
 * Singleton that, for a logged-in user, asks the study-task service whether the home-page
 * task-center red dot should show. If it should, it posts a REMIND_MESSAGE_VISIBLE event on the
 * default EventBus for subscribers to display it. Nothing is posted when the user is logged out,
 * when the request fails, or when the response is null or says not to show.
 */
package com.hk.brivonix.study.manager;

import com.hk.brivonix.study.ui.studyTask.bean.StudyRedDotBean;
import com.hk.brivonix.study.ui.studyTask.helper.StudyTaskApi;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

/**
 * 首页启动
 */
public class StudyMainStartManager {
    /**
     * Created on the first getInstance call, under the class lock.
     */
    public static StudyMainStartManager startManager;

    public static StudyMainStartManager getInstance() {
        if (startManager == null) {
            synchronized (StudyMainStartManager.class) {
                if (startManager == null) {
                    startManager = new StudyMainStartManager();
                }
            }
        }
        return startManager;
    }

    public void handleCourseRedHotView() {
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            // The page and module strings select which red dot the service reports on.
            StudyTaskApi.getStudyRedDot(BaseApplication.getInstance(), "RED_DOT_PAGE_APP_HOME_PAGE",
                    "RED_DOT_MODULE_TASK_CENTER", new ApiListener<StudyRedDotBean>() {
                        @Override
                        public void onSuccess(StudyRedDotBean redDotBean, String msg, String code) {
                            // A null bean or isShow false posts nothing.
                            if (redDotBean != null && redDotBean.isShow) {
                                // 发通知显示红点
                                EventBus.getDefault().post(new CommonEvent(Const.EventType.REMIND_MESSAGE_VISIBLE));
                            }
                        }

                        @Override
                        public void onFailed(int code, String errMsg) {

                        }
                    });
        }
    }
}
