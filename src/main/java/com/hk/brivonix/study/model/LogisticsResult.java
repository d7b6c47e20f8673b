/*
 * Logistics tracking result: a name plus a list of stations with their accept times; only the list
 * entries are Serializable, not the result itself.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LogisticsResult {

    public String name;

    public ArrayList<LogisticsItem> items;

    public static class LogisticsItem implements Serializable {
        public String acceptStation;
        public String acceptTime;
    }

}
