/*
 * Callback run when an interaction-card submit finishes. It reports the commit result built from
 * the outer commend and mLiveInfo plus the captured params, which hold question_number.
 */
package com.hk.brivonix.live;

import com.hk.brivonix.util.LiveRoomStatUtil;

import java.util.HashMap;

class LiveRoomBusinessListenerV1Impl$6$1 implements LiveRoomBusinessListenerV1Impl.Callback {
    final LiveRoomBusinessListenerV1Impl$6 this$1;
    final HashMap val$params;

    LiveRoomBusinessListenerV1Impl$6$1(LiveRoomBusinessListenerV1Impl$6 outer, HashMap params) {
        this.this$1 = outer;
        this.val$params = params;
    }

    public void callback(Object object, String message, String logId) {
        HashMap eventParams;
        // On success, params is passed to getBasicLiveStatMap as its extra map. On failure,
        // message and logid go into the base map first and params is merged after, so any params
        // key with the same name would overwrite them.
        if (object != null) {
            eventParams = LiveRoomStatUtil.getBasicLiveStatMap(this.this$1.val$commend, this.this$1.this$0.mLiveInfo, this.val$params);
            LiveRoomStatUtil.interactionCardCommitResult(true, eventParams);
        } else {
            eventParams = LiveRoomStatUtil.getBasicLiveStatMap(this.this$1.val$commend, this.this$1.this$0.mLiveInfo, (HashMap)null);
            eventParams.put("message", message);
            eventParams.put("logid", logId);
            eventParams.putAll(this.val$params);
            LiveRoomStatUtil.interactionCardCommitResult(false, eventParams);
        }

    }
}
