/*
 * Maps teacher_course_table using only the fields inherited from DBTableEntity, such as seq_id and
 * content.
 */
package com.valravia.student.common.store.db.table;

import com.valravia.student.common.store.db.base.DBTableEntity;
import com.common.lib.database.annotation.Table;

@Table(name = "teacher_course_table")
public class TeacherCourseTable extends DBTableEntity {

}
