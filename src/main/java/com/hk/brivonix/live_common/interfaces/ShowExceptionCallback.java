/*
 * Single-method callback that hands an Exception to its implementer.
 */
package com.hk.brivonix.live_common.interfaces;

public interface ShowExceptionCallback {
    void onException(Exception e);
}
