package com.zenberix.livecore.context;

import com.zenberix.livecore.listener.OnDetectResultCallBack;
import com.zenberix.livecore.models.LPExpressionModel;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Callbacks and lookups supplied by the host app; the SDK calls these for device stats, DNS,
 * errors and audio data, so implementations should return quickly.
 */
public interface OnLiveRoomListener {

    /**
     * 应用分组 id
     */
    String getAppGroupId();

    /**
     * 获取禁言发送时间
     */
    int getSendForbidTime();

    /**
     * Host flag the SDK reads as a plain boolean.
     */
    boolean isGsx();


    /**
     * 获取CPU使用率
     */
    String getCPUUsage();
    /**
     * App and system CPU figures are reported separately from the overall usage string.
     */
    String getCPUUsageApp();
    String getCPUUsageSys();

    /**
     * 获取内存信息
     */
    String getMemoryInfo();

    /**
     * 是否使用小组
     */
    boolean isUseTinyGroup();


    /**
     * 卡顿回调
     */
    void onPlayLag(int lagCount);

    /**
     * 第一帧回调
     */
    void FirstFrameCallBack();

    /**
     * 获取课程id
     */
    String getLessonId();



    /**
     * 获取检测结果
     *
     * @param scene
     * @param diagnose
     * @param callBack
     */
    void getDetectResult(String scene, String diagnose, OnDetectResultCallBack callBack);

    /**
     * 切到新的音视频模式事件
     */
    void onAVSwitchCallback(LPConstants.AVSwitchType avSwitchType);



    /**
     * 连接状态回调
     */
    void onRoomConnectStateChange(LPConstants.RoomConnectState connectState);


    /**
     * Emoji list supplied by the host, as opposed to the expressions the SDK context loads.
     */
    List<LPExpressionModel> getEmoji();

    /**
     * 音频数据回调
     */
    void onAudioRecordByteBuffer(ByteBuffer asset, int length);

    /**
     * Overload without an explicit length, for when the buffer's own bounds mark the data.
     */
    void onAudioRecordByteBuffer(ByteBuffer asset);

    /**
     * 获取 session
     */
    String getSession();

    /**
     * iframe 上报
     */
    void iframeReport(String iframe);

    /**
     * 获取错误信息
     *
     * @param lpError
     */
    void onError(LPError lpError);

    /**
     * 设置 XStream 音频模式
     *
     * @param type
     */
    void setxstreamAudioModel(int type);

    /**
     * HttpDns
     *
     * @param hostname 回调需要进行匹配的HOSTNAME
     * @return 组装的ip数据 ["ip","ip2"]
     */
    String[] onHttpDnsLookUp(String hostname);

    /**
     * 显示切换房间错误
     */
    void showSwithRoomError();
}
