/*
 * Pairs the center overlay with the player. CenterView receives loading and error states,
 * warnings, gesture feedback for seek, volume and brightness, and definition and orientation
 * changes. IPlayer, handed over in onBind, lets the overlay replay from a time, change definition
 * and rate, pick a section, and show or hide the other bars.
 */
package com.baijiahulian.player.playerview;

import com.baijiahulian.player.bean.VideoItem;

/**
 * The center controller of BJPlayerView (loading, errors, gesture hints, definition and rate)
 * and what it may ask of the player.
 */
public interface IPlayerCenterContact {

    interface CenterView {
        void onBind(IPlayer iPlayer);

        void showLoading(String message);

        void dismissLoading();

        /**
         * There are two overloads: one takes a pair of numeric codes, the other a code with
         * readable text.
         */
        void showError(int extra1, int errCode);

        void showError(int code, String errMsg);

        void showWarning(String message);

        /** @return true when the view handled a back action itself (a dialog of it was open) */
        boolean onBackTouch();

        boolean isDialogShowing();

        void onShow();

        void onHide();

        void showProgressSlide(int scrollPixels);

        void showVolumeSlide(int flag, int volumePercent);

        void showBrightnessSlide(int brightnessPercent);

        void updateDefinition();

        void onVideoInfoLoaded(VideoItem videoItem);

        void setOrientation(int mode);
    }

    interface IPlayer {
        void playVideo(int timeMilli);

        void setVideoDefinition(int definition);

        int getVideoDefinition();

        void setVideoRate(int videoRate);

        int getVideoRate();

        VideoItem getVideoItem();

        void onPlaySection(int index);

        void hideTopAndBottom();

        void showTopAndBottom();

        boolean isPlayLocalVideo();
    }
}
