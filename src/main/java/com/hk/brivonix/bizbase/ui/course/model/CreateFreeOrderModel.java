/*
 * Holds the free-order answer plus two fields the view model fills in; isApiSuccess starts true,
 * so only a failed request marks it false.
 */
package com.hk.brivonix.bizbase.ui.course.model;

/**
 * Answer of a free order (sign-up): the sub-class the user was placed in.
 */
public class CreateFreeOrderModel {
    public String cellSubclazzNumber;
    /**
     * Set by CourseViewModel: the class that was signed up, and whether the order went through.
     */
    public String clazzNumber;
    public boolean isApiSuccess = true;
}
