/*
 * Wraps a single grade type string that is passed to the constructor.
 */
package com.hk.brivonix.poetry.model;

public class GradeType {
    public String gradeType;

    public GradeType(String gradeType) {
        this.gradeType = gradeType;
    }
}
