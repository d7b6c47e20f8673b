/*
 * Fastjson model for a named section list: its name, description, item count kept as a string, and
 * the VideoSection entries found under section_list.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.lib.model.BaseModel;

import java.util.List;

public class VideoSectionList implements BaseModel {
	@JSONField(name = "name")
	public String name;
	@JSONField(name = "desc")
	public String desc;
    @JSONField(name = "item_amount")
	public String item_amount;
    @JSONField(name = "section_list")
	public List<VideoSection> videoSections;
}
