/*
 * Builds the online-users view model for LPOnlineUsersFragment in a graph that extends
 * LPContextModule, which must supply the SDK context, the router view model and the global view
 * model. The fragment callback is fixed when the module is constructed, and that same object is
 * given to every view model this module builds.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPOnlineUsersFragment;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPOnlineUsersViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;

import dagger.Provides;

@dagger.Module(
        addsTo = LPContextModule.class,
        injects = {
                LPOnlineUsersFragment.class
        }
)
public final class LPOnlineUsersModule {

    // Whatever was passed to the constructor, null included, is what each new view model receives.
    private LPOnlineUsersViewModel.LPOnlineUsersFragmentInterface lpOnlineUsersFragmentInterface;

    public LPOnlineUsersModule(LPOnlineUsersViewModel.LPOnlineUsersFragmentInterface lpOnlineUsersFragmentInterface) {
        this.lpOnlineUsersFragmentInterface = lpOnlineUsersFragmentInterface;
    }

    @Provides LPOnlineUsersViewModel providesOnlineUsersFragmentViewModel(LPSDKContext context,
                                                                          LPRouterViewModel rootViewModel,
                                                                          LPGlobalViewModel mainViewModel) {
        // The router and global view models are set after construction, so the
        // LPOnlineUsersViewModel constructor runs without them.
        LPOnlineUsersViewModel viewModel = new LPOnlineUsersViewModel(context, this.lpOnlineUsersFragmentInterface);
        viewModel.setRouterViewModel(rootViewModel);
        viewModel.setMainViewModel(mainViewModel);
        return viewModel;
    }
}
