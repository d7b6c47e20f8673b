/*
 * Callback that reports which case index should be selected.
 */
package com.hk.brivonix.question.interfaces;

public interface CasePagerChangeListener {
    /**
     * 设置case index
     */
    void setCaseIndex (int i);
}
