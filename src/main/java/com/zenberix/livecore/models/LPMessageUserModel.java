/*
 * Message sender user that adds nothing to LPUserModel beyond its two constructors.
 */
package com.zenberix.livecore.models;

/**
 * 聊天给别人send信息的user
 */
public class LPMessageUserModel extends LPUserModel {


    public LPMessageUserModel(String name) {
        super(name);
    }

    public LPMessageUserModel() {
    }
}
