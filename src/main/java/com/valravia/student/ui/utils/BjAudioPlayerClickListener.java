/*
 * Click listener that plays a remote audio clip for one row's icon and animates the icon while the
 * clip plays. The static isPlaying flag, the static reference to the last player's listener and
 * the static currentTag are shared by every instance, so only one clip plays at a time. A click
 * first stops whichever instance is playing; if that instance was this same row, the click ends
 * there as a toggle-off. Playback uses an asynchronous prepare, and onPrepared starts the player
 * and the animation. Completion or stop releases the player and restores the still icon.
 */
package com.valravia.student.ui.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valravia.jinyou.R;

import java.io.IOException;

/**
 * 问答讨论播放音频setOnClick事件
 */
public class BjAudioPlayerClickListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

	public static boolean isPlaying = false;
	private Context context;
	private String videoPath;
	private ImageView audioView;
	private AnimationDrawable animationDrawable;
	private MediaPlayer mediaPlayer;
	private int tag;
	public static BjAudioPlayerClickListener bjAudioPlayCallBackListener;
	private static int currentTag;
	
	public BjAudioPlayerClickListener(Context context, View audioView, String videoPath) {
		this.audioView = (ImageView) audioView;
		this.videoPath = videoPath;
		// The view's tag must already hold an Integer; a missing tag throws on unboxing. The tag
		// identifies the row for the toggle check in onClick.
		this.tag = (int) audioView.getTag();
		this.context = context;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		this.stopPlayAudio();
		isPlaying = false;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Skips starting if stopPlayAudio released the player before preparation finished.
		if (mediaPlayer != null) {
			mediaPlayer.start();
			showAnim();
		}
	}

	private void showAnim() {
		audioView.setImageResource(R.drawable.hermes_anim_audio_recv);
		animationDrawable = (AnimationDrawable) audioView.getDrawable();
		animationDrawable.start();
	}
	
	@Override
	public void onClick(View v) {
		// 网络判断
		if (isNetworkConnected(context)) {
			// 如果正在播放音频
			if (isPlaying) {
				// 停止当前播放，再次点击是停止，点击其他则切换播放
				bjAudioPlayCallBackListener.stopPlayAudio();
				// 如果重复点击同一位置
				if (audioView != null && tag == currentTag) {
					// The same row was tapped again, so the stop above is the whole action and no
					// new playback starts.
					return;
				}
			}
			// With an empty path, a click only stops any current clip and starts nothing.
			if (!TextUtils.isEmpty(videoPath)) {
				playAudio();
			}
		} else {
			Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 判断当前是否有网络连接
	 */
	public boolean isNetworkConnected(Context mContext) {
		if (mContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) 
					mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 停止播放语音
	 */
	public void stopPlayAudio() {
		stopAnim();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
	}

	/**
	 * 停止动画
	 */
	private void stopAnim() {
		if (animationDrawable != null) {
			animationDrawable.stop();
			// Resets the icon to the still frame so a row that was playing stops showing the
			// animation.
			audioView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hermes_ic_chat_audio_recv_playing_f3));
		}
	}

	/**
	 * 播放语音
	 */
	private void playAudio() {
		mediaPlayer = new MediaPlayer();
		// 播放的类型是媒体
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 监听prepared事件
		mediaPlayer.setOnPreparedListener(BjAudioPlayerClickListener.this);
		// 监听audio的结束，释放动画
		mediaPlayer.setOnCompletionListener(BjAudioPlayerClickListener.this);
		// 记录当前播放者，以便之后调用stopPlayAudio停止
		bjAudioPlayCallBackListener = BjAudioPlayerClickListener.this;
		// 取得当前需播放的音频控件tag值
		currentTag = (int) audioView.getTag();
		// 播放
		try {
			// 指定播放文件路径
			mediaPlayer.setDataSource(videoPath);
			// The flag is raised before preparation completes, so a click during buffering still
			// reaches stopPlayAudio on this player.
			isPlaying = true;
			// 异步准备，准备完成后开始播放
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// If setDataSource throws, the flag is never raised and prepare is never called, so
			// nothing plays.
			e.printStackTrace();
		}
	}
}
