/*
 * Plain user record filled by Gson from JSON and stored by the database DAOs; its public fields
 * are read and written directly. Two records are equal when their userIds match.
 */
package com.baijiahulian.liveplayer.database;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LPUserModel {
    @SerializedName("id")
    public String userId;
    /**
     * 用户编号
     */
    @SerializedName("number")
    public String number;
    /**
     * 用户类型
     */
    @SerializedName("type")
    public LPConstants.LPUserType type;
    /**
     * 用户名
     */
    @SerializedName("name")
    public String name;
    /**
     * 用户头像链接
     */
    @SerializedName("avatar")
    public String avatar;
    /**
     * 用户设备类型
     */
    @SerializedName("end_type")
    public LPConstants.LPEndType endType;
    /**
     * 用户当前状态
     */
    @SerializedName("status")
    public LPConstants.LPUserState status;

    /**
     * Has no SerializedName, so Gson maps it to the JSON key "joinTime".
     */
    public Date joinTime;

    public LPUserModel() {

    }

    /**
     * Copies every field except joinTime, so this object keeps its own join time.
     */
    public void setUser(LPUserModel user) {
        this.userId = user.userId;
        this.number = user.number;
        this.type = user.type;
        this.name = user.name;
        this.avatar = user.avatar;
        this.endType = user.endType;
        this.status = user.status;
    }

    public LPUserModel(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LPUserModel) {
            LPUserModel temp = (LPUserModel) o;
            if (userId.equals(temp.userId)) {
                return true;
            }
        }
        return false;
    }

    public LPUserModel getUser() {
        // Returns this same object, not a copy, so changes through the result affect this record.
        return this;
    }
}
