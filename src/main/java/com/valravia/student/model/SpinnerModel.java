/*
 * One choice in a selectable list: a display name, its string value, and a selected flag that
 * defaults to false.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class SpinnerModel implements BaseModel, Serializable {
    public String name;
    public String value;
    public boolean isSelected;
}
