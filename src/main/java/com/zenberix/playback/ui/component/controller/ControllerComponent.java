/*
 * Abstract base for playback control components. It passes dot (mark) work to a presenter and
 * turns the presenter's callbacks into toasts or component events. Most methods check the
 * presenter for null, then forward or return a default such as "", null or an empty list, so calls
 * made before a presenter is attached do nothing. The number sent to the presenter is videoId when
 * entityType is "2", otherwise curRoomNumber. initData resets the merged dot list and fetches dots
 * when online, and subclasses override the empty hooks.
 */
package com.zenberix.playback.ui.component.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;
import com.zenberix.playback.model.PBDotModel;
import com.zenberix.playback.model.PBSession;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.activity.mvp.BasePresenter;
import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.PBDotDeleteListener;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.playback.util.PBConstants;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 播放控制组件基类，负责打点相关的数据与事件
 */
public abstract class ControllerComponent extends BaseComponent implements ControllerComponentContract.View {

    public final static String TYPE_OF_LOCAL_MARK = "0";
    public final static String TYPE_OF_CLOUD_MARK = "1";
    protected ControllerComponentContract.Presenter presenter;
    /**
     * netType, netState and lastState are not written in this class; they are kept for subclasses.
     */
    protected int netType;
    protected NetworkInfo.State netState, lastState;

    public ControllerComponent(Context context) {
        super(context);
    }

    @Override public ComponentKey getKey() {
        return ComponentKey.CONTROLLER_COMPONENT;
    }

    /**
     * The presenter is built with this view but not stored here, so the presenter field stays null
     * until setPresenter is called.
     */
    @Override protected void initPresenter() {
        new ControllerComponentPresenter(this);
    }

    @Override public void setPresenter(ControllerComponentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The component is torn down before its presenter is destroyed. The field is read as the
     * BasePresenter type it extends.
     */
    @Override public void destroy() {
        super.destroy();
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.destroy();
        }
    }

    /**
     * 删除
     *
     * @param dotModel 打点
     * @param listener 监听器
     */
    public void deletePoint(PBDotModel dotModel, PBDotDeleteListener listener) {
        if (presenter != null) {
            presenter.deleteDot(dotModel, listener);
        }
    }

    /**
     * Uploads the dot list again after a deletion. entityType must not be null, because equals is
     * called on it. For example, entityType "2" with videoId "v7" uploads to "v7", while any other
     * type uses curRoomNumber. Nothing is sent when custom info or the presenter is missing.
     */
    @Override public void deleteDotSuccess() {
        if (statusGetter.getCustomInfo() != null) {
            String number = statusGetter.getCustomInfo().entityType.equals("2")
                    ? statusGetter.getCustomInfo().videoId
                    : statusGetter.getCustomInfo().curRoomNumber;
            if (presenter != null && statusGetter.getCustomInfo() != null) {
                presenter.asyncUploadDot(number, statusGetter.getCustomInfo().userNumber, statusGetter.getCustomInfo().entityType, statusGetter.getCustomInfo().sessionId);
            }
        }

    }

    /**
     * 编辑截图信息
     *
     * @param id   打点
     * @param type 打点状态
     */
    public void setPointContentStatus(PBDotModel id, PBConstants.PointStatus type) {
        return;
    }

    /**
     * 获取 直播/回放 表示号
     *
     * @return 返回 直播/回放 表示号
     */
    protected String getEntityNumber() {
        // Returns an empty string, not null, when no presenter is attached.
        if (presenter != null) {
            return presenter.getEntityNumber();
        }
        return "";
    }


    /**
     * 设置 直播/回放 表示号
     *
     * @param entityNumber 表示号
     */
    protected void setEntityNumber(String entityNumber) {
        if (presenter != null) {
            presenter.setEntityNumber(entityNumber);
        }
    }


    /**
     * 获取所有的打点
     *
     * @return 返回所有打点
     */
    protected List<PBDotModel> getAllDotList() {
        // Without a presenter, a new empty LinkedList is returned so callers can iterate it. With
        // one, whatever the presenter's getAllDotList returns is passed back.
        List<PBDotModel> list = new LinkedList<>();
        if (presenter != null) {
            return presenter.getAllDotList();
        }
        return list;
    }

