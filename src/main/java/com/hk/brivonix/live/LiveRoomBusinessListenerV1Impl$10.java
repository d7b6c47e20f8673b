/*
 * Handles the reply to a sign-in info request. When the user has not yet checked in, it shows a
 * sign-in dialog and reports show events. It either builds a fresh SignInDialogFragment wired to
 * the three nested listeners, or shows again the dialog passed in by the caller. Both paths use
 * the commend key as the tag. The captured context must be a FragmentActivity, because it is cast
 * to get the fragment manager; any other context throws ClassCastException there.
 */
package com.hk.brivonix.live;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.signin.model.SignInInfoModel;
import com.hk.brivonix.live.signin.view.SignInDialogFragment;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.zenberix.livecore.models.LPCommendModel;

import java.util.HashMap;

class LiveRoomBusinessListenerV1Impl$10 implements ApiListener<SignInInfoModel> {
    final LiveRoomBusinessListenerV1Impl this$0;
    final BaseDialogFragment val$dialogFragment;
    final String val$sessionId;
    final String val$courseId;
    final LPCommendModel val$commend;
    final Context val$context;

    LiveRoomBusinessListenerV1Impl$10(LiveRoomBusinessListenerV1Impl impl, BaseDialogFragment dialogFragment, String sessionId, String courseId, LPCommendModel commend, Context context) {
        this.this$0 = impl;
        this.val$dialogFragment = dialogFragment;
        this.val$sessionId = sessionId;
        this.val$courseId = courseId;
        this.val$commend = commend;
        this.val$context = context;
    }

    /**
     * A failed request is only logged, so no dialog appears and no event is sent.
     */
    public void onFailed(int errCode, String message) {
        Log.e("sign_tag", message);
    }

    public void onSuccess(SignInInfoModel data, String message, String logId) {
        // A null reply, or one with isCheckin already set, shows nothing and reports nothing.
        if (data != null && !data.isCheckin) {
            SignInDialogFragment dialogFragment;
            // A null val$dialogFragment means there is no dialog to reuse. The new one takes
            // credit and continues from the reply, and its tag is the commend key.
            if (this.val$dialogFragment == null) {
                dialogFragment = SignInDialogFragment.newInstance(this.val$sessionId, this.val$courseId, data.credit, data.continues);
                dialogFragment.setDialogTag(this.val$commend.key);
                dialogFragment.setOnSignInClick(new LiveRoomBusinessListenerV1Impl$10$1(this));
                dialogFragment.setOnCloseBtnClick(new LiveRoomBusinessListenerV1Impl$10$2(this));
                dialogFragment.setOnCreditResultListener(new LiveRoomBusinessListenerV1Impl$10$3(this));
                dialogFragment.showAllowingStateLoss(((FragmentActivity)this.val$context).getSupportFragmentManager(), this.val$commend.key, true);
            } else {
                this.val$dialogFragment.showAllowingStateLoss(((FragmentActivity)this.val$context).getSupportFragmentManager(), this.val$commend.key, true);
            }

            // Only this event depends on mLiveInfo. When mLiveInfo is null it is skipped, but the
            // event after it still fires.
            if (this.this$0.mLiveInfo != null) {
                HashMap<String, String> params = new HashMap();
                params.put("class_id", this.this$0.mLiveInfo.roomNumber);
                params.put("play_type", "1");
                params.put("lesson_number", this.this$0.mLiveInfo.lessonId);
                params.put("user_id", this.this$0.mLiveInfo.userNumber);
                HubbleUtil.onShowEvent(this.val$context, "4454206891255808", params);
            }

            HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5045082531915776", LiveRoomBusinessListenerV1Impl.access$4800(this.this$0,
                    this.val$commend,
                    "6"));
        }
    }
}
