/*
 * Callback run when an options-card answer submit finishes. It reports the commit result using the
 * basic stat map of the outer commend and mLiveInfo, with the model's interactiveGroupNumber added
 * as question_number.
 */
package com.hk.brivonix.live;

import com.hk.brivonix.live.Interactioncard.model.LiveCardViewSubmitModel;
import com.hk.brivonix.util.LiveRoomStatUtil;

import java.util.HashMap;

class LiveRoomBusinessListenerV1Impl$4$1 implements LiveRoomBusinessListenerV1Impl.Callback {
    final LiveRoomBusinessListenerV1Impl$4 this$1;
    final LiveCardViewSubmitModel val$model;

    LiveRoomBusinessListenerV1Impl$4$1(LiveRoomBusinessListenerV1Impl$4 outer, LiveCardViewSubmitModel model) {
        this.this$1 = outer;
        this.val$model = model;
    }

    public void callback(Object object, String message, String logId) {
        HashMap<String, String> eventParams = LiveRoomStatUtil.getBasicLiveStatMap(this.this$1.val$commend, this.this$1.this$0.mLiveInfo, (HashMap)null);
        eventParams.put("question_number", this.val$model.interactiveGroupNumber);
        // A non-null object counts as success. Otherwise, message and logId are added to the map,
        // so the failure event carries the server's message and log id.
        if (object != null) {
            LiveRoomStatUtil.selectionCardCommitResult(true, eventParams);
        } else {
            eventParams.put("message", message);
            eventParams.put("logid", logId);
            LiveRoomStatUtil.selectionCardCommitResult(false, eventParams);
        }

    }
}
