package com.zenberix.wzzbvideoplayer;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleObserver;

import com.valravia.android.zenberix_download.model.SessionInfo;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.wzzbvideoplayer.bean.DirectStreamItem;
import com.zenberix.wzzbvideoplayer.bean.DirectVideoItem;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;
import com.zenberix.wzzbvideoplayer.listeners.OnBufferedUpdateListener;
import com.zenberix.wzzbvideoplayer.listeners.OnBufferingListener;
import com.zenberix.wzzbvideoplayer.listeners.OnCacheInfoListener;
import com.zenberix.wzzbvideoplayer.listeners.OnCacheProgressChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnDataLoadListener;
import com.zenberix.wzzbvideoplayer.listeners.OnFirstFrameListener;
import com.zenberix.wzzbvideoplayer.listeners.OnLogReportListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerErrorListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerStatusChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayingTimeChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPrepareListener;
import com.zenberix.wzzbvideoplayer.listeners.OnReReportListener;
import com.zenberix.wzzbvideoplayer.listeners.OnSeekCompleteListener;
import com.zenberix.wzzbvideoplayer.listeners.OnSpeedChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnTokenInvalidListener;
import com.zenberix.wzzbvideoplayer.listeners.OnVideoSignalInitListener;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;
import com.zenberix.wzzbvideoplayer.widget.ZenbeRixPlayerView;

import java.util.HashMap;
import java.util.List;

/**
 * Player API returned by VideoPlayerFactory. It extends LifecycleObserver so the builder can
 * register a player with a Lifecycle. Playback is loaded through one of the setup methods, and
 * listeners are added through the add methods; some of those have matching remove methods. Break
 * point memory must be enabled with a context before isHaveBreakPoint, getPlayerStartTime,
 * memoryHelperUpdateImmediately or getStorageSessionSyncTime can report stored positions.
 */
public interface ZenbeRixVideoPlayer extends LifecycleObserver {

    /**
     * <pre>
     *     开启断点续播，需传入 所属 context
     * </pre>
     */
    void enableBreakPointMemory(Context context);

    /**
     * <pre>
     *     设置视频分辨率优先顺序
     * </pre>
     */
    void setPreferredDefinitions(Iterable<VideoDefinition> definitions);

    /**
     * <pre>
     *     设置视频分辨率
     * </pre>
     */
    boolean changeDefinition(VideoDefinition videoDefinition);

    /**
     * <pre>
     *     获取可以支持的所有分辨率的集合
     * </pre>
     */
    List<VideoDefinition> getDefinitionList();

    /**
     * 通过 roomId 方式加载视频
     *
     * @param salesId    文 salesId
     * @param roomId     房间号
     * @param channelId  渠道id,userId
     * @param nickname   昵称
     * @param role       见 VideoRole
     * @param hash       签名
     * @param env        见 PlayerEnv
     * @param thirdParty 三方直播还是文上，WZ 还是 GS
     */
    void setupWithRoomId(String salesId, String roomId, String channelId, String nickname, String role, String hash, String env, String thirdParty, String reportId);

    /**
     * <pre>
     *      通过 videoId 方式加载视频
     * </pre>
     * @param salesId    文 salesId
     * @param videoId    视频 videoId
     * @param channelId  渠道id,userId
     * @param nickname   昵称
     * @param role       见 VideoRole
     * @param hash       签名
     * @param env        见 PlayerEnv
     * @param scene      上线还是测试
     */
    void setupWithVideoId(String salesId, String videoId, String channelId, String nickname, String role, String hash, String env, String scene, String reportId);

    /**
     * <pre>
     *     使用直播流地址播放， DirectStreamItem 支持多个，里面包含不同的清晰度
     * </pre>
     * @param directStreamItem 见 DirectStreamItem
     */
    void setupWithDirectStreams(List<DirectStreamItem> directStreamItem);

    /**
     * <pre>
     *     使用直播流地址播放， DirectVideoItem 只能单个清晰度
     * </pre>
     * @param videoItem 见 DirectVideoItem
     */
    void setupWithDirectVideoItem(DirectVideoItem videoItem);

    /**
     * <pre>
     *     使用 sessionId 直播拉流
     * </pre>
     */
    void setupOnlineStreamWithSessionId(String salesId, String sessionId, String env);


    /**
     * <pre>
     *     本地文件拉流
     * </pre>
     */
    void setupWithPath(String env);

