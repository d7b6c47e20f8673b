/*
 * Plain holder for the nickname and avatar of the master teacher and the assistant teacher.
 */
package com.hk.brivonix.study.model;

public class Teachers {
    public String masterTeacherNick;
    public String masterTeacherAvatar;
    public String assistantTeacherNick;
    public String assistantTeacherAvatar;
}
