/*
 * Dagger module, added to the context module's graph, that makes LPLaunchFragment injectable. It
 * builds the fragment's LPLaunchViewModel from the injected context and router view model plus the
 * LPInitFragmentInterface held by this module.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPLaunchFragment;
import com.baijiahulian.liveplayer.viewmodels.LPLaunchViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = LPContextModule.class,
        injects = {
                LPLaunchFragment.class
        }
)
public final class LPLaunchModule {
    private LPLaunchViewModel.LPInitFragmentInterface initFragmentInterface;

    public LPLaunchModule(LPLaunchViewModel.LPInitFragmentInterface initFragmentInterface) {
        this.initFragmentInterface = initFragmentInterface;
    }

    @Provides
    LPLaunchViewModel providesInitFragmentViewModel(LPSDKContext context, LPRouterViewModel routerViewModel) {
        // Each view model built here gets the same interface instance passed to the module's
        // constructor. The router view model is set only after construction, so the constructor
        // cannot rely on it.
        LPLaunchViewModel viewModel = new LPLaunchViewModel(context, this.initFragmentInterface);
        viewModel.setRouterViewModel(routerViewModel);
        return viewModel;
    }
}