    /**
     * <pre>
     *     本地文件拉流2，多传一个路径别的信息
     * </pre>
     * @param h5sdk  h5sdk版本号
     * @param path h5端返回的拉流路径
     */
    void setupWithPath(String h5sdk, String path, String userId, String userName, String sign, String salesId);

    /**
     * <pre>
     *     离线拉流
     * </pre>
     * @param sessionInfo 离线拉流bean
     * @param userName    用户名
     */
    void setupWithSessionInfo(SessionInfo sessionInfo, String userName);

    /**
     * <pre>
     *     设置用户信息
     * </pre>
     * @param userName     用户名
     * @param userIdentity 用户标识
     */
    @Deprecated
    void setUserInfo(String userName, String userIdentity);

    /**
     * 开启后台播放支持
     */
    void supportBackgroundAudio(boolean support);

    /**
     * 设置无感知直播 true:开启无感知直播 false:关闭
     */
    void supportLooping(boolean support);

    /**
     * <pre>
     *     是否支持精准秒级时长
     * </pre>
     */
    void supportStreamingTimestamp(boolean support);

    /**
     * <pre>
     *     是否支持广告
     * </pre>
     */
    void supportAdvertisement(boolean support);

    /**
     * <pre>
     *     开始播放
     * </pre>
     */
    void play();

    /**
     * <pre>
     *     重新播放
     * </pre>
     */
    void rePlay();

    /**
     * <pre>
     *     设置自动播放
     * </pre>
     * @param immediate 是否自动开始播放
     */
    void setAutoPlay(boolean immediate);

    /**
     * <pre>
     *     暂停
     * </pre>
     */
    void pause();

    /**
     * <pre>
     *     停止
     * </pre>
     */
    void stop();

    /**
     * <pre>
     *     销毁，释放
     * </pre>
     */
    void release();

    /**
     * <pre>
     *     获取 PlayerView ，外部可对这个 PlayerView 进行自定义 UI 处理
     * </pre>
     */
    ZenbeRixPlayerView getPlayerView();

    /**
     * <pre>
     *     绑定 PlayerView
     * </pre>
     */
    void bindPlayerView(ZenbeRixPlayerView playerView);

    /**
     * <pre>
     *     设置音量
     * </pre>
     */
    void setPlayerVolume(float volume);

    /**
     * <pre>
     *     获取当前缓冲进度百分比
     * </pre>
     * @return 缓冲百分比
     */
    int getBufferPercentage();

    /**
     * <pre>
     *     获取当前播放速率
     * </pre>
     * @return 播放速率
     */
    float getPlayRate();

    /**
     * <pre>
     *     设置当前播放速率
     * </pre>
     * @param rate 播放速率
     */
    void setPlayRate(float rate);

    /**
     * <pre>
     *     获取当前播放的视频总时长
     * </pre>
     */
    int getDuration();

    /**
     * <pre>
     *     获取当前的播放位置
     * </pre>
     */
    int getCurrentPosition();

    /**
     * <pre>
     *     获取精准播放位置
     * </pre>
     */
    long getAccurateCurrentPosition();

    /**
     * <pre>
     *     获取精准总时长
     * </pre>
     */
    long getAccurateDuration();

    /**
     * <pre>
     *     获取视频宽度
     * </pre>
     */
    int getVideoWidth();

    /**
     * <pre>
     *     获取视频高度
     * </pre>
     */
    int getVideoHeight();

    /**
     * <pre>
     *     获取当前视频分辨率
     * </pre>
     */
    VideoDefinition getCurrentDefinition();

    /**
     * <pre>
     *     获取播放器状态
     * </pre>
     */
    PlayerStatus getPlayerStatus();

    /**
     * <pre>
     *     是否存在断点记忆
     * </pre>
     */
    boolean isHaveBreakPoint(String videoId, String syncTimestamp, String reportId);

    /**
     * <pre>
     *     立即更新断点记忆
     * </pre>
     */
    void memoryHelperUpdateImmediately();

    /**
     * <pre>
     *     是否正在播放
     * </pre>
     */
    boolean isPlaying();

    /**
     * <pre>
     *     跳转到指定位置
     * </pre>
     */
    void seek(int where);

    /**
     * <pre>
     *     获取视频断点续播的时间
     * </pre>
     */
    int getPlayerStartTime();

    /**
     * <pre>
     *     重试
     * </pre>
     */
    void retry();

