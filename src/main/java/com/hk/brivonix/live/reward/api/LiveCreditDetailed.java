/*
 * Credit summary parsed from the credit service; the presenter reads only useable, as the
 * spendable balance.
 */
package com.hk.brivonix.live.reward.api;

import java.io.Serializable;

/**
 * 学分详情
 *
 */
public class LiveCreditDetailed implements Serializable{

    public int expire;
    public int total;
    public int useable;
    public int unreceived;
    public int used;
    public boolean showExpire;
    public String expireTime;


}
