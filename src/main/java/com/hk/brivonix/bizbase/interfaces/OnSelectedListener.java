/*
 * Single-method callback that receives the selected url as a string.
 */
package com.hk.brivonix.bizbase.interfaces;

public interface OnSelectedListener {
    void onSelected(String url);
}
