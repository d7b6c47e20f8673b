/*
 * A player's record: user stats, radar data, a sentence and a QR code string. The nested types are
 * plain holders whose public fields are written directly.
 */
package com.hk.brivonix.poetry.model;

import java.util.List;

public class MyRecordModel {


    public User user;
    public Radar radar;
    public String sentence;
    public String qrCode;

    public static class User {
        public String avatarUrl;
        public int gold;
        public String winReta;
        public int totalPlay;
        public int winPlay;
        public String displayName;
        public String userNumber;
        public String gradeTitle;
    }

    public static class Radar {
        public List<RadarItem> detail;
    }

    /**
     * One radar entry: an integer rate with a title and a letter.
     */
    public static class RadarItem {
        public int rate;
        public String title;
        public String letter;
    }
}