    /**
     * 获取当前播放的 position
     *
     * @return 当前 position
     */
    public int getCurrentPosition() {
        return statusGetter.getCurrentPosition();
    }

    /**
     * 获取当前点的 pos
     *
     * @return 点的 pos
     */
    protected PBDotModel checkIFrame(int position) {
        // Returns null when no presenter is attached, so callers must check the result.
        if (presenter != null) {
            return presenter.checkIFrame(position);
        }
        return null;
    }

    /**
     * 打点
     *
     * @param curRoomNumber      直播/回放 表示号
     * @param num                数量
     * @param teacherDescription 信息
     * @param position           打点的位置
     */
    protected void markDot(String curRoomNumber, int num, String teacherDescription, int position) {
        // The position is passed to the presenter as a decimal string. The click statistic is
        // recorded even when there is no presenter.
        if (presenter != null) {
            presenter.markDot(curRoomNumber, num, teacherDescription, String.valueOf(position));
        }
        PBActionStatistics.getInstance().clickToMarkDot(getContext(),position,num);
    }

    /**
     * 获取学生端点
     */
    public List<PBDotModel> getStuDotList() {
        // Returns null when no presenter is attached, not an empty list as getAllDotList does;
        // getTutorsDotList behaves the same way.
        if (presenter != null) {
            return presenter.getStuDotList();
        }
        return null;
    }

    /**
     * 获取老师端点
     */
    public List<PBDotModel> getTutorsDotList() {
        if (presenter != null) {
            return presenter.getTutorsDotList();
        }
        return null;
    }

    /**
     * 获取老师端点
     */
    protected void getGTTeaDotList(HashMap<String, String> paramsDots) {
        if (presenter != null) {
            presenter.getGTTeaDotList(paramsDots);
        }
    }

    /**
     * 获取 HK 老师端点
     */
    protected void getHKTeaDotList(HashMap<String, String> paramsDots) {
        if (presenter != null) {
            presenter.getHKTeaDotList(paramsDots);
        }
    }

    /**
     * 获取视频提问端点
     */
    protected void getVideoQuestionDotList(HashMap<String, String> paramsDots){
        if (presenter != null) {
            presenter.getVideoQuestionDotList(paramsDots);
        }
    }

    /**
     * 获取截图的路径
     *
     * @return 返回截图的保存准备地址
     */
    protected String getSnapShotPrefix() {
        // Returns an empty string when custom info is missing, and also when no presenter is
        // attached. Otherwise it asks the presenter for the prefix of the current sessionId.
        return statusGetter.getCustomInfo() != null
                ? presenter != null ? presenter.getSnapShotPrefix(statusGetter.getCustomInfo().sessionId) : ""
                : "";
    }

    /**
     * 异步上传打点
     */
    protected void asyncUploadDot(String target, String userNumber, String type, String sessionId) {
        if (presenter != null) {
            presenter.asyncUploadDot(target, userNumber, type, sessionId);
        }
    }

