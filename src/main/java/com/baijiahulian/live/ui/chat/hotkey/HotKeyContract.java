/*
 * Pairs a hot-key view with a presenter that supplies the quick-reply strings shown as tappable
 * tags.
 */
package com.baijiahulian.live.ui.chat.hotkey;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;

import java.util.List;

/**
 * desc: 快捷回复-contract
 */
public interface HotKeyContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {
        List<String> getHotKeyList();
    }

}
