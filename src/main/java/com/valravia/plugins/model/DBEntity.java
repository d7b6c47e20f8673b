package com.valravia.plugins.model;

/**
 * Base of the classes stored as rows of a @Table.
 */
public class DBEntity {
}
