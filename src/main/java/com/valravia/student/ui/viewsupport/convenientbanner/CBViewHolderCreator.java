/*
 * Supplies holder objects of type Holder, one per createHolder call.
 */
package com.valravia.student.ui.viewsupport.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    public Holder createHolder();
}
