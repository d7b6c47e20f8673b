/*
 * Provides a new LPChatHintViewModel for each request. It is built from the SDK context and then
 * given the router view model, both of which are resolved from the graph this module adds to.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPChatHintFragment;
import com.baijiahulian.liveplayer.viewmodels.LPChatHintViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;

import dagger.Module;
import dagger.Provides;

@Module(addsTo = LPContextModule.class,
        injects = {LPChatHintFragment.class})
public final class LPChatHintModule {


    @Provides
    LPChatHintViewModel providesSettingFragmentViewModel(LPSDKContext lpSDKContext, LPRouterViewModel rootViewModel) {
        LPChatHintViewModel chatHintViewModel = new LPChatHintViewModel(lpSDKContext);
        chatHintViewModel.setRouterViewModel(rootViewModel);
        return chatHintViewModel;
    }
}
