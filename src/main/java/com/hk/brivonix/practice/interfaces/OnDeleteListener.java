/*
 * Callback invoked with a string content when a delete happens.
 */
package com.hk.brivonix.practice.interfaces;

public interface OnDeleteListener {

    void onDelete(String content);
}
