/*
 * List of ball entries, each with a credit string, name, expiry time, number, a show flag, an int
 * type and a message.
 */
package com.hk.brivonix.study.model;

import java.util.List;

/**
 * 任务球对象
 */
public class CreditBallResult {

    public List<Ball> balls;

    public static class Ball {
        public String credit;
        public String name;
        public String expireTime;
        public String number;
        public boolean show;
        public int type;
        public String showMsg;
    }
}
