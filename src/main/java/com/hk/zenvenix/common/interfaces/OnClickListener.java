/*
 * Click callback that returns a string, which BaseClickListener stores as its logger id when it
 * holds none.
 */
package com.hk.zenvenix.common.interfaces;

import android.view.View;

public interface OnClickListener {
    String onClick(View view);
}
