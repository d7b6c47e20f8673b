/*
 * Mapper for an RxJava stream of login-conflict items: apply hands each item to
 * LiveRoomImpl.handleLoginConflict and returns the same object, so downstream sees it unchanged.
 */
package com.zenberix.livecore.context;

import com.zenberix.livecore.models.roomresponse.LPResRoomLoginConflictModel;

import io.reactivex.functions.Function;

public final class RoomLoginConflictFunction implements Function {

    public static final RoomLoginConflictFunction instance = new RoomLoginConflictFunction();

    private RoomLoginConflictFunction() {

    }

    @Override
    public final Object apply(Object o) throws Exception {
        // An item of any other type throws ClassCastException here, which fails the stream.
        LPResRoomLoginConflictModel loginConflictModel = (LPResRoomLoginConflictModel) o;
        LiveRoomImpl.handleLoginConflict(loginConflictModel);
        return loginConflictModel;
    }
}
