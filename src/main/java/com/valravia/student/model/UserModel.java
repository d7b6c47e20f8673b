/*
 * Serializable user summary: avatar url, display name and number, all strings.
 */
package com.valravia.student.model;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String avatar_url;// 头像地址
    public String display_name;// 显示名
    public String number;// number
}
