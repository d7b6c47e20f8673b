/*
 * Room-side subtype of LPUserModel that adds no members and serves as the user type in replies.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.database.LPUserModel;

public class LPResRoomUserModel extends LPUserModel {
}
