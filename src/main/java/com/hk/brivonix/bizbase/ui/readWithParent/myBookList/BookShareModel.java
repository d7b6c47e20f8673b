/*
 * Feeds the share poster; the presenter fills userModel locally and the server supplies the other
 * fields.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myBookList;

import com.hk.zenvenix.common.model.UserModel;

import java.util.List;

public class BookShareModel {

    public UserModel userModel;//用户信息
    public String bgPic;//背景图片
    public List<String> booksCover;//书籍封面
    public String shareUrl;
}
