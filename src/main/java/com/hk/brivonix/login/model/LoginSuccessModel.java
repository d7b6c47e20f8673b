/*
 * Carries its own isSuccess and code beside the inherited isApiSuccess and apiCode, so both pairs
 * of status fields exist.
 */
package com.hk.brivonix.login.model;

import com.hk.zenvenix.common.model.UserModel;

/**
 * Answer of the login endpoints: the signed-in user and its tokens.
 */
public class LoginSuccessModel extends BaseModel {

    public boolean isSuccess;
    /** Error code of a failed login, set by the callers' failure paths. */
    public int code;
    public String authToken;
    public String imToken;
    public UserModel user;
}
