/*
 * Carries the entity class, an optional WhereBuilder and an optional ORDER BY text, which DbUtils
 * reads when it queries, counts or finds. Each call to where replaces the earlier condition
 * instead of adding to it; to combine several conditions, use WhereBuilder.and.
 */
package com.common.lib.database.sqlite;

/**
 * A query on the table of one entity class: its conditions and its order.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // For example, orderBy("time", true) gives "time DESC"; the column name is not quoted.
        this.orderBy = columnName + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
