/*
 * Carries the same user fields as LPUserModel but is stored in its own message-author table.
 */
package com.baijiahulian.liveplayer.database;

public class LPMessageUserModel extends LPUserModel {
    public LPMessageUserModel(String userId) {
        super(userId);
    }

    public LPMessageUserModel() {
    }
}
