/*
 * Holds a target string "to" and an integer invite value.
 */
package com.zenberix.livecore.models;

public class LPSpeakInviteModel extends LPDataModel {

    public String to;

    public int invite;

}
