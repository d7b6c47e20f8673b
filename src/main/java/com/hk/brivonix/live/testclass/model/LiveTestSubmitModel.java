/*
 * liveSubmitAnswer copies the room, group, course, lesson, relation, count, confirm, type and
 * answer-count fields into request parameters. isTestPager chooses the submit URL and how the
 * answer records are sent.
 */
package com.hk.brivonix.live.testclass.model;

/**
 * 测试提交模型
 */

public class LiveTestSubmitModel {

    public String roomNumber;
    public String subRoomNumber;

    public String cellClazzNumber;
    public String cellClazzLessonNumber;
    public String relationNumber;

    public String interactiveGroupNumber; // interactiveGroupNumber 小班课互动小组

    public int rightCount;//正确数
    public int qCount;//总题数
    public int confirm;// 0 否， 1 是，
    public int correct;//0:否,1:是

    public boolean isTestPager;//是测试题还是课内测验

    public int type;// 用户交互层级

    public String optionIdx;

    public int answerNum;

    public String qAnswer;

    public int qType;

    public int qId; //当前题id

}
