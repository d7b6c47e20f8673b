/*
 * Data holder for account details. Its fields are public so fastjson can write it to the local
 * cache in MinePresenter and read it back. The nested Banner holds an int type and a scheme
 * string.
 */
package com.hk.brivonix.bizbase.ui.mine.model;

public class AccountDetailModel {

    public static class Banner {
        public int type;
        public String scheme;
    }

    public String avatarUrl;
    public String realname;
    public String nickname;
    public String displayName;
    public String number;
    public int waitingCommentCount;
    public int waitingPayCount;
    public SnsListModel snsList;
    public String addressListScheme;
    public String stage;
    public int profileIntegrity;
    public Banner banner;
}
