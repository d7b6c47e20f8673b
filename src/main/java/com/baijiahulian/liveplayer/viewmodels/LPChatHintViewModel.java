/*
 * Lets the chat hint open the chat through the router view model, which must be set first; it also
 * stores a global view model, and onDestroy does nothing.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.context.LPSDKContext;

public class LPChatHintViewModel extends LPBaseViewModel {

    private LPGlobalViewModel mainViewModel;

    public LPChatHintViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    public void setMainViewModel(LPGlobalViewModel mainViewModel) {
        this.mainViewModel = mainViewModel;
    }

    public void onDestroy() {

    }

    public void openChatWindow() {
        getRouterViewModel().navigateToChat();
    }
}
