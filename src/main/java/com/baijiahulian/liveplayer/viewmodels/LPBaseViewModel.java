/*
 * Base for view models: holds the SDK context from construction and a router view model set
 * afterwards, which subclasses read through final getters.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.context.LPSDKContext;

public class LPBaseViewModel {

    private LPSDKContext sdkContext;
    private LPRouterViewModel mRouterViewModel;

    public LPBaseViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    protected final LPSDKContext getLPSDKContext() {
        return sdkContext;
    }

    /**
     * Call this before subclass code that routes.
     */
    public final void setRouterViewModel(LPRouterViewModel mainViewModel) {
        this.mRouterViewModel = mainViewModel;
    }

    protected final LPRouterViewModel getRouterViewModel() {
        return this.mRouterViewModel;
    }
}
