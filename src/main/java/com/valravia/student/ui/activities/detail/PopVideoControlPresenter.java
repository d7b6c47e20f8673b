/*
 * Acts as the top, bottom and center view of a BJPlayerView and forwards the events it uses to a
 * PopPlayViewCallBackListener: play state, current position, loading and errors. The other view
 * callbacks have empty bodies. The seek bar and the two duration texts are looked up in the given
 * view at construction.
 */
package com.valravia.student.ui.activities.detail;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.playerview.IPlayerTopContact;
import com.valravia.jinyou.R;

public class PopVideoControlPresenter implements IPlayerTopContact.TopView, IPlayerBottomContact.BottomView, IPlayerCenterContact.CenterView {

    private int currentDuration;
    /**
     * Holds the length passed to setDuration.
     */
    private int totalDuration;//视频总时间

    private View view;
    private BJPlayerView bjPlayerView;
    private TextView currentDurationTxt, totalDurationTxt;
    private SeekBar seekBar;
    private PopPlayViewCallBackListener listener;

    public PopVideoControlPresenter(View view, BJPlayerView bjPlayerView, PopPlayViewCallBackListener listener) {
        this.view = view;
        this.bjPlayerView = bjPlayerView;
        this.listener = listener;
        initView(view);
    }

    private void initView(View view) {
        seekBar = (SeekBar) view.findViewById(R.id.pop_video_player_sb);
        currentDurationTxt = (TextView) view.findViewById(R.id.pop_video_player_current_duration_tx);
        totalDurationTxt = (TextView) view.findViewById(R.id.pop_video_player_total_duration_tx);
    }


    @Override
    public void onBind(IPlayerBottomContact.IPlayer iPlayer) {

    }

    @Override
    public void showWarning(String message) {

    }

    @Override
    public boolean onBackTouch() {
        return false;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void showProgressSlide(int scrollPixels) {

    }

    @Override
    public void setDuration(int duration) {
        totalDuration = duration;
    }

    @Override
    public void setCurrentPosition(int currentPosition) {
        // The playback position goes to the listener's setDuration, not to totalDuration.
        listener.setDuration(currentPosition);
    }

    @Override
    public void setIsPlaying(boolean isPlaying) {
        listener.setIsPlaying(isPlaying);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void setSeekBarDraggable(boolean draggable) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onBind(IPlayerTopContact.IPlayer iPlayer) {

    }

    @Override
    public void setOrientation(int mode) {

    }

    @Override
    public void showVolumeSlide(int flag, int volumePercent) {

    }

    @Override
    public void showLoading(String message) {
        listener.showProgress(message);
    }

    @Override
    public void showBrightnessSlide(int brightnessPercent) {

    }

    @Override
    public void dismissLoading() {
        listener.dismissProgress();
    }

    @Override
    public void onBind(IPlayerCenterContact.IPlayer iPlayer) {

    }

    @Override
    public void showError(int extra1, int errCode) {
        // The error codes are not shown; the listener gets a fixed retry message instead.
        listener.showError("视频播放失败,请重试");
    }

    @Override
    public boolean isDialogShowing() {
        return false;
    }

    @Override
    public void updateDefinition() {

    }

    @Override
    public void showError(int code, String errMsg) {
        // This overload passes the player's own message through.
        listener.showError(errMsg);
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener backListener) {

    }

    @Override
    public void onVideoInfoLoaded(VideoItem videoItem) {

    }


    private void updateCurrentPosition() {
        currentDurationTxt.setText(VideoUtils.formatDuration(currentDuration, true));
        totalDurationTxt.setText(VideoUtils.formatDuration(totalDuration));
        // Progress is a percentage; for example, 30 of 120 gives 25, and a zero total shows 0
        // instead of dividing by zero.
        seekBar.setProgress(totalDuration == 0 ? 0 : currentDuration * 100 / totalDuration);
    }


    /**
     * Implemented by the owner of the popup player; every call comes from the player callbacks
     * above.
     */
    interface PopPlayViewCallBackListener {
        void setIsPlaying(boolean play);

        void setDuration(int duration);

        void showProgress(String progressMessage);

        void dismissProgress();

        void showError(String errorMessage);
    }
}
