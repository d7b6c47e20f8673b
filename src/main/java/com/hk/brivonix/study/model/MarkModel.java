/*
 * Serializable holder of section, room and clazz numbers with three int type codes.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;

public class MarkModel implements Serializable {

    public String sectionNumber;

    public String roomNumber;

    public String clazzNumber;

    public int type;
    public int entityType;//直播或者回放
    public int courseType;
}
