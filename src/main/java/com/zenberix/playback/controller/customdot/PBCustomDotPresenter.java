/*
 * Turns dialog actions into component events sent through a router that must also implement
 * IComponent. Each event carries a bundle taken from BundlePool. Until setRouter is called, and
 * after destroy, no events are sent.
 */
package com.zenberix.playback.controller.customdot;

import android.os.Bundle;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

public class PBCustomDotPresenter implements PBCustomDotContract.Presenter {
  private IComponent routerListener;
  private PBCustomDotContract.View view;

  public PBCustomDotPresenter(PBCustomDotContract.View view) {
    this.view = view;
  }

  @Override
  public void subscribe() {

  }

  @Override
  public void unSubscribe() {

  }

  @Override
  public void setRouter(BaseRouter router) {
    // A router that does not implement IComponent makes this cast throw ClassCastException.
    this.routerListener = (IComponent) router;
  }

  @Override
  public void destroy() {
    // Clearing both references ends all event sending and releases the view.
    routerListener = null;
    view = null;
  }

  @Override
  public void saveCustomDot(String contect) {
    if (routerListener != null) {
      // Example: saving "intro" sends CUSTOM_CODE_REQUEST_MARK_DOT with string_data "intro" and
      // int_data 0.
      Bundle bundle = BundlePool.obtain();
      bundle.putString("string_data", contect);
      bundle.putInt("int_data", 0);
      this.routerListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_MARK_DOT, bundle);
    }
  }


  @Override
  public void onDismiss() {
    if (routerListener != null) {
      // The show-controller event carries a pooled bundle with no extras of its own.
      routerListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SHOW_CONTROLLER, BundlePool.obtain());
    }
  }


}
