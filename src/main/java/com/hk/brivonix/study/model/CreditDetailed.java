/*
 * Credit totals as ints (total, expire, useable, used, unreceived) plus an expiry time string and
 * a showExpire flag.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;

public class CreditDetailed implements Serializable {
    public int    total;
    public int expire;
    public int useable;
    public int used;
    public int  unreceived;
    public String expireTime;
    public boolean showExpire;

}
