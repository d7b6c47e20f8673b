/*
 * Item that knows its parent's id and whether it is the last item in its group.
 */
package com.hk.brivonix.question.interfaces;

public interface ChildItem {
    boolean isLast();

    void setLast(boolean isLast);

    void setParentId(String id);

    String getParentId();
}
