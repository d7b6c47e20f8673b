/*
 * Serializable holder for the guide image info, so it can travel in a Bundle under "model".
 */
package com.valravia.student.ui.activities;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class LaunchGuideModel implements BaseModel,Serializable {

	ImageInfoModel imgInfo;

	public ImageInfoModel getImgInfo() {
		return imgInfo;
	}

	public void setImgInfo(ImageInfoModel imgInfo) {
		this.imgInfo = imgInfo;
	}

}
