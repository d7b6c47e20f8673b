/*
 * Holds one user's fields as Gson maps them from JSON keys such as "id" and "end_type", and
 * exposes them through the IPBUserModel getters. Identity rests on the user id alone: equals and
 * hashCode ignore every other field, so these models can key sets and maps by id.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.pbvm.LPConstants;

public class PBUserModel implements IPBUserModel {
    @SerializedName("id")
    public String userId;
    @SerializedName("number")
    public String number;
    @SerializedName("type")
    public LPConstants.LPUserType type;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("end_type")
    public LPConstants.LPEndType endType;

    @SerializedName("group")
    public int groupId;

    @SerializedName("status")
    public int status;


    public PBUserModel() {
    }

    public PBUserModel(String userId) {
        this.userId = userId;
    }


    /**
     * Two models are equal when their userIds match, whatever their names or types differ; userId
     * must be non-null here, since it is dereferenced directly.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PBUserModel) {
            PBUserModel pbUserModel = (PBUserModel) o;
            if (userId.equals(pbUserModel.userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Derived from userId only, in step with equals, so equal models always hash alike.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        return prime * userId.hashCode();
    }

    /**
     * Copies six profile fields from userModel; groupId and status keep their current values.
     */
    public void setUser(PBUserModel userModel) {
        this.userId = userModel.userId;
        this.number = userModel.number;
        this.type = userModel.type;
        this.name = userModel.name;
        this.avatar = userModel.avatar;
        this.endType = userModel.endType;
    }

    /**
     * Returns this very instance, so changes made through the result change this model.
     */
    public PBUserModel getUser() {
        return this;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public LPConstants.LPEndType getEndType() {
        return endType;
    }
}
