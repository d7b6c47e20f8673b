/*
 * Playback progress for one video, tracked by position, duration, update time, course and section
 * ids and an index, exposed to the DBDataModel store.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.table.PlayHistoryTable;

public class PlayHistory implements DBDataModel<PlayHistoryTable> {

    public int position;//播放位置

    public int duration;//视频总时长

    public long updateTime;//更新时间

    public long courseNumber;//课程id

    public long sectionId;//视频id

    public int index;
    
    /**
     * Keyed by course number, not section id, so progress for different sections of one course
     * shares one seq id.
     */
    @Override
    public String getSeqId() {
        return String.valueOf(courseNumber);
    }

    @Override
    public Class getDataClass() {
        return PlayHistory.class;
    }

    @Override
    public PlayHistoryTable convertToDBEntity() {
        PlayHistoryTable table = new PlayHistoryTable();

        return table;
    }

    @Override
    public Class getDBClass() {
        return PlayHistoryTable.class;
    }

}
