/*
 * Serializable so it can be stored in a Bundle; a null errorMsg means no error text.
 */
package com.hk.brivonix.login.model;

import java.io.Serializable;

/**
 * State of the phone page's "next" button kept in the arguments while its view is rebuilt:
 * whether it is enabled and the error text shown under the number, if any.
 */
public class LoginButtonStatus implements Serializable {

    public boolean enable;
    public String errorMsg;
}
