/*
 * Serializable holder for a lottery's name, tip, status, student count and times.
 */
package com.hk.brivonix.live.lottery.model;

import java.io.Serializable;

public class LotteryModel implements Serializable {


    public String name;
    public String tip;
    public int status;
    public int studentCount;
    public String endTime;
    public String createTime;
}
