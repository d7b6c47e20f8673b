/*
 * Lets a caller obtain a FragmentManager from whatever object implements this interface.
 */
package com.hk.brivonix.practice.interfaces;

import androidx.fragment.app.FragmentManager;

public interface OnFetchFragmentManagerListener {

    FragmentManager getFragmentManager();
}
