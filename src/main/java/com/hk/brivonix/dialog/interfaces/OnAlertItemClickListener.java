/*
 * Callback handed the alert entry that the user clicked.
 */
package com.hk.brivonix.dialog.interfaces;

/**
 * Description : 按钮监听
 *
 */

public interface OnAlertItemClickListener {
    void onItemClick(IAlertItem alertItem);
}
