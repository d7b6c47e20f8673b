/*
 * Event type that InteractPresenter receives through EventBus. Only EVENT_TYPE_LIVE_ROOM_DESTROYED
 * is acted on, and only when setContext supplied a context.
 */
package com.hk.brivonix.live.interact.presenter;

import android.content.Context;

public class LiveRoomEvent {
    public static final int EVENT_TYPE_LIVE_ROOM_DESTROYED = 1;

    private int mType;
    private Context mContext;

    public LiveRoomEvent(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}
