/*
 * Dagger module, added to the context module's graph, that makes LPLeftMenuFragment injectable. It
 * assembles the fragment's LPLeftMenuViewModel from the injected context and the global, video and
 * doc-list view models, plus the interface stored in this module. The router view model is
 * attached afterwards.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPLeftMenuFragment;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPLeftMenuViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = LPContextModule.class,
        injects = {
                LPLeftMenuFragment.class
        }
)
public final class LPLeftMenuModule {
    private LPLeftMenuViewModel.LPLeftMenuInterface mInterface;

    public LPLeftMenuModule(LPLeftMenuViewModel.LPLeftMenuInterface mInterface) {
        this.mInterface = mInterface;
    }

    @Provides
    LPLeftMenuViewModel provideLPLeftMenuViewModel(LPSDKContext context, LPRouterViewModel routerViewModel,
                                                   LPGlobalViewModel globalViewModel, LPVideoViewModel videoViewModel, LPDocListViewModel doc) {
        // The router view model is the only dependency not passed to the constructor; it is set
        // afterwards, so the constructor cannot use it. Every view model built here shares the
        // same mInterface instance.
        LPLeftMenuViewModel viewModel = new LPLeftMenuViewModel(context, mInterface, globalViewModel, videoViewModel, doc);
        viewModel.setRouterViewModel(routerViewModel);
        return viewModel;
    }
}
