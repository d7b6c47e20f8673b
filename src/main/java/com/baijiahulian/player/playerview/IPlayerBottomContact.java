/*
 * Pairs the bottom control bar with the player. BottomView is what the player pushes into the bar:
 * duration, position, play state, buffering, drag permission and orientation. IPlayer, given
 * through onBind, is what the bar may call back.
 */
package com.baijiahulian.player.playerview;

/**
 * The bottom controller of BJPlayerView (play button, progress) and what it may ask of the player.
 */
public interface IPlayerBottomContact {

    interface BottomView {
        void onBind(IPlayer iPlayer);

        void setDuration(int duration);

        void setCurrentPosition(int currentPosition);

        void setIsPlaying(boolean isPlaying);

        void onBufferingUpdate(int percent);

        /**
         * false stops the user from seeking by dragging.
         */
        void setSeekBarDraggable(boolean draggable);

        void setOrientation(int mode);
    }

    interface IPlayer {
        void playVideo();

        void playVideo(int timeMilli);

        void pauseVideo();

        void seekVideo(int timeMilli);

        boolean isPlaying();

        int getDuration();

        int getCurrentPosition();

        boolean hasNext();

        void switchOrientation();

        int getOrientation();

        void setEnableNetWatcher(boolean enable);
    }
}
