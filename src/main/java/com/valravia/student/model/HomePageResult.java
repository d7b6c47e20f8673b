/*
 * Collects the home page blocks from one response: headline news, banners, key information,
 * teacher blocks, dynamics and categories.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.util.List;

public class HomePageResult implements BaseModel {
	public NewsModel head_news;
	public List<BannerItem> banner_list;
	public KeyInformation key_information;
	public List<SubjectModel> teacher_block;
	public DynamicModel dynamics;
	public List<SubjectItem> category;
}
