/*
 * Serializable holder of an assistant's number, name, avatar, mobile and weixin details, with no
 * logic.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;

public class AssistantInfoModel implements Serializable{
    public String number;
    public String displayName;
    public String weixinQrcodeUrl;
    public String weixinNumber;
    public String avatarUrl;
    public String mobile;
}
