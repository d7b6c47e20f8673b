/*
 * Click handler for the sign-in button of the dialog that LiveRoomBusinessListenerV1Impl$10
 * builds. It reaches the captured commend, and the outer listener's mLiveInfo, through the outer
 * field.
 */
package com.hk.brivonix.live;

import android.view.View;

import com.hk.brivonix.util.LiveRoomStatUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.HubbleUtil;

class LiveRoomBusinessListenerV1Impl$10$1 implements View.OnClickListener {
    final LiveRoomBusinessListenerV1Impl$10 outer;

    LiveRoomBusinessListenerV1Impl$10$1(LiveRoomBusinessListenerV1Impl$10 outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
        // Each click reports two events. The first uses the map access$4800 builds for the commend
        // with "6". The second uses the basic stat map with null extra parameters.
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675602334115840", LiveRoomBusinessListenerV1Impl.access$4800(this.outer.this$0,
                this.outer.val$commend,
                "6"));
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "6952010723649536", LiveRoomStatUtil.getBasicLiveStatMap(this.outer.val$commend, this.outer.this$0.mLiveInfo, null));
    }
}
