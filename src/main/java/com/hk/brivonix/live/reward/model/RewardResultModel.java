/*
 * Reward response: the remaining spendable credit, a remind flag that triggers the reminder toast,
 * and the saved reward record.
 */
package com.hk.brivonix.live.reward.model;

public class RewardResultModel {
    public int usableCredit;
    public boolean remind;

    public Record record;

    public class Record {
        public String number;
        public String studentNumber;
        public String rewardGiftNumber;
        public int amount;
        public int credit;
        public int totalCredit;
        public String roomNumber;
    }


}
