/*
 * Pairs a title with a schema string for the home page's key information block.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

public class KeyInformation implements BaseModel {
	public String title;
	public String schema;
}
