/*
 * Provides LPTopMenuViewModel for LPTopMenuFragment in a Dagger module that extends the
 * LPContextModule graph. The callback interface given to the constructor is stored and passed into
 * every view model the provider creates, together with the context and global view model from the
 * graph.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPTopMenuFragment;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPTopMenuViewModel;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = LPContextModule.class,
        injects = {
                LPTopMenuFragment.class
        }
)
public final class LPTopMenuModule {
    private LPTopMenuViewModel.LPTopMenuInterface topMenuFragmentInterface;

    public LPTopMenuModule(LPTopMenuViewModel.LPTopMenuInterface topMenuFragmentInterface) {
        this.topMenuFragmentInterface = topMenuFragmentInterface;
    }

    @Provides
    LPTopMenuViewModel provideTopMenuFragmentViewModel(LPSDKContext context, LPRouterViewModel routerViewModel, LPGlobalViewModel mainViewModel) {
        LPTopMenuViewModel topMenuFragmentViewModel = new LPTopMenuViewModel(context, topMenuFragmentInterface, mainViewModel);
        // The router view model is attached with a setter after construction rather than through
        // the constructor.
        topMenuFragmentViewModel.setRouterViewModel(routerViewModel);
        return topMenuFragmentViewModel;
    }
}
