/*
 * Serializable login reward state: an overall sign flag and a list of awards, each with its own
 * day, gold, picture and sign flag.
 */
package com.hk.brivonix.poetry.model;

import java.io.Serializable;
import java.util.List;

public class LoginRewardModel implements Serializable {

    public boolean sign;
    public List<AwardItem> awards;

    public static class AwardItem implements Serializable {
        public String day;
        public int gold;
        public String pic;
        public boolean sign;
    }
}
