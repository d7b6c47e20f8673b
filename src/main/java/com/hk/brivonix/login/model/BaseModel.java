/*
 * The shared status fields that every login answer extends.
 */
package com.hk.brivonix.login.model;

import java.io.Serializable;

/**
 * Base of the login responses. Parsed responses keep isApiSuccess true; the failure paths make a
 * model with it set false, the error code in apiCode and the error text in message.
 */
public class BaseModel implements Serializable {

    /**
     * Starts true, so a model built on success needs no extra step to mark it.
     */
    public boolean isApiSuccess = true;

    /** Error code of a failed call. */
    public int apiCode;

    public String message;
}
