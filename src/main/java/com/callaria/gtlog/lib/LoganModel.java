/*
 * Holds one queued logging request and checks that its action carries the matching payload.
 */
package com.callaria.gtlog.lib;

class LoganModel {
    enum Action {
        WRITE,
        SEND,
        FLUSH
    }

    Action action;
    WriteAction writeAction;
    SendAction sendAction;

    boolean isValid() {
        if (action == null) {
            return false;
        }

        if (action == Action.SEND && (sendAction == null || !sendAction.isValid())) {
            return false;
        }

        if (action == Action.WRITE && (writeAction == null || !writeAction.isValid())) {
            return false;
        }

        // FLUSH needs no payload, so any non-null action that passes the checks above is valid.
        return true;
    }
}
