/*
 * Handles an answer submitted on an options card. It reports the answer, writes a log entry and
 * pops a right or wrong result card, then sends the answer to the options-card submit URL.
 * LiveRoomBusinessListenerV1Impl$4$1 reports how that submit ends. The result card is shown before
 * the server replies.
 */
package com.hk.brivonix.live;

import android.content.Context;

import com.valravia.android.zenberix_basesdk.util.LVTCUtil;
import com.hk.brivonix.live.Interactioncard.model.LiveCardViewSubmitModel;
import com.hk.brivonix.live.optionscard.view.LiveOptionsCardView;
import com.hk.brivonix.live.result.WZCountDownResultCardView;
import com.hk.brivonix.live_common.url.Url;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.zenberix.livecore.models.LPCommendModel;

import java.util.HashMap;

class LiveRoomBusinessListenerV1Impl$4 implements LiveOptionsCardView.OnOptionsSubmitListener {
    final LiveRoomBusinessListenerV1Impl this$0;
    final LPCommendModel val$commend;
    final Context val$context;

    LiveRoomBusinessListenerV1Impl$4(LiveRoomBusinessListenerV1Impl impl, LPCommendModel commend, Context context) {
        this.this$0 = impl;
        this.val$commend = commend;
        this.val$context = context;
    }

    public void onSubmitClick(LiveCardViewSubmitModel model) {
        HashMap<String, String> eventParams = new HashMap();
        // Each submit counts as one question and one answer, and right_count is the model's
        // correct value. A right answer therefore gives question_count 1, answer_count 1 and
        // right_count 1.
        eventParams.put("question_count", String.valueOf(1));
        eventParams.put("answer_count", String.valueOf(1));
        eventParams.put("right_count", String.valueOf(model.correct));
        eventParams.put("question_number", model.interactiveGroupNumber);
        HashMap<String, String> reportStatams = LiveRoomStatUtil.getBasicLiveStatMap(this.val$commend, this.this$0.mLiveInfo, eventParams);
        LiveRoomStatUtil.selectionCardAnswer(reportStatams);
        // The log receives a new HashMap holding reportStatams' entries, not the same map
        // instance.
        LiveRemLogUtil.writeLog("2", "4", new HashMap(reportStatams));
        // Only correct == 1 counts as right. Any other value shows the wrong card together with
        // model.qAnswer.
        if (model.correct == 1) {
            this.this$0.popResultCardView(this.val$context, WZCountDownResultCardView.ResultType.RIGHT, (String)null, this.val$commend.profiledWidth);
        } else {
            this.this$0.popResultCardView(this.val$context, WZCountDownResultCardView.ResultType.WRONG, model.qAnswer, this.val$commend.profiledWidth);
        }

        // roomNumber is copied from the commend before submit so the request carries it. The card
        // view passed along is looked up by the commend key.
        model.roomNumber = this.val$commend.roomNum;
        this.this$0.liveCardSubmitQuestion(this.val$context, Url.getSubmitOptionsCardQuestionUrl(), model, LVTCUtil.findViewByTag(this.val$commend.key), new LiveRoomBusinessListenerV1Impl$4$1(this, model));
    }
}
