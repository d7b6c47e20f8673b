/*
 * Supplies the chat fragment's view model, combining the fragment callback that was given when the
 * module was built with the SDK context, router and global view models from the parent graph. Each
 * request builds a new instance.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPChatFragment;
import com.baijiahulian.liveplayer.viewmodels.LPChatViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;

import dagger.Module;
import dagger.Provides;

@Module(addsTo = LPContextModule.class,
        injects = {LPChatFragment.class})
public final class LPChatModule {
    private LPChatViewModel.LPChatFragmentInterface lpChatFragmentInterface;

    public LPChatModule(LPChatViewModel.LPChatFragmentInterface lpChatFragmentInterface) {
        this.lpChatFragmentInterface = lpChatFragmentInterface;
    }

    @Provides
    LPChatViewModel providesSettingFragmentViewModel(LPSDKContext lpSDKContext, LPRouterViewModel rootViewModel,LPGlobalViewModel mainViewModel) {
        // Only the SDK context and the callback go through the constructor. The router and global
        // view models are set afterward, before the instance is returned.
        LPChatViewModel chatViewModel = new LPChatViewModel(lpSDKContext,lpChatFragmentInterface);
        chatViewModel.setRouterViewModel(rootViewModel);
        chatViewModel.setGlobalViewModel(mainViewModel);
        return chatViewModel;
    }
}
