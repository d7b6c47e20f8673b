/*
 * Adds no behaviour of its own: the only constructor passes the context straight to
 * WrapContentLinearLayoutManager, so all layout work happens there.
 */
package com.hk.brivonix.bizbase.manager;

import android.content.Context;

import com.hk.zenvenix.common.manager.WrapContentLinearLayoutManager;

/**
 * A LinearLayoutManager that survives data replaced during a layout pass: RecyclerView's
 * IndexOutOfBoundsException is dropped and the next layout uses the new data.
 */
public class LinearLayoutManagerWrapper extends WrapContentLinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }
}
