/*
 * Login callback that resumes the customer-service flow: after login succeeds, it calls
 * CommonJumper.goWaiter with the entry captured when openWaiter found no login.
 */
package com.hk.zenvenix.common.router;

import com.hk.zenvenix.common.interfaces.ICommonLoginListener;
import com.hk.zenvenix.common.interfaces.WaiterEntry;

/**
 * 登陆完成之后，跳转联系人客服的回调
 */
public final class WaiterLoginCallback implements ICommonLoginListener {

    private final WaiterEntry waiterEntry;

    public WaiterLoginCallback(WaiterEntry waiterEntry) {
        this.waiterEntry = waiterEntry;
    }

    @Override
    public final void onSuccess() {
        CommonJumper.goWaiter(waiterEntry);
    }
}
