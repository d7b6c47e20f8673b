/*
 * Contract: the view supplies a list manager, and the presenter loads it and later releases it.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import com.hk.zenvenix.common.list.ListManager;

public interface MyPersonalityContract {

  interface View {
    ListManager createListManager();

  }

  interface Presenter {

    void requestData();

    void destroy();
  }
}
