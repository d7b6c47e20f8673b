/*
 * A single method reports each registration attempt's outcome.
 */
package com.valravia.xg.push.callback;

/**
 * Result of one vendor's registration: code 0 with the token in msg, any other code a failure.
 */
public interface PushRegisterCallback {

    void onRegister(long code, String msg);
}
