/*
 * Keeps paging state for private chats. The teacher list grows at its tail from history pages and
 * at its head from new teachers, while the message list grows at its head from history pages and
 * at its tail from new messages. Each history call also records the offset for the next fetch:
 * teacherStartWspid comes from the last teacher's latest message and messageStartWspid from the
 * first message. Teacher history also adds its unread counts into totalUnreadCount.
 */
package com.zenberix.livecore.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 悄悄话模型，保存对话老师列表和对话消息列表
 */
public class LPWhisperModel {
    public List<LPWhisperMessageModel> whisperMessageList;
    public List<LPWhisperTeacherModel> whisperTeacherList;
    //全部对话老师的未读消息数总和
    private int totalUnreadCount;
    //用来记录当前对话老师列表的wspid的偏移量
    private String teacherStartWspid;
    //用来记录当前聊天对话消息的分页偏移量
    private String messageStartWspid;
    /**
     * Teacher page size is 20 unless setTeacherLimit changes it; the message page size stays 10,
     * since it has no setter.
     */
    private int teacherLimit;
    //用来记录悄悄话对话消息的单次拉取数量
    private int messageLimit;

    public LPWhisperModel() {
        this.whisperTeacherList = new ArrayList<>();
        this.whisperMessageList = new ArrayList<>();
        this.totalUnreadCount = 0;
        this.teacherLimit = 20;
        this.messageLimit = 10;
    }

    public void addDefaultMessage(LPWhisperMessageModel whisperMessageModel) {
        //插入当前老师的默认对话
        whisperMessageList.add(whisperMessageModel);
    }

    /**
     * 向对话列表头部插入历史对话内容
     */
    public void addHistoricalMessage(LPWhisperMessageModelList whisperMessageModelList) {
        List<LPWhisperMessageModel> historicalMessageList = whisperMessageModelList.getLpWhisperMessageLists();
        // Inserting at index 0 keeps the batch in its own order, ahead of the messages already
        // held.
        whisperMessageList.addAll(0, historicalMessageList);
        // An empty batch leaves the previous offset in place.
        if (!historicalMessageList.isEmpty()) {
            messageStartWspid = String.valueOf(historicalMessageList.get(0).getMessageId());
        }
    }

    /**
     * 向对话老师列表插入新的老师对象
     */
    public void addHistoricalTeacher(LPWhisperTeacherListModel whisperTeacherModelList) {
        int historicalLength = whisperTeacherModelList.getTeacherList().size();
        if (historicalLength > 0) {
            // A last teacher with no latest message leaves teacherStartWspid unchanged.
            if (whisperTeacherModelList.getTeacherList().get(historicalLength - 1).getLastedMessage() != null) {
                teacherStartWspid = whisperTeacherModelList.getTeacherList().get(historicalLength - 1).getLastedMessage().getLastedMessageID();
            }
        }
        for (int i = 0; i < whisperTeacherModelList.getTeacherList().size(); i++) {
            // For example, a total of 3 and a batch with unread counts 2 and 5 gives 10.
            totalUnreadCount = totalUnreadCount + whisperTeacherModelList.getTeacherList().get(i).getUnreadCount();
        }
        this.whisperTeacherList.addAll(whisperTeacherModelList.getTeacherList());
    }

    /**
     * 在对话列表末尾加入新的消息
     */
    public void addNewMessage(LPWhisperMessageModel whisperMessageModel) {
        whisperMessageList.add(whisperMessageList.size(), whisperMessageModel);
    }

    /**
     * 向对话老师列表头部插入新的老师对象
     */
    public void addNewTeacher(LPWhisperTeacherModel whisperTeacherModel) {
        // The unread total is not changed here; resetTotalUnread sets it directly.
        this.whisperTeacherList.add(0, whisperTeacherModel);
    }

    /**
     * 返回单次拉取的消息数量
     */
    public int getMessageLimit() {
        return messageLimit;
    }

    public String getMessageStartWspid() {
        return messageStartWspid;
    }

    public int getTeacherLimit() {
        return teacherLimit;
    }

    public String getTeacherStartWspid() {
        return teacherStartWspid;
    }

    /**
     * 返回全部对话老师的未读消息数总和
     */
    public int getTotalUnreadCount() {
        return totalUnreadCount;
    }

    public List<LPWhisperMessageModel> getWhisperMessageList() {
        return whisperMessageList;
    }

    public List<LPWhisperTeacherModel> getWhisperTeacherList() {
        return whisperTeacherList;
    }

    public void releaseMessageList() {
        // Swaps in a new empty list rather than clearing the old one, so a list obtained earlier
        // from getWhisperMessageList keeps its messages.
        this.whisperMessageList = new ArrayList<>();
    }

    public void resetTotalUnread(int unread) {
        this.totalUnreadCount = unread;
    }


    public void setTeacherLimit(int teacherLimit) {
        this.teacherLimit = teacherLimit;
    }

}
