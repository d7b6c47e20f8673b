/*
 * Row type for the offline_course table, adding a cache_count field to the inherited entity
 * fields.
 */
package com.valravia.student.common.store.db.table;

import com.valravia.student.common.store.db.base.DBTableEntity;
import com.common.lib.database.annotation.Table;

@Table(name = "offline_course")
public class OfflineCourseTable extends DBTableEntity{
    public int cache_count;
}
