/*
 * List entry for a teacher, with url, pic_url, name, short_introduce and number, plugged into the
 * DBDataModel store under TeacherListTable.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.table.TeacherListTable;

public class TeacherListItem implements DBDataModel<TeacherListTable> {
	public String url;
	public String pic_url;
	public String name;
	public String short_introduce;
	public long number;

	/**
	 * Seq id is the decimal number, e.g. 7 gives "7", so items with the same number share one id.
	 */
	@Override
	public String getSeqId() {
		return String.valueOf(number);
	}

	@Override
	public Class getDataClass() {
		return TeacherListItem.class;
	}

	@Override
	public TeacherListTable convertToDBEntity() {
		TeacherListTable table = new TeacherListTable();

		return table;
	}

	@Override
	public Class getDBClass() {
		return TeacherListTable.class;
	}
}
