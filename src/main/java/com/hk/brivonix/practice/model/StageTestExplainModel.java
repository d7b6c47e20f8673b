package com.hk.brivonix.practice.model;

/**
 * Explanation screen for a stage test: the paper and homework ids, requirement text, note, length
 * and expiry.
 */
public class StageTestExplainModel {
    /**
     * paperNumber : 0x7753tog6fyjp2u9796
     * homeworkNumber : 0x7bsfdufh9v22n41uhh
     * requirement : 平时练习中只要题目是数学题型就可以看到解析，答案
     * note : 提交后不能修改答案，请提前做好练习哦。
     * lengthMin : 120
     * expire : false
     */

    public String paperNumber;
    public String homeworkNumber;
    public String requirement;
    public String note;
    public int lengthMin;
    public boolean expire;
    /**
     * Not part of the sample above. It is sent alongside the other fields.
     */
    public String schema;
}
