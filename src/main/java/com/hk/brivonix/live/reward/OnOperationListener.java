/*
 * Callback for when a business view is opened or closed.
 */
package com.hk.brivonix.live.reward;

import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;

public interface OnOperationListener {

    void onOpen(BaseBusinessView view);

    void onClose(BaseBusinessView view);
}
