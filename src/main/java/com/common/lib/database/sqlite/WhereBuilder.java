/*
 * Builds a WHERE text and its argument list side by side, so the i-th ? in toSql matches the i-th
 * value of getArgs. b starts a builder, and each call to and appends one condition. DbUtils passes
 * both parts to SQLite.
 */
package com.common.lib.database.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Conditions of a query joined with AND: each is "column op ?", its value passed as a parameter;
 * the operator "in" takes an array or a collection of values.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        // Every condition after the first is joined with AND; there is no OR.
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append(columnName).append(' ').append(op).append(' ');
        // For example, and("id", "in", new int[]{3, 5}) appends "id in (?,?)" with the args "3"
        // and "5".
        if ("in".equalsIgnoreCase(op)) {
            List<Object> values = new ArrayList<Object>();
            if (value instanceof Collection) {
                values.addAll((Collection<?>) value);
            } else if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    values.add(Array.get(value, i));
                }
            }
            sql.append('(');
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(values.get(i)));
            }
            sql.append(')');
        } else {
            sql.append('?');
            // Booleans become "1" and "0", as DbUtils stores them; other values become their
            // String.valueOf text and are bound as strings.
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public String toSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
