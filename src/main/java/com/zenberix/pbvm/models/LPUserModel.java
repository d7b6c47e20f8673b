/*
 * User record mapped from JSON and implementing IUserModel. Identity is userId alone: equals and
 * hashCode both use it, so copies built by newLPUserModel or refreshed through setUser compare
 * equal whenever their ids match. newLPUserModel builds an instance from any IUserModel, and
 * setUser overwrites every field in place from another LPUserModel.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.pbvm.LPConstants;

public class LPUserModel implements IUserModel {

    @SerializedName("id")
    public String userId;

    @SerializedName("name")
    public String name;

    @SerializedName("number")
    public String number;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("end_type")
    public LPConstants.LPEndType endType;

    @SerializedName("type")
    public LPConstants.LPUserType type;

    public LPUserModel() {

    }

    public LPUserModel(String userId) {
        this.userId = userId;
    }

    /**
     * Copies all six interface values into a new object, so later reassignment of the source's
     * fields does not reach the copy.
     */
    public static LPUserModel newLPUserModel(IUserModel model) {
        LPUserModel lpUserModel = new LPUserModel(model.getUserId());
        lpUserModel.type = model.getType();
        lpUserModel.name = model.getName();
        lpUserModel.number = model.getNumber();
        lpUserModel.avatar = model.getAvatar();
        lpUserModel.endType = model.getEndType();
        return lpUserModel;
    }

    public LPUserModel getUser() {
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LPUserModel && this.userId.equals(((LPUserModel) obj).userId);
    }

    @Override
    public int hashCode() {
        // Derived from userId only, which keeps it consistent with equals: equal ids give equal
        // hash codes.
        return userId.hashCode() * 31;
    }

    /**
     * Because userId is replaced as well, this model's equals and hashCode follow incomeModel
     * afterwards. This matters when the model is held in a hash-based collection.
     */
    public void setUser(LPUserModel incomeModel) {
        userId = incomeModel.userId;
        number = incomeModel.number;
        type = incomeModel.type;
        name = incomeModel.name;
        avatar = incomeModel.avatar;
        endType = incomeModel.endType;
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
