package com.zenberix.playback.ui.component.controller;

import com.zenberix.playback.model.PBDotModel;
import com.zenberix.playback.ui.activity.mvp.BasePresenter;
import com.zenberix.playback.ui.activity.mvp.BaseView;
import com.zenberix.playback.ui.listener.PBDotDeleteListener;

import java.util.HashMap;
import java.util.List;

public class ControllerComponentContract {

    /**
     * View callbacks the presenter uses to report mark results.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 获取打点失败
         *
         * @param regTip msg
         */
        void getDotListFailed(String regTip);

        /**
         * 打点失败
         *
         * @param regTip 失败原因
         */
        void markPointFailed(String regTip);

        /**
         * 打点成功
         */
        void markPointSuss();

        /**
         * 删除点成功
         */
        void deleteDotSuccess();

        /**
         * 通知点列表发生了改变
         *
         * @param allDotList 所有点
         */
        void notifyAllDotList(List<PBDotModel> allDotList);

        void notifyStuDotList(List<PBDotModel> list);

        void notifyTeaDotList(List<PBDotModel> list);
    }

    /**
     * Presenter that owns the mark data and network requests.
     */
    interface Presenter extends BasePresenter {
        /**
         * 获取 直播/回放 房间号
         *
         * @return 房间号
         */
        String getEntityNumber();

        /**
         * 设置 直播/回放 房间号
         */
        void setEntityNumber(String curRoomNumber);

        /**
         * 获取所有的打点
         */
        List<PBDotModel> getAllDotList();

        /**
         * 检查当前点的 I 帧
         *
         * @param videoPosition 点
         * @return 点对应的 I 帧
         */
        PBDotModel checkIFrame(int videoPosition);

        /**
         * 打点
         *
         * @param presenterNum    房间号
         * @param typeTag         数量
         * @param teacherMarkText 打点信息 text
         * @param videoPosition   打点的位置
         */
        void markDot(String presenterNum, int typeTag, String teacherMarkText, String videoPosition);

        /**
         * 获取打点信息
         */
        void getDotList(String entityNumber, String userNumber, String sessionId);

        /**
         * 重置合并后的打点列表
         */
        void resetMergeDotList();

        /**
         * 学生端点
         */
        List<PBDotModel> getStuDotList();

        /**
         * 老师端点
         */
        List<PBDotModel> getTutorsDotList();

        /**
         * 获取老师端点
         */
        void getGTTeaDotList(HashMap<String, String> paramsDots);

        /**
         * 获取老师端点
         */
        void getHKTeaDotList(HashMap<String, String> paramsDots);

        /**
         * 获取视频提问端点
         */
        void getVideoQuestionDotList(HashMap<String, String> paramsDots);

        /**
         * 异步上传打点
         */
        void asyncUploadDot(String position, String roomNum, String videoId, String token);

        /**
         * 获取 snapShot 前缀
         *
         * @return 返回
         */
        String getSnapShotPrefix(String token);

        /**
         * 释放数据
         */
        void releaseData();

        /**
         * 清除数据
         */
        void clear();

        /**
         * The result is reported through the listener; when ControllerComponent.deleteDotSuccess
         * is called, it uploads the marks again.
         */
        void deleteDot(PBDotModel dotModel, PBDotDeleteListener listener);

    }
}
