/*
 * Serializable chat-message extension mapped from JSON: a nested User with successiveHitTimes,
 * label and title fields, plus the int isContinueStudent.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PBChatExtension implements Serializable {
    @SerializedName("user")
    public User user;
    @SerializedName("isContinueStudent")
    public int isContinueStudent;

    /**
     * Also Serializable, which Java serialization of the outer object needs whenever its user
     * field is non-null.
     */
    public static class User implements Serializable {
        @SerializedName("successiveHitTimes")
        public int successiveHitTimes;
        @SerializedName("labelUrl")
        public String labelUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("titleUrl")
        public String titleUrl;
    }
}
