/*
 * Supplies the bottom menu fragment's view model, wiring in the fragment's callback interface that
 * was given when the module was built. The module adds to a graph from LPContextModule. None of
 * the provider's four parameters are provided here, so they must be resolvable from that graph.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPBottomMenuFragment;
import com.baijiahulian.liveplayer.viewmodels.LPBottomMenuViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.Module;
import dagger.Provides;

@Module(addsTo = LPContextModule.class,
        injects = {LPBottomMenuFragment.class})
public final class LPBottomMenuModule {
    private LPBottomMenuViewModel.LPBottomMenuInterface bottomMenuFragmentInterface;

    public LPBottomMenuModule(LPBottomMenuViewModel.LPBottomMenuInterface bottomMenuFragmentInterface) {
        this.bottomMenuFragmentInterface = bottomMenuFragmentInterface;
    }

    @Provides
    LPBottomMenuViewModel provideBottomMenuFragmentViewModel(LPSDKContext lpSDKContext, LPRouterViewModel rootViewModel,LPGlobalViewModel mainViewModel,LPVideoViewModel videoViewModel) {
        // The router view model is not a constructor argument. It is set right after construction,
        // before the instance is returned.
        LPBottomMenuViewModel lpBottomMenuViewModel = new LPBottomMenuViewModel(lpSDKContext, bottomMenuFragmentInterface,mainViewModel,videoViewModel);
        lpBottomMenuViewModel.setRouterViewModel(rootViewModel);
        return lpBottomMenuViewModel;
    }
}
