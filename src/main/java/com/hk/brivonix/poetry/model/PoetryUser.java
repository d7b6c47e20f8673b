/*
 * Serializable player profile with room, fee, level, play count, location and link fields, all
 * public and written directly.
 */
package com.hk.brivonix.poetry.model;

import java.io.Serializable;

public class PoetryUser implements Serializable {

    public String roomNumber;
    public int clickFee;
    public String clickLevel;
    public String appearanceFee;
    public String level;
    public String gradeTitle;
    public int sliver;
    public String number;
    public String inviteUrl;
    public String avatarUrl;
    public int id;
    public int robot;
    public String displayName;
    public int winPlay;
    public String ip;
    public int totalPlay;
    /**
     * Starts as a fixed placeholder text, which stays unless a value replaces it.
     */
    public String province = "地方未知";
    public String questionUrl;
    /**
     * Both start at zero, which is already Java's default for int.
     */
    public int gold = 0;
    public int star = 0;


}
