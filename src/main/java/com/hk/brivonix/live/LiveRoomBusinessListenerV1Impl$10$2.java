/*
 * Click handler for the sign-in dialog's close button. Each click reports one event, built from
 * the basic live stat map of the captured commend and the outer mLiveInfo, with no extra
 * parameters.
 */
package com.hk.brivonix.live;

import android.view.View;

import com.hk.brivonix.util.LiveRoomStatUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.HubbleUtil;

class LiveRoomBusinessListenerV1Impl$10$2 implements View.OnClickListener {
    final LiveRoomBusinessListenerV1Impl$10 outer;

    LiveRoomBusinessListenerV1Impl$10$2(LiveRoomBusinessListenerV1Impl$10 outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "6952014966188032", LiveRoomStatUtil.getBasicLiveStatMap(this.outer.val$commend, this.outer.this$0.mLiveInfo, null));
    }
}
