package com.hk.brivonix.study.common;

/**
 * EventBus 事件：课节详情的数据有更新（如作业已完成），收到后重新拉取课节列表
 */
public class SectionDetailUpDoneEvent {
}
