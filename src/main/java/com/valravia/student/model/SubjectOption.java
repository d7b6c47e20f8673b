/*
 * An option pairing an int id with its display name.
 */
package com.valravia.student.model;

public class SubjectOption {
    public int id;
    public String name;
}
