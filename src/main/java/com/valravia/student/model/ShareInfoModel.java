/*
 * Share data: six share_* fields each hold an InnerShareInfoModel, alongside common img, text,
 * img_url, content, title and url strings, all public and mutable.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class ShareInfoModel implements BaseModel, Serializable{
	public InnerShareInfoModel share_weixin;
	public InnerShareInfoModel share_pyq;
	public InnerShareInfoModel share_qq;
	public InnerShareInfoModel share_qzone;
	public InnerShareInfoModel share_sms;
	public InnerShareInfoModel share_weibo;
	public String img;
	public String text;
	public String img_url;
	public String content;
	public String title;
	public String url;
}
