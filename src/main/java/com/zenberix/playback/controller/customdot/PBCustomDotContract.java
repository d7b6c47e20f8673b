/*
 * Pairs a custom-dot dialog view with its presenter: the presenter takes entered text or a
 * dismissal, and the view reports save failure or success.
 */
package com.zenberix.playback.controller.customdot;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;

public class PBCustomDotContract {
  interface Presenter extends BasePresenter {
    void saveCustomDot(String content);
    void onDismiss();
  }

  public interface View extends BaseView<Presenter> {
    void saveCustomDotFail(int code, String message);

    void saveCustomDotSuss();
  }


}
