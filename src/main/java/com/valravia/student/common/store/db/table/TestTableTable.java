/*
 * Row type for test_table with one explicit name column, filled by TestDataModel.convertToDBEntity
 * alongside the inherited fields.
 */
package com.valravia.student.common.store.db.table;

import com.valravia.student.common.store.db.base.DBTableEntity;
import com.common.lib.database.annotation.Column;
import com.common.lib.database.annotation.Table;

@Table(name = "test_table")
public class TestTableTable extends DBTableEntity {

    @Column(column = "name")
    public String name;
}
