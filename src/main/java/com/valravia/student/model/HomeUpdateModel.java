/*
 * Carries a single version string in the public versionNum field.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

public class HomeUpdateModel implements BaseModel {
	public String versionNum;
}
