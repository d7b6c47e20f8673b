/*
 * Plain holder for a test-start command: the exam, its pause time and status, and the course,
 * lesson, group and question ids.
 */
package com.hk.brivonix.live.testclass.model;

public class LiveTestCommendModel {

    //测试题id
    public String examNumber;

    //测试题开始 启动时间
    public int pauseTime;

    //是否已经启动
    public int status;

    public String relationNumber;
    //课程id
    public String cellClazzNumber;
    //小节id
    public String cellClazzLessonNumber;

    public String groupId;

    public int qId;

}
