/*
 * Describes an available app update: the current and lowest allowed versions as strings, a
 * description, a download location, a forceUpdate code, and the flags isInviteUser and isUpdate.
 * Because versions are strings, comparing them needs parsing first.
 */
package com.hk.brivonix.practice.model;

public class UpdateVersionModel {

    /**
     * version : 4.5.6
     * description : 每次更新都想给用户一个惊喜
     * allowLowestVersion : 4.0.0
     * downloadUrl : www.baidu.com
     * forceUpdate : 1
     */

    public String version;
    public String description;
    public String allowLowestVersion;
    public String downloadUrl;
    public int forceUpdate;
    public boolean isInviteUser;
    public boolean isUpdate;
}
