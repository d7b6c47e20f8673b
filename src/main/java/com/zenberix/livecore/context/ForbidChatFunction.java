/*
 * Casts each RxJava item to LPRoomForbidChatModel, hands it to LiveRoomImpl.handleForbidChat for
 * its side effects, and passes the same object on unchanged through a stateless shared singleton.
 */
package com.zenberix.livecore.context;

import com.zenberix.livecore.models.roomresponse.LPRoomForbidChatModel;

import io.reactivex.functions.Function;

public final class ForbidChatFunction implements Function {

    public static final ForbidChatFunction instance = new ForbidChatFunction();

    private ForbidChatFunction() {

    }

    @Override
    public final Object apply(Object o) throws Exception {
        LPRoomForbidChatModel chatModel = (LPRoomForbidChatModel) o;
        LiveRoomImpl.handleForbidChat(chatModel);
        return chatModel;
    }

}
