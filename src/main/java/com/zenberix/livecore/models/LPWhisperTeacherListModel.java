/*
 * Wraps the teacher list found under the JSON key "list"; LPWhisperModel.addHistoricalTeacher
 * appends this list and sums its unread counts.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPWhisperTeacherListModel extends LPDataModel {
    @SerializedName("list")
    public List<LPWhisperTeacherModel> list;

    /**
     * 返回服务器下发的老师列表
     */
    public List<LPWhisperTeacherModel> getTeacherList() {
        return list;
    }
}
