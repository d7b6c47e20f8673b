/*
 * Subject entry with an int subject_id, pic_url, title and url.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

public class SubjectItem implements BaseModel{
	public int subject_id;
	public String pic_url;
	public String title;
	public String url;
}
