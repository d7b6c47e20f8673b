/*
 * Serializable holder of name, list and msg strings; it implements the raw DBDataModel interface,
 * but each of its four methods returns null.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

import java.io.Serializable;

public class RuleDetailModel implements Serializable,DBDataModel{

	public String name;
	public String list;
	public String msg;
	
	@Override
	public String getSeqId() {
		return null;
	}

	@Override
	public Class getDataClass() {
		return null;
	}

	@Override
	public DBTableEntity convertToDBEntity() {
		return null;
	}

	@Override
	public Class getDBClass() {
		return null;
	}

}
