/*
 * Serializable holder for one array of guide image entries, read and written only through its
 * getter and setter.
 */
package com.valravia.student.ui.activities;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

/**
 * The guide pages' images ("imgInfo" of the launch guide response).
 */
public class ImageInfoModel implements BaseModel, Serializable {

	String[] img_list;

	public String[] getImg_list() {
		return img_list;
	}

	public void setImg_list(String[] img_list) {
		this.img_list = img_list;
	}
}
