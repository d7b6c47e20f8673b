/*
 * Login callback that opens the coupon list through BizBaseJumper once login succeeds. The private
 * constructor means the shared INSTANCE is the only object of this class.
 */
package com.hk.brivonix.bizbase.ui.mine;

import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class CouponLoginListener implements ICommonLoginListener {
    public static final CouponLoginListener INSTANCE = new CouponLoginListener();

    private CouponLoginListener() {
    }

    @Override
    public final void onSuccess() {
        BizBaseJumper.couponList();
    }
}
