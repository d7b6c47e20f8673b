/*
 * Shared state of the playback view models: the Android context, the current user and the room
 * server, with onDestroy ending its life.
 */
package com.zenberix.pbvm;

import android.content.Context;

import com.zenberix.pbvm.models.PBUserModel;
import com.zenberix.pbvm.room.IRoomServer;

/**
 * What the view models of a playback room share: the context, the user and the room server.
 */
public interface PBSDKContext {
    Context getContext();

    PBUserModel getCurrentUser();

    IRoomServer getRoomServer();

    void onDestroy();
}
