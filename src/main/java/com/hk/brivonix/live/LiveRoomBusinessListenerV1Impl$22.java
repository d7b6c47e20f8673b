/*
 * Click listener that reports one click event per tap, using the map access$4800 builds for the
 * captured model with "11". The sign-in button handler sends the same event id but passes "6".
 */
package com.hk.brivonix.live;

import android.view.View;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.zenberix.livecore.models.LPCommendModel;

class LiveRoomBusinessListenerV1Impl$22 implements View.OnClickListener {
    final LiveRoomBusinessListenerV1Impl this$0;
    final LPCommendModel val$model;

    LiveRoomBusinessListenerV1Impl$22(LiveRoomBusinessListenerV1Impl impl, LPCommendModel model) {
        this.this$0 = impl;
        this.val$model = model;
    }

    public void onClick(View v) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675602334115840", LiveRoomBusinessListenerV1Impl.access$4800(this.this$0, this.val$model, "11"));
    }
}
