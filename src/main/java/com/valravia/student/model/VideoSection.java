/*
 * Fastjson model for one section in a course's section list; pay_status and section_id map from
 * snake-case JSON keys, and state is left out of serialized output.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.lib.model.BaseModel;

public class VideoSection implements BaseModel {
	public long number;
    public String title;
    public String preface;
    /**
     * 0、未开始 1、预习 2、已结束（新增于上下课改版）
     */
    @JSONField(serialize = false)
    public int state;

    public int index;
    /**
     * 0: 未支付 1：已支付
     */
    @JSONField(name = "pay_status")
    public int payStatus;

    @JSONField(name = "section_id")
	public long sectionId;
}
