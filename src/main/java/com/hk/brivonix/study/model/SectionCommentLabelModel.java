/*
 * One comment label from the server, plus a local isSelected flag that the UI toggles.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;

public class SectionCommentLabelModel implements Serializable {


    /**
     * id : 117
     * score : 1
     * name : 助教素质差
     */

    public int id;
    public int score;
    public String name;

    public boolean isSelected;//默认false
}