    /**
     * <pre>
     *     获取文件缓存的 sessionId
     * </pre>
     */
    String getCacheDataSourceSessionId();

    /**
     * <pre>
     *     当前是否处于离线模式
     * </pre>
     */
    boolean isOffline();

    /**
     * <pre>
     *     获取当前的版本号
     * </pre>
     */
    String getVersion();

    /**
     * <pre>
     *     报错回调，外部调用
     * </pre>
     */
    void errorCallback(int errorCode, String message);

    /**
     * <pre>
     *     获取离线文件断点记忆的同步时间
     * </pre>
     */
    long getStorageSessionSyncTime(SessionInfo sessionInfo);

    /**
     * <pre>
     *     获取视频截图
     * </pre>
     */
    Bitmap takeSnapshot();

    /**
     * <pre>
     *     获取错误码
     * </pre>
     */
    int getErrorCode();

    /**
     * <pre>
     *     获取错误信息
     * </pre>
     */
    String getErrorMsg();

    /**
     * <pre>
     *     添加日志上报监听
     * </pre>
     */
    void addReportListener(OnLogReportListener l);

    /**
     * <pre>
     *     重新上报 listerner
     * </pre>
     */
    void addReReportListener(OnReReportListener reportListener);

    /**
     * <pre>
     *     设置心跳上报间隔
     * </pre>
     */
    void setReportInterval(int reportInterval);

    /**
     * <pre>
     *     上报缓存错误
     * </pre>
     */
    void reportCacheError(HashMap<String, String> l);

    /**
     * <pre>
     *     获取离线的回放信息成功
     * </pre>
     */
    void getDownloadInfoSuccess();

    /**
     * <pre>
     *     获取离线的回放信息失败
     * </pre>
     */
    void getDownloadInfoFailed(boolean isDown, long roomId, String reportId);

    /**
     * <pre>
     *     设置自定义参数
     * </pre>
     */
    void setCustomParams(CustomParams customParams);

    /**
     * <pre>
     *     获取自定义参数
     * </pre>
     */
    CustomParams getCustomParams();

    /**
     * <pre>
     *     token 失效监听
     * </pre>
     */
    void setOnTokenInvalidListener(OnTokenInvalidListener listener);


    /**
     * <pre>
     *     加载进行
     * </pre>
     */
    void addOnBufferingListener(OnBufferingListener l);

    /**
     * <pre>
     *     加载缓存更新
     * </pre>
     */
    void addOnBufferUpdateListener(OnBufferedUpdateListener l);

    /**
     * <pre>
     *     渲染第一帧
     * </pre>
     */
    void addOnFirstFrame(OnFirstFrameListener l);

    /**
     * <pre>
     *     拉流失败
     * </pre>
     */
    void addOnPlayerErrorListener(OnPlayerErrorListener l);

    /**
     * <pre>
     *     播放状态发生改变
     * </pre>
     */
    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener l);

    /**
     * <pre>
     *     移除播放状态监听
     * </pre>
     */
    void removePlayerStatusChangeListener(OnPlayerStatusChangeListener l);


    /**
     * <pre>
     *     播放时间改变回调
     * </pre>
     */
    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener l);

    /**
     * <pre>
     *     移除播放时间改变回调
     * </pre>
     */
    void removePlayingTimeChangeListener(OnPlayingTimeChangeListener l);

    /**
     * <pre>
     *     加载数据监听
     * </pre>
     */
    void addOnDataLoadStatusListener(OnDataLoadListener l);

    /**
     * <pre>
     *     seek完成回调
     * </pre>
     */
    void addOnSeekCompleteListener(OnSeekCompleteListener l);

    void removeSeekCompleteListener(OnSeekCompleteListener l);

    /**
     * <pre>
     *     准备监听
     * </pre>
     */
    void addOnPrepareListener(OnPrepareListener l);

    /**
     * <pre>
     *     播放速率改变回调
     * </pre>
     */
    void addOnSpeedChangeListener(OnSpeedChangeListener l);

    /**
     *  增加一个视频链接信息监听器
     */
    void addOnVideoSignalInitListener(OnVideoSignalInitListener listener);

    /**
     * 增加一个缓存进度监听器
     */
    void addOnCacheProgressChangeListener(OnCacheProgressChangeListener listener);
    /**
     *  增加一个缓存信息监听器
     */
    void addOnCacheInfoListener(OnCacheInfoListener listener);

}
