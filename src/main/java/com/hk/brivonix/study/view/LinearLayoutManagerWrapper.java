/*
 * Adds only constructors, and both pass their arguments straight to
 * WrapContentLinearLayoutManager, so all layout behaviour comes from that class.
 */
package com.hk.brivonix.study.view;

import android.content.Context;

import com.hk.zenvenix.common.manager.WrapContentLinearLayoutManager;

/**
 * 数据在布局过程中被替换时，RecyclerView 会抛出 IndexOutOfBoundsException；这里吞掉它，下次布局会用新数据
 */
public class LinearLayoutManagerWrapper extends WrapContentLinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
