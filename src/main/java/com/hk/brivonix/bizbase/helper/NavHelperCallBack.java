/*
 * Callback with a single argument-free notification, navOneChannelLoadComplete.
 */
package com.hk.brivonix.bizbase.helper;

public interface NavHelperCallBack {

    void navOneChannelLoadComplete();
}
