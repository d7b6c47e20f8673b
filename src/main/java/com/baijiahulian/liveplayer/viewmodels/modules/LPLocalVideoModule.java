/*
 * Dagger module, added to the context module's graph, that makes LPLocalVideoFragment injectable.
 * It builds the fragment's LPLocalVideoViewModel from the injected context and the global and
 * video view models, plus the LPLocalVideoInterface stored in this module. The router view model
 * is set after construction.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPLocalVideoFragment;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPLocalVideoViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = LPContextModule.class,
        injects = {
                LPLocalVideoFragment.class
        })
public final class LPLocalVideoModule {
    private LPLocalVideoViewModel.LPLocalVideoInterface videoInterface;

    public LPLocalVideoModule(LPLocalVideoViewModel.LPLocalVideoInterface videoInterface) {
        this.videoInterface = videoInterface;
    }

    @Provides
    LPLocalVideoViewModel provideVideoViewModel(LPSDKContext context, LPRouterViewModel routerViewModel,
                                                LPGlobalViewModel globalViewModel, LPVideoViewModel videoViewModel) {
        // Constructor arguments follow the order context, interface, global, video; the router is
        // attached only afterwards, so the constructor cannot use it. Every instance built here
        // shares the module's single videoInterface.
        LPLocalVideoViewModel videoModule = new LPLocalVideoViewModel(context, this.videoInterface, globalViewModel, videoViewModel);
        videoModule.setRouterViewModel(routerViewModel);
        return videoModule;
    }
}
