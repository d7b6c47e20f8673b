/*
 * Holds share content, made up of a title, a link, an image and text; it is Serializable, and all
 * its fields are strings.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class InnerShareInfoModel implements BaseModel, Serializable {
    public String title;
    public String url;
    public String img;
    public String content;
}
