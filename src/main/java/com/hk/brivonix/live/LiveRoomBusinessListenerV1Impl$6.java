/*
 * Handles a tap on an interaction card. It reports the answer event, writes a log entry and
 * submits the card to the interaction-card URL, and LiveRoomBusinessListenerV1Impl$6$1 reports how
 * the submit ends. Unlike the options card, no result card is popped here.
 */
package com.hk.brivonix.live;

import android.content.Context;

import com.valravia.android.zenberix_basesdk.util.LVTCUtil;
import com.hk.brivonix.live.Interactioncard.model.LiveCardViewSubmitModel;
import com.hk.brivonix.live.Interactioncard.view.LiveInteractionCardView;
import com.hk.brivonix.live_common.url.Url;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.zenberix.livecore.models.LPCommendModel;

import java.util.HashMap;

class LiveRoomBusinessListenerV1Impl$6 implements LiveInteractionCardView.OnInteractionCardClickListener {
    final LiveRoomBusinessListenerV1Impl this$0;
    final LPCommendModel val$commend;
    final Context val$context;

    LiveRoomBusinessListenerV1Impl$6(LiveRoomBusinessListenerV1Impl impl, LPCommendModel commend, Context context) {
        this.this$0 = impl;
        this.val$commend = commend;
        this.val$context = context;
    }

    public void onInteractionCardClick(LiveCardViewSubmitModel model) {
        // params holds only question_number and is passed on to the nested callback. The
        // commit-result event therefore carries the same question number as the answer event.
        HashMap<String, String> params = new HashMap();
        params.put("question_number", model.interactiveGroupNumber);
        HashMap<String, String> eventParams = LiveRoomStatUtil.getBasicLiveStatMap(this.val$commend, this.this$0.mLiveInfo, params);
        LiveRoomStatUtil.interactionCardAnswer(eventParams);
        LiveRemLogUtil.writeLog("3", "3", new HashMap(eventParams));
        // The room number is copied from the commend before submit, and the card view is found by
        // the commend key.
        model.roomNumber = this.val$commend.roomNum;
        this.this$0.liveCardSubmitQuestion(this.val$context, Url.getSubmitInteractionCardQuestionUrl(), model, LVTCUtil.findViewByTag(this.val$commend.key), new LiveRoomBusinessListenerV1Impl$6$1(this, params));
    }
}
