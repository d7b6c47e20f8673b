/*
 * Describes a gift operation with its type, source and operation name, plus a payload naming the
 * class, lesson, reward and sending user.
 */
package com.hk.brivonix.live.reward.model;

/**
 * 礼物操作实体类
 *
 */
public class RewardSendOperationModel {


    public Data data;
    public String type;
    public String from;
    public String operation;

    public static class Data {

        public String cellClazzNumber;
        public String cellClazzLessonNumber;
        public String subClazzNumber;
        public int rewardCount;
        public String rewardUrl;
        public String rewardName;
        public String userNumber;
        public String userName;
        public String rewardType;
    }
}
