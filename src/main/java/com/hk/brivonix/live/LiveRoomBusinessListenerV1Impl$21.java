/*
 * Operation listener that adds a business view to the outer listener's content area for the
 * captured context, or removes it from there.
 */
package com.hk.brivonix.live;

import android.content.Context;
import android.view.View;

import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;
import com.hk.brivonix.live.reward.OnOperationListener;

class LiveRoomBusinessListenerV1Impl$21 implements OnOperationListener {
    final LiveRoomBusinessListenerV1Impl this$0;
    final Context val$context;
    final View val$v;

    LiveRoomBusinessListenerV1Impl$21(LiveRoomBusinessListenerV1Impl impl, Context context, View v) {
        this.this$0 = impl;
        this.val$context = context;
        this.val$v = v;
    }

    /**
     * Closing removes the view and then re-enables the captured View v. onOpen leaves v's enabled
     * state unchanged.
     */
    public void onClose(BaseBusinessView view) {
        this.this$0.deleteViewToContent(this.val$context, view);
        this.val$v.setEnabled(true);
    }

    public void onOpen(BaseBusinessView view) {
        this.this$0.loadViewToContent(this.val$context, view);
    }
}
