/*
 * Holds one live lesson: its id, name, position index, status code, whether playback is supported,
 * and a time summary. Fastjson maps the snake_case keys onto camel-case fields.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class LiveSection implements BaseModel, Serializable {

    public long id;
    public String name;
    public int index;
    public int status;
    @JSONField(name = "support_playback")
    public boolean supportPlayback;
    @JSONField(name = "time_summary")
    public String timeSummary;
}
