/*
 * Holds the Android context and the room's SAEngine for the view models. It lazily creates a
 * placeholder current user and a room server that shares the same engine. onDestroy releases the
 * server and drops the context.
 */
package com.zenberix.pbvm;

import android.content.Context;

import com.zenberix.pbvm.models.PBUserModel;
import com.zenberix.pbvm.room.IRoomServer;
import com.zenberix.pbvm.room.PBRoomServer;
import com.zenberix.sae.SAEngine;

public class PBSDKContextImpl implements PBSDKContext {

    private Context mContext;
    private SAEngine mSAEngine;
    private IRoomServer pbChatServer;
    private PBUserModel currentUser;

    public PBSDKContextImpl(Context context, SAEngine SAEngine) {
        this.mContext = context;
        this.mSAEngine = SAEngine;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public PBUserModel getCurrentUser() {
        // Built once as an Android assistant, with id Integer.MIN_VALUE as text (-2147483648) and
        // status 1.
        if (currentUser == null) {
            currentUser = new PBUserModel();
            currentUser.endType = LPConstants.LPEndType.Android;
            currentUser.type = LPConstants.LPUserType.Assistant;
            currentUser.userId = String.valueOf(Integer.MIN_VALUE);
            currentUser.status = 1;
        }
        return currentUser;
    }

    @Override
    public IRoomServer getRoomServer() {
        // A call after onDestroy creates a fresh server around the same engine.
        if (pbChatServer == null) {
            pbChatServer = new PBRoomServer(mSAEngine);
        }
        return pbChatServer;
    }

    @Override
    public void onDestroy() {
        if (pbChatServer != null) {
            pbChatServer.release();
            pbChatServer = null;
        }

        mContext = null;
    }
}
