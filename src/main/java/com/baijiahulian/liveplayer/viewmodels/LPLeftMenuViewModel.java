/*
 * Bridges the video view model to a left-menu UI. start subscribes to the full-screen, volume and
 * local-video streams and forwards each value to LPLeftMenuInterface on the Android main thread,
 * and stop unsubscribes all three. The mic and camera toggles read the current local media model,
 * flip the matching state through LPVideoViewModel and report the click to the hubble manager.
 * start must run before stop for the subscriptions to exist.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.baijiahulian.liveplayer.utils.LPRxUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPLeftMenuViewModel extends LPBaseViewModel {

    /**
     * These are held only so that stop can unsubscribe them; start assigns each of them.
     */
    private Subscription fullScreenSubscription;
    private Subscription volumeSubscription;
    private Subscription localVideoSubscription;

    private LPLeftMenuInterface leftMenuInterface;
    private LPVideoViewModel videoViewModel;
    private LPGlobalViewModel globalViewModel;
    private LPDocListViewModel mDocListViewModel;

    public LPLeftMenuViewModel(LPSDKContext context, LPLeftMenuInterface lpLeftMenuInterface,
                               LPGlobalViewModel globalViewModel,
                               LPVideoViewModel videoViewModel,
                               LPDocListViewModel mDocListViewModel) {
        super(context);
        leftMenuInterface = lpLeftMenuInterface;
        this.globalViewModel = globalViewModel;
        this.videoViewModel = videoViewModel;
        this.mDocListViewModel = mDocListViewModel;
    }

    public void start() {
        fullScreenSubscription = videoViewModel.getObservableOfFullScreen()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // The emitted Integer is unboxed here: exactly 0 enables the pen, and any
                        // other value disables it.
                        if (integer == 0) {
                            leftMenuInterface.enablePen();
                        } else {
                            leftMenuInterface.disablePen();
                        }
                    }
                });

        // volume
        volumeSubscription = videoViewModel.getObservableOfVolume()
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Integer division halves the value before it reaches the UI, so 7 becomes
                        // 3 and 1 becomes 0.
                        leftMenuInterface.changeVolume(integer / 2);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        // local video
        localVideoSubscription = videoViewModel.getObservableOfLocalVideoOn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isVideoOn) {
                        if (isVideoOn) {
                            leftMenuInterface.openLocalVideo();
                        } else {
                            leftMenuInterface.closeLocalVideo();
                        }
                    }
                });
    }

    /**
     * Returns the doc list view model's current page index unchanged.
     */
    public int getCurrentWBIndex(){
        return mDocListViewModel.getDocPageIndex();
    }

    public void stop() {
        LPRxUtils.unSubscribe(fullScreenSubscription);
        LPRxUtils.unSubscribe(volumeSubscription);
        LPRxUtils.unSubscribe(localVideoSubscription);
    }

    /**
     * Does nothing when there is no local media model yet. Otherwise the current audioOn flag
     * picks the direction, so repeated calls alternate between close and open.
     */
    public void openOrCloseMic() {
        if (videoViewModel.getLocalVideoModel() == null) {
            return;
        }

        // click event ids are reported to the hubble manager
        if (videoViewModel.getLocalVideoModel().audioOn) { // close mic
            videoViewModel.closeLocalAudio();
            leftMenuInterface.closeLocalAudio();
            getLPSDKContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Close_Microphone));
        } else { // open mic
            videoViewModel.openLocalAudio();
            leftMenuInterface.openLocalAudio();
            getLPSDKContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Open_Microphone));
        }
    }

    /**
     * Uses the same null guard as the mic toggle, and videoOn picks open or close. Unlike the mic
     * toggle, it calls no left-menu method directly.
     */
    public void openOrCloseVideo() {
        if (videoViewModel.getLocalVideoModel() == null) {
            return;
        }

        if (!videoViewModel.getLocalVideoModel().videoOn) { // open video
            videoViewModel.openLocalVideo();
            getLPSDKContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Open_Camera));
        } else {
            videoViewModel.closeLocalVideo();
            getLPSDKContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Close_Camera));
        }
    }

    /**
     * Implemented by the left-menu view. The subscriptions made in start call it on the main
     * thread, and openOrCloseMic calls its audio methods directly.
     */
    public interface LPLeftMenuInterface {
        void disablePen();

        void enablePen();

        void changeVolume(int volume);

        void openLocalVideo();

        void closeLocalVideo();

        void openLocalAudio();

        void closeLocalAudio();
    }
}
