/*
 * Callback that receives a selected value as a string.
 */
package com.hk.brivonix.practice.interfaces;

public interface OnSelectedListener {
    void onSelected(String value);
}
