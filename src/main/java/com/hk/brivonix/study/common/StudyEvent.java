/*
 * Event object: EventID tells receivers which event it is, and addParmas puts string extras into
 * params, where a repeated key replaces the earlier value.
 */
package com.hk.brivonix.study.common;

import java.util.HashMap;

/**
 * study 模块的 EventBus 事件，EventID 区分事件
 */
public class StudyEvent {

    public int EventID;
    public HashMap<String, String> params = new HashMap<>();

    public StudyEvent(int eventID) {
        this.EventID = eventID;
    }

    public void addParmas(String key, String value) {
        params.put(key, value);
    }
}
