/*
 * Serializable holder for a real name, ID number and student code, as filled by the real-name
 * lookup.
 */
package com.hk.brivonix.bizbase.ui.setting.model;

import java.io.Serializable;

public class VerifyNameModel implements Serializable {
    public String realName;//真实姓名
    public String idNumber;//身份证号
    public String studentNumber;//学生识别码
}
