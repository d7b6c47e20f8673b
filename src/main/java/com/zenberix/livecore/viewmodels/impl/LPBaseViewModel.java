/*
 * Base for view models: keeps the SDK context given at construction and exposes it to subclasses
 * through a final getter.
 */
package com.zenberix.livecore.viewmodels.impl;

import com.zenberix.livecore.context.LPSDKContext;

public class LPBaseViewModel {
    private LPSDKContext sdkContext;

    LPBaseViewModel(LPSDKContext lpsdkContext) {
        this.sdkContext = lpsdkContext;
    }

    protected final LPSDKContext getLPSDKContext() {
        return sdkContext;
    }
}
