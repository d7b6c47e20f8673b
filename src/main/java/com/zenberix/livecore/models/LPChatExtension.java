/*
 * Serializable chat extension holding a sender profile bound from "user" and an integer
 * isContinueStudent flag; the nested user's strings default to empty, not null, and role defaults
 * to 0.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LPChatExtension implements Serializable {

    @SerializedName("user")
    public User user;

    @SerializedName("isContinueStudent")
    public int isContinueStudent;

    public static class User implements Serializable {
        public String title = "";
        public String labelUrl = "";
        public String titleUrl = "";
        public int userRole = 0;
        public int successiveHitTimes;
    }

}
