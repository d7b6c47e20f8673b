/*
 * Base row shape for JSON-backed storage: a private int id with accessors and public seq_id,
 * content, type and timestamp columns that subclasses inherit.
 */
package com.valravia.student.common.store.db.base;

/**
 * A stored row of a DBDataModel: its seq_id, the model as JSON (content), the list it belongs to
 * (type) and when it was written (timestamp, the sort key of CustomerDBUtil.findALL). Subclasses
 * name their table with @Table and may add columns.
 */
public class DBTableEntity {

    private int id;

    public String seq_id;

    public String content;

    public String type;

    public long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