    /**
     * 判断网络是否可用
     *
     * @param con 上下文
     * @return 返回是否链接到网络
     */
    protected boolean isNetworkConnected(Context con) {
        // Returns false for a null context or when there is no active network. Otherwise it
        // reports whether the active network is available.
        if (con != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;

    }


    /**
     * 重新请求所有打点
     */
    protected void reRequestAllDotList() {
        // The merged list is reset before the connectivity check, so when offline it stays reset
        // and no request is sent.
        if (presenter != null && statusGetter.getCustomInfo() != null) {
            String videoId = statusGetter.getCustomInfo().entityType;
            presenter.resetMergeDotList();
            String num = videoId.equals("2")
                    ? statusGetter.getCustomInfo().videoId
                    : statusGetter.getCustomInfo().curRoomNumber;
            if (isNetworkConnected(getContext())) {
                presenter.getDotList(
                        num,
                        statusGetter.getCustomInfo().userNumber,
                        statusGetter.getCustomInfo().sessionId
                );
            }
        }
    }

    /**
     * 释放数据
     */
    protected void releaseData() {
        if (presenter != null) {
            presenter.releaseData();
        }
    }

    /**
     * 清除打点数据
     */
    public void clear() {
        if (presenter != null) {
            presenter.clear();
        }
    }

    /**
     * 初始化 session 信息
     *
     * @param channelsData 传入信息
     */
    public void initSessions(List<PBSession> channelsData) {
        return;
    }

    /**
     * 组件状态变化
     *
     * @param isShow 状态
     */
    public void componentStatus(boolean isShow) {

    }

    @Override protected void onViewMeasuredOver() {

    }

    /**
     * Runs the same reset and fetch as reRequestAllDotList, after the base class has prepared its
     * data.
     */
    @Override protected void initData() {
        super.initData();
        if (presenter != null && statusGetter.getCustomInfo() != null) {
            String videoId = statusGetter.getCustomInfo().entityType;
            presenter.resetMergeDotList();
            String num = videoId.equals("2") ? statusGetter.getCustomInfo().videoId : statusGetter.getCustomInfo().curRoomNumber;
            if (isNetworkConnected(getContext())) {
                presenter.getDotList(
                        num,
                        statusGetter.getCustomInfo().userNumber,
                        statusGetter.getCustomInfo().sessionId
                );
            }
        }
    }

    protected void handleNetChange() {

    }

    /**
     * 获取打点失败
     *
     * @param msg 失败 msg
     */
    @Override public void getDotListFailed(String msg) {
        // The presenter's failure text is shown to the user as a toast.
        UIToastUtil.getInstance().showToast(getContext(), msg);
    }

    /**
     * 打点失败
     *
     * @param msg 打点失败 msg
     */
    @Override public void markPointFailed(String msg) {
        UIToastUtil.getInstance().showToast(getContext(), msg);
    }

    /**
     * 打点成功
     */
    @Override public void markPointSuss() {
        UIToastUtil.getInstance().showToast(getContext(), R.string.mark_point_succees);
    }



    /**
     * 所有点通知
     */
    @Override public void notifyAllDotList(List<PBDotModel> list) {
        // Both lists are cast to Serializable, so the presenter must supply Serializable lists; a
        // null student list is stored as null. All dots go under serializable_data and the student
        // dots under serializable_data1.
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable("serializable_data", (Serializable) list);
        bundle.putSerializable("serializable_data1",  (Serializable) getStuDotList());
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SEND_DOT_LIST,bundle);

    }

    /**
     * 老师端点通知
     */
    @Override public void notifyTeaDotList(List<PBDotModel> list) {
        return;
    }

    /**
     * 学生端点通知
     */
    @Override public void notifyStuDotList(List<PBDotModel> list) {
        return;
    }

    public void shareOption() {
    }

    public void showProjectionScreenDialog(Bundle bundle) {
        requestCustomEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_PROJECTION_SCREEN, bundle);
    }

    public void feedbackOption() {
    }

    public void showComment() {
    }

    public void setChatControl(boolean isEnable) {
    }

    public void onTakeSnapshotResult(Bitmap result) {
    }

    public void doPlaySelect(VideoInfoParams videoInfoParams) {
        Bundle bundle = BundlePool.obtain();

        // Asks the host to add the loading component by sending its key under serializable_data;
        // doPlayGTSelect sends the same event.
        bundle.putSerializable("serializable_data", ComponentKey.LOADING_COMPONENT);
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_ADD_NEW_COMPONENT, bundle);


    }

    public void doPlayGTSelect(String sessionId, int curPosition) {
        Bundle bundle = BundlePool.obtain();


        bundle.putSerializable("serializable_data", ComponentKey.LOADING_COMPONENT);
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_ADD_NEW_COMPONENT, bundle);
    }

    public void changeDNDModeStatus(Bundle bundle) {
        // Forwards the caller's bundle unchanged as the DND mode change event.
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_DND_CHANGE, bundle);
    }

    public void changeEyeCareStatus(Bundle bundle) {
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_EYE_CARE_CHANGE, bundle);
    }

    public void seekTo(int position) {
        // Wraps the position in a pooled Bundle before requesting the seek.
        requestSeek(BundlePool.obtain(position));
    }

    public void onClickEvent(String key) {
        PBActionStatistics.getInstance().onClickReport(getContext(), key);
    }
}
