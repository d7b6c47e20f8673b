/*
 * Checked exception that only carries a message to its caller.
 */
package com.hk.brivonix.login.exception;

public class NavigationException extends Exception {

    public NavigationException(String detailMessage) {
        super(detailMessage);
    }
}
