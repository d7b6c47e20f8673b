/*
 * Describes one cached course, with its title, cover, teacher, expiry time, video total and cache
 * count, and converts to an OfflineCourseTable row for storage. Equality and hashing use only
 * number, so two entries for the same course compare equal and hash alike even when their other
 * fields differ.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.table.OfflineCourseTable;

/**
 * 课程在这里作为缓存的合集
 */
public class OfflineCourse implements DBDataModel<OfflineCourseTable> {

    //课程id
    public long number;

    //顶部标题
    public String title;

    //课程封面
    public String photoUrl;

    public String teacherName;

    //缓存过期时间
    public long expireTime;

    public int videoTotal;

    public int cacheCount;

    @Override
    public String getSeqId() {
        return String.valueOf(number);
    }

    @Override
    public Class getDataClass() {
        return OfflineCourse.class;
    }

    @Override
    public OfflineCourseTable convertToDBEntity() {
        OfflineCourseTable table = new OfflineCourseTable();
        table.cache_count = cacheCount;
        return table;
    }

    @Override
    public Class getDBClass() {
        return OfflineCourseTable.class;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OfflineCourse that = (OfflineCourse) o;

        return number == that.number;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit number into an int by XOR of its high and low halves, as Long.hashCode
        // does; for example, number 5 gives 5.
        return (int) (number ^ (number >>> 32));
    }
}
