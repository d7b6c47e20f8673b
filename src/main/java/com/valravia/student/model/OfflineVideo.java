/*
 * Describes one downloaded video for the DBDataModel storage layer, where the seq id, equality and
 * hash all come from sectionId alone.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.table.OfflineVideoTable;

public class OfflineVideo implements DBDataModel<OfflineVideoTable> {


    public long courseNumber;//课程id
    public long sectionId;//视频id
    public String title;//视频标题
    public String cover;//视频图片
    public int index;//视频在列表中的下标
    public int payState;//支付状态(已购课程 免费观看 收费)
    public byte[] confusion;//视频加密key
    public int definition;//视频清晰度
    public long fileSize;//视频文件大小
    public String savePath;//下载地址
    public int del;

    /**
     * Two videos are equal when their section ids match, whatever their title, path or key differ,
     * so a hash set holds at most one entry per section.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OfflineVideo video = (OfflineVideo) o;
        return sectionId == video.sectionId;

    }

    /**
     * Folds the high 32 bits into the low ones to stay consistent with equals; e.g. sectionId
     * 4294967297 gives 1 ^ 1 = 0.
     */
    @Override
    public int hashCode() {
        return (int) (sectionId ^ (sectionId >>> 32));
    }

    @Override
    public String getSeqId() {
        return String.valueOf(sectionId);
    }

    @Override
    public Class getDataClass() {
        return OfflineVideo.class;
    }

    @Override
    public OfflineVideoTable convertToDBEntity() {
        // Only del and courseNumber are copied into the table row here.
        OfflineVideoTable table = new OfflineVideoTable();
        table.del = del;
        table.course_number = courseNumber;
        return table;
    }

    @Override
    public Class getDBClass() {
        return OfflineVideoTable.class;
    }
}
