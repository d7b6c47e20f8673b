/*
 * Response body of the log-state check, where state 1 turns on automatic upload.
 */
package com.zenberix.log;

import com.google.gson.annotations.SerializedName;

public class LogStateModel {
    @SerializedName("state")
    int state;
}
