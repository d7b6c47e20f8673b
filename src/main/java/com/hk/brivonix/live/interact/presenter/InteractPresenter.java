/*
 * A process-wide singleton that drives one shared InteractWebView. It loads or preloads pages and
 * forwards page start, finish and dismiss callbacks to the view currently shown. It sends
 * "interact_show" to the page once both the view has shown and the page has reported isShow, in
 * either order, counted by a two-step latch. It registers with EventBus on creation, and a
 * live-room-destroyed event tears it down so the next getInstance builds a fresh one.
 */
package com.hk.brivonix.live.interact.presenter;

import android.content.Context;

import com.hk.brivonix.live.interact.view.InteractWebView;
import com.hk.brivonix.util.DestroyableCountdownLatch;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class InteractPresenter implements InteractContract.Presenter, InteractWebView.OnLoadListener, InteractWebView.OnViewDismissListener, InteractWebView.OnJockeyShowListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile InteractPresenter sInstance;
    private DestroyableCountdownLatch mCountdownLatch;
    private InteractContract.View mView;
    /**
     * Makes sure the page's isShow counts the latch down only once until doReset clears it.
     */
    private boolean mHasPageFinished;
    /**
     * Set by onReload because the latch has already fired, so the next isShow sends the message
     * directly instead.
     */
    private boolean mReloadNotifyMsgEnable;

    private InteractPresenter() {
        EventBus.getDefault().register(this);
    }

    public static InteractPresenter getInstance() {
        if (sInstance == null) {
            synchronized (InteractPresenter.class) {
                if (sInstance == null) {
                    sInstance = new InteractPresenter();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void doReset(Context context) {
        if (mCountdownLatch != null) {
            mCountdownLatch.destroy();
            mCountdownLatch = null;
        }
        mHasPageFinished = false;
        InteractWebView.getInstance(context).doReset();
    }

    @Override
    public void destroy(Context context) {
        doReset(context);
        EventBus.getDefault().unregister(sInstance);
        InteractWebView.getInstance(context).destroyView();
        sInstance = null;
    }

    @Override
    public void initCountDownLatch() {
        // Only one latch exists at a time; repeated calls keep its current count.
        if (mCountdownLatch != null) {
            return;
        }
        // Count 2: one countDown comes from onViewShow and one from the first onJockeyShow. Its
        // callback then notifies the page.
        mCountdownLatch = new DestroyableCountdownLatch(2, new DestroyableCountdownLatch.Callback() {
            @Override
            public void error(Exception e) {

            }

            @Override
            public void callback() {
                notifyWebView();
            }

            @Override
            public void onDestroyed() {
                // Clearing the field lets the next initCountDownLatch create a new latch.
                mCountdownLatch = null;
            }
        });
        mCountdownLatch.start();
    }

    @Override
    public void loadUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        initCountDownLatch();
        InteractWebView.getInstance(context).setOnJockeyShowListener(this);
        InteractWebView.getInstance(context).setLoadListener(this);
        InteractWebView.getInstance(context).setDismissListener(this);
        // The current url is recorded before loading, so onViewShow can skip reloading a page that
        // was already preloaded.
        InteractWebView.getInstance(context).setCurrentUrl(url);
        InteractWebView.getInstance(context).loadUrl(url);

    }

    @Override
    public void onReload(Context context) {
        mReloadNotifyMsgEnable = true;
        InteractWebView.getInstance(context).reload();
    }

    @Override
    public void onViewShow(String url, InteractContract.View view) {
        mView = view;
        initCountDownLatch();
        mCountdownLatch.countDown();
        if (!InteractWebView.getInstance(view.getViewContext()).isCurrentUrl(url)) {
            loadUrl(view.getViewContext(), url);
        }
        // getInstance(null) relies on the instance already created by the getInstance(context)
        // call above.
        view.addWebView(InteractWebView.getInstance(null));
    }

    @Override
    public void onDismiss() {
        if (mView != null) {
            mView.dismissDialog();
        }
    }

    @Override
    public void onPageStarted() {
        if (mView != null) {
            mView.setLoadingShow(true);
        }
    }

    @Override
    public void onPageFinished() {
        if (mView != null) {
            mView.setLoadingShow(false);
        }
    }

    @Override
    public void onJockeyShow(Map<Object, Object> map) {
        // Only the first isShow after a reset counts the latch down, and only while a latch
        // exists.
        if (mCountdownLatch != null && !mHasPageFinished) {
            mHasPageFinished = true;
            mCountdownLatch.countDown();
        }

        if (mReloadNotifyMsgEnable) {
            mReloadNotifyMsgEnable = false;
            notifyWebView();
        }
    }

    /**
     * 直播间销毁时释放资源
     */
    public void onEventMainThread(LiveRoomEvent liveRoomEvent) {
        // Called on the main thread by EventBus. The presenter is destroyed only when the event
        // carries a context.
        if (liveRoomEvent.getType() == LiveRoomEvent.EVENT_TYPE_LIVE_ROOM_DESTROYED) {
            if (liveRoomEvent.getContext() != null) {
                destroy(liveRoomEvent.getContext());
            }
        }
    }

    private void notifyWebView() {
        if (InteractWebView.getInstance(null) != null) {
            InteractWebView.getInstance(null).sendMsg("interact_show", null);
        }
    }

}
