/*
 * Receives the sign-in dialog's credit outcome. A success reports one click event using the
 * access$4800 map for the outer commend with "6".
 */
package com.hk.brivonix.live;

import com.hk.brivonix.live.signin.view.SignInDialogFragment;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.HubbleUtil;

class LiveRoomBusinessListenerV1Impl$10$3 implements SignInDialogFragment.OnCreditResultListener {
    final LiveRoomBusinessListenerV1Impl$10 outer;

    LiveRoomBusinessListenerV1Impl$10$3(LiveRoomBusinessListenerV1Impl$10 outer) {
        this.outer = outer;
    }

    public void onCreditSuccess() {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4636649803507712", LiveRoomBusinessListenerV1Impl.access$4800(this.outer.this$0,
                this.outer.val$commend,
                "6"));
    }

    /**
     * Left empty, so a failed credit reports no event and changes nothing.
     */
    public void onCreditFailed() {
    }
}
