/*
 * Data holder for a message template configuration: an access token, template ID, title, redirect
 * URL and one content entry with a value and a color.
 */
package com.hk.brivonix.bizbase.ui.signSuccess.model;

public class WXSubscribeMsgConfigModel {
    public static class MsgContent {
        public String value;
        public String color;
    }
    public String  wxApiAccessToken;
    public String wxMsgTmpId;//模板ID

    public String wxMsgTmpTitle;//模板标题
    public String wxMsgRedirectUrl;//模板redirect地址
    public MsgContent wxMsgTmpContent;


}
