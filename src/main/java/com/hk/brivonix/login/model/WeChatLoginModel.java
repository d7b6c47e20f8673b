/*
 * Its authToken, imToken and user fields match those of LoginSuccessModel.
 */
package com.hk.brivonix.login.model;

import com.hk.zenvenix.common.model.UserModel;

/**
 * Answer of the WeChat authorisation callback. Without isSign the WeChat account has no bound
 * phone yet and only unionid is used; with it the tokens and user log in at once.
 */
public class WeChatLoginModel extends BaseModel {

    public String unionid;
    /**
     * Read first, because it decides which of the other fields hold values.
     */
    public boolean isSign;
    public String authToken;
    public String imToken;
    public UserModel user;
}
