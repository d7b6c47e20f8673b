/*
 * Serializable course reference attached to a comment, with number, type, type_cn and name
 * strings.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;

public class CommentV1CourseModel implements Serializable {
    public String number;
    public String type;
    public String type_cn;
    public String name;

}
