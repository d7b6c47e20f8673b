/*
 * Callbacks that show the reward open, close and reminder toasts.
 */
package com.hk.brivonix.live.reward;

public class LiveRewardToastContract {


    public interface IPresenter {

        void onLiveRewardOpen();

        void onLiveRewardClose();

        void onOverCore();
    }


}
