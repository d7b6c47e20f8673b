/*
 * Checked exception wrapping whatever error a DbUtils call hit.
 */
package com.common.lib.database.exception;

/**
 * A database operation of DbUtils failed; the cause is the SQLite error.
 */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
