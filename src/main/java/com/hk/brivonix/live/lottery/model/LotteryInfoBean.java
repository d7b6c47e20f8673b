/*
 * Plain serializable holder for one lottery's fields, including its type, status, student count,
 * times, number, room and teacher number.
 */
package com.hk.brivonix.live.lottery.model;

import java.io.Serializable;

public class LotteryInfoBean implements Serializable {

    public String lotteryType;
    public String name;
    public String tip;
    public int status;
    public int studentCount;
    public String endTime;
    public String liveLotteryNumber;
    public String roomNumber;
    public String createTime;
    public int userRole;
    public String teacherNumber;
}
