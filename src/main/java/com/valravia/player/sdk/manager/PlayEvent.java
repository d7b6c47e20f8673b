/*
 * Defines the integer codes for player messages, states, errors and qualities, and the listener
 * interfaces that carry them between the player, controllers and views. Codes are grouped by
 * numeric range: 0x8000xx for front-end messages, 0x8001xx for player events, 0x81xxxx for errors
 * and 0x88xxxx for states. Small values 0–3 recur in several groups, so a bare int means something
 * only together with the message or callback it arrives with.
 */
package com.valravia.player.sdk.manager;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.baijiahulian.avsdk.mediaplayer.MediaPlayer;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.widget.VideoView;

public class PlayEvent {
	//第一类 告诉ui显隐藏逻辑
	public static final int PE_BUFFER_START = 0;//隐藏其他控件
	public static final int PE_BUFFER_END = PE_BUFFER_START + 1;//显示其他控件
	// 告诉ui or 业务 当前状态
	public static final int PE_BUFFERING = PE_BUFFER_START + 2;//缓冲进度

	//2 错误类型
	public static final int ERROR_PARAM_UNKNOWN = 0x810100;	// 播放器内部参数出错
	public static final int ERROR_TYPE_UNKNOWN = 0x810000; // 不知道错误
	public static final int ERROR_TYPE_PLAYER = 0x810001; // 播放器出错了
	public static final int ERROR_TYPE_NETWORK = 0x810002; // 网络质量问题
	public static final int ERROR_TYPE_FILESYSTEM = 0x810003; //磁盘相关引起的错误
	public static final int PE_TYPE_DLNA_ERROR = 0x810004;
	public static final int ERROR_TYPE_NO_NETWORK = 0x810005;

	//3前端消息类型
	public static final int PE_MSG_CHANGE_QUALITY = 0x800010;//切换清晰度

	/**
	 * This series counts up from 0x800010, so CHANGE_LANGUAGE is 0x800011 and AD_ERROR is
	 * 0x800016, apart from NEXT, PREV and INDEX at 0x800007–0x800009.
	 */
	public static final int PE_MSG_CHANGE_LANGUAGE = PE_MSG_CHANGE_QUALITY + 1;//选择音轨

	public static final int PE_MSG_AD_NEXT = PE_MSG_CHANGE_QUALITY + 2;//广告 跳过 播放正片

	public static final int PE_MSG_AD_COMPLETE = PE_MSG_CHANGE_QUALITY + 3;//《广告》播放结束
	public static final int PE_MSG_COMPLETE = PE_MSG_CHANGE_QUALITY + 4;//《正片》播放结束
	public static final int PE_MSG_OVER = PE_MSG_CHANGE_QUALITY + 5;//本视频信息全部播放结束

	public static final int PE_MSG_AD_ERROR = PE_MSG_CHANGE_QUALITY + 6;//广告出错
	public static final int PE_MSG_NEXT = 0x800007;//播放下一个
	public static final int PE_MSG_PREV = 0x800008;//播放上一个
	public static final int PE_MSG_INDEX = 0x800009;//播放指定

	//4播放器事件
	public static final int PE_MSG_STATE_CHANGED = 0x800101;//播放状态发生变化
	/**
	 * Offsets from 0x800101 are not in declaration order: AD_START is +8 (0x800109), AD_COUNT_DOWN
	 * is +7, QUALITY_INFO is +6 and UPDATE_VOLUME_PROGRESS is +15. Check the used offsets before
	 * adding a new one, so codes do not collide.
	 */
	public static final int PE_MSG_PREPARED = PE_MSG_STATE_CHANGED + 1;//准备OK事件
	public static final int  PE_MSG_SKIP_HEADER = PE_MSG_STATE_CHANGED + 2;//进入广告 或者进入片头
	public static final int PE_MSG_SKIP_TAIL = PE_MSG_STATE_CHANGED + 3;// 进入片尾
	public static final int PE_MSG_UPDATE_PROGRESS = PE_MSG_STATE_CHANGED + 4;// 更新进度
	public static final int PE_MSG_AD_START = PE_MSG_STATE_CHANGED + 8;//开始广告播放
	public static final int PE_MSG_AD_COUNT_DOWN = PE_MSG_STATE_CHANGED + 7;//广告倒计时事件


	//5 播放器开始 准备 播放 暂停 停止
	public static final int PE_STATE_PREPARING = 0x880000;//准备状态
	public static final int PE_STATE_PREPARED = PE_STATE_PREPARING + 1;//准备OK
	public static final int PE_STATE_PLAYING = PE_STATE_PREPARING + 2;//平稳播放状态
	public static final int PE_STATE_PAUSED = PE_STATE_PREPARING + 3;//停留状态
	public static final int PE_STATE_STOPED = PE_STATE_PREPARING + 4;//停止状态

	//6 视频的质量 超清 高清 标清
	public static final int PE_QUALITY_UNDEFINED = 0;
	public static final int PE_QUALITY_FLUENCY = 1;//标清
	public static final int PE_QUALITY_HIGH = 2;//高清
	public static final int PE_QUALITY_HD2 = 3;//超清
	public static final int PE_MSG_QUALITY_INFO = PE_MSG_STATE_CHANGED + 6;//视频质量信息
	//对应上边的操作
	public static final int PE_RET_QUALITY_INFO_SUCCESS = 0;
	public static final int PE_RET_QUALITY_INFO_FAIL = 1;

	//view层需要做的事件 或者需要通知view层的事件
	public static final int PE_MSG_UPDATE_VOLUME_PROGRESS =  PE_MSG_STATE_CHANGED + 15;


	/**
	 * The player side implements this to report messages, decode-type changes, buffering, errors,
	 * position reports and timer start and stop.
	 */
	public interface OnEventListener {
		//通知当前消息
		public void onNotify(int msg_id, int msg_value);

		//告诉控制器 或者播放器 解码类型发生了变化
		public void onDecodeTypeChanged(boolean isAutoDecoder, int video_width, int video_height);

		//通知view 当前的BufferingSize 尺寸
		public void onBufferingSize(int size);

		public void onBuffering(int type, boolean hasEvent, int value);

		public void onError(int type, int what);

		public void onTimeReport(int position);
		
		public void onStartTimer();
		
		public void onStopTimer();
	}

	public interface OnVideoPlayTimeListener {

	}

	public interface OnAdListener {
		void onPausedAdvertShow();
	}

	public interface OnVideoViewBuildListener {

		void onBuild(SurfaceView view);

		void onScreenRange(MediaPlayer mMediaPlayer, VideoView parent, int direct, int line);

		void onPlay();

		void onPause(AdInfo currentAdInfo, Bitmap snapshot);

		void waterMarkEnable(boolean enable, String url);
	}
}
