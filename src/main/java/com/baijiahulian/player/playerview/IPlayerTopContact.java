/*
 * Pairs the title bar with the player: the player sets the title, orientation and back action, and
 * the bar may toggle orientation or offer a back press to the player.
 */
package com.baijiahulian.player.playerview;

import android.view.View;

/**
 * The top controller of BJPlayerView (title and back) and what it may ask of the player.
 */
public interface IPlayerTopContact {

    interface TopView {
        void onBind(IPlayer iPlayer);

        void setTitle(String title);

        /** @param mode BJPlayerView.VIDEO_ORIENTATION_PORTRAIT or _LANDSCAPE */
        void setOrientation(int mode);

        void setOnBackClickListener(View.OnClickListener backListener);
    }

    interface IPlayer {
        void switchOrientation();

        int getOrientation();

        /** @return true when the player used the back press (left full screen) */
        boolean onBackPressed();
    }
}
