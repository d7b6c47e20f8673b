/*
 * Sample model that CustomerDBUtil stores in test_table, with number serving as its seq id.
 */
package com.valravia.student.common.store.db;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.table.TestTableTable;

public class TestDataModel implements DBDataModel<TestTableTable> {

    public String number;
    public String name;

    @Override
    public String getSeqId() {
        return number;
    }

    @Override
    public Class getDataClass() {
        return TestDataModel.class;
    }

    @Override
    public TestTableTable convertToDBEntity() {
        // Only name is copied; CustomerDBUtil fills seq_id, content and type after this returns.
        TestTableTable table = new TestTableTable();
        table.name = name;
        return table;
    }

    @Override
    public Class getDBClass() {
        return TestTableTable.class;
    }
}
