/*
 * Holds one push message's id, title, description and nested custom content; getters cover all of
 * them except the id, which is read as a field.
 */
package com.valravia.student.model;

import java.io.Serializable;

public class BJPushModel implements Serializable {
	
	
	public String id;
	public String title;
	public String description;

	public PushCustomModel custom_content;
	
	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}


	public PushCustomModel getCustom_content() {
		return custom_content;
	}

	
	
}
