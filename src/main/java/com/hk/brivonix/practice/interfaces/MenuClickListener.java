/*
 * Receives a click on a Menu whose payload type must be Parcelable.
 */
package com.hk.brivonix.practice.interfaces;

import android.os.Parcelable;

import com.hk.brivonix.practice.model.Menu;

public interface MenuClickListener<T extends Parcelable> {

    void onMenuClick(Menu<T> menu);
}
