/*
 * Represents a room user read by Gson and handed out as IUserModel. Its string getters turn a null
 * field into an empty string, and getType falls back to Student, while getEndType returns its
 * field as is. Identity is the user id alone: equals and hashCode use only userId, so two models
 * with the same id and different names count as one user in sets and maps.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.imodels.IUserModel;

public class LPUserModel implements IUserModel {
    @SerializedName("actual_name")
    public String actualName;//获取到用户真实的name
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("end_type")
    public LPConstants.LPEndType endType;
    @SerializedName("name")
    public String name;
    @SerializedName("number")
    public String number;
    @SerializedName("status")
    public LPConstants.LPUserState status;
    @SerializedName("type")
    public LPConstants.LPUserType type;
    @SerializedName("id")
    public String userId;

    public LPUserModel() {

    }

    public LPUserModel(String id) {
        this.userId = id;
    }

    /**
     * Builds a copy through the interface getters, so null strings arrive as empty strings and a
     * null type arrives as Student; status is not copied and stays null.
     */
    public static LPUserModel newLPUserModel(IUserModel userModel) {
        LPUserModel lpUserModel = new LPUserModel(userModel.getUserId());
        lpUserModel.type = userModel.getType();
        lpUserModel.name = userModel.getName();
        lpUserModel.number = userModel.getNumber();
        lpUserModel.avatar = userModel.getAvatar();
        lpUserModel.endType = userModel.getEndType();
        lpUserModel.actualName = userModel.getActualName();
        return lpUserModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LPUserModel) {
            LPUserModel lpUserModel = (LPUserModel) o;
            if (userId.equals(lpUserModel.userId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getActualName() {
        if (actualName == null) {
            return "";
        }
        return actualName;
    }

    @Override
    public String getAvatar() {
        if (avatar == null) {
            return "";
        }
        return avatar;
    }

    @Override
    public LPConstants.LPEndType getEndType() {
        return endType;
    }

    @Override
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    @Override
    public String getNumber() {
        if (number == null) {
            return "";
        }
        return number;
    }

    @Override
    public LPConstants.LPUserType getType() {
        if (type == null) {
            return LPConstants.LPUserType.Student;
        }
        return type;
    }

    @Override
    public String getUserId() {
        if (userId == null) {
            return "";
        }
        return userId;
    }

    @Override
    public int hashCode() {
        // Multiplying by 31 keeps hashCode in step with equals, since both depend only on userId.
        return userId.hashCode() * 31;
    }

    /**
     * Copies every field from the given model as stored, including status and any nulls, unlike
     * newLPUserModel, which goes through the defaulting getters.
     */
    public void setUser(LPUserModel userModel) {
        this.userId = userModel.userId;
        this.number = userModel.number;
        this.type = userModel.type;
        this.name = userModel.name;
        this.avatar = userModel.avatar;
        this.endType = userModel.endType;
        this.status = userModel.status;
        this.actualName = userModel.actualName;
    }

    /**
     * Returns this same instance, so changes made through the result change this model.
     */
    public LPUserModel getUser() {
        return this;
    }
}
