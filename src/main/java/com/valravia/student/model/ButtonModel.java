/*
 * Describes a button's label, enabled state, scheme, toast text, colours and serial number.
 * Fastjson annotations map the snake_case JSON keys onto camel-case fields, such as text_color to
 * textColor.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.lib.model.BaseModel;

public class ButtonModel implements BaseModel {

    public String name;
    public boolean disabled;
    public String scheme;
    public boolean enterable;
    public String toast;

    @JSONField(name = "text_color")
    public String textColor;

    @JSONField(name = "background_color")
    public String backgroundColor;

    @JSONField(name = "serial_number")
    public long serialNumber;
}
