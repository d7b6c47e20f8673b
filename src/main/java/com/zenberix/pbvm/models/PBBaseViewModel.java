/*
 * Base for view models: keeps the PBSDKContext passed to the constructor and exposes it to
 * subclasses through a final getter.
 */
package com.zenberix.pbvm.models;

import com.zenberix.pbvm.PBSDKContext;

public class PBBaseViewModel {

    private PBSDKContext sdkContext;

    public PBBaseViewModel(PBSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    protected final PBSDKContext getPBSDKContext() {
        return sdkContext;
    }
}
