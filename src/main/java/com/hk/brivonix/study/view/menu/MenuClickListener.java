/*
 * Callback that receives the Menu entry a user tapped.
 */
package com.hk.brivonix.study.view.menu;

import android.os.Parcelable;

public interface MenuClickListener<T extends Parcelable> {
    void onMenuClick(Menu<T> menu);
}
