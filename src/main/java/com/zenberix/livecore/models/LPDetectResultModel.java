/*
 * Holds an error message and an error code, both as strings.
 */
package com.zenberix.livecore.models;

public class LPDetectResultModel {

    public String errorMsg;
    public String errorCode;

}
