/*
 * Row type for the offline_video table, adding a course number and a file-invalid flag to the base
 * entity.
 */
package com.valravia.student.common.store.db.table;

import com.valravia.student.common.store.db.base.DBTableEntity;
import com.common.lib.database.annotation.Table;

@Table(name = "offline_video")
public class OfflineVideoTable extends DBTableEntity {
    public long course_number;

    //文件是否已经失效 1/0
    public int del;
}
