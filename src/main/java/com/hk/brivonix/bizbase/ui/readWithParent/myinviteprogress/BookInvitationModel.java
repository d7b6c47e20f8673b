/*
 * Holds the invite-progress data the presenter fetches: a share model, the total count of draw
 * chances, and one UserInfo per invited user, which the activity shows as a list.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myinviteprogress;

import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookShareModel;
import com.hk.zenvenix.common.list.BaseItem;

import java.util.List;

public class BookInvitationModel {


    /**
     * 分享模型
     */
    public BookShareModel shareInfo;

    /**
     * 总共获得的抽奖机会
     */
    public int drawChanceCount;

    public List<UserInfo> usersInfo;


    public static class UserInfo extends BaseItem {

        /**
         * 用户昵称
         */
        public String userName;

        public String userNumber;

        /**
         * 用户头像
         */
        public String userAvatar;

        /**
         * 用户抽奖机会的状态，
         * A_BK_INVITING_STATUS_CLAIMED 已领取
         * 其余为未领取
         */
        public String status;
    }
}
