/*
 * Stateless singleton mapper: it casts each item to LPResRoomUserInModel, passes it to
 * LiveRoomImpl.handleUserIn, then emits that same object.
 */
package com.zenberix.livecore.context;

import com.zenberix.livecore.models.roomresponse.LPResRoomUserInModel;

import io.reactivex.functions.Function;

public final class RoomUserInFunction implements Function {

    public static final RoomUserInFunction instance = new RoomUserInFunction();

    private RoomUserInFunction() {

    }

    @Override
    public final Object apply(Object o) throws Exception {
        LPResRoomUserInModel userInModel = (LPResRoomUserInModel) o;
        LiveRoomImpl.handleUserIn(userInModel);
        return userInModel;
    }
}
