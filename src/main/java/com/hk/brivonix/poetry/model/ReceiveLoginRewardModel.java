/*
 * A boolean status and a message for a login reward receipt.
 */
package com.hk.brivonix.poetry.model;

public class ReceiveLoginRewardModel {
    
    public boolean status;
    public String msg;
}
