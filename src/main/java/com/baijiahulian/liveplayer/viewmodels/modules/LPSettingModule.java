/*
 * Builds the settings view model for LPSettingFragment in a graph that extends LPContextModule.
 * The module stores the fragment callback given at construction. Each provides call builds the
 * view model with that callback and the injected context and video view model, then sets the
 * router and global view models on it.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPSettingFragment;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPSettingViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.Provides;

@dagger.Module(
        addsTo = LPContextModule.class,
        injects = {
                LPSettingFragment.class
        }
)
public final class LPSettingModule {

    // Shared by every view model this module builds, null included.
    private LPSettingViewModel.LPSettingFragmentInterface lpSettingFragmentInterface;

    public LPSettingModule(LPSettingViewModel.LPSettingFragmentInterface lpSettingFragmentInterface) {
        this.lpSettingFragmentInterface = lpSettingFragmentInterface;
    }

    @Provides LPSettingViewModel providesSettingFragmentViewModel(LPSDKContext context,
                                                                  LPRouterViewModel rootViewModel,
                                                                  LPGlobalViewModel mainViewModel,
                                                                  LPVideoViewModel videoViewModel) {
        // The video view model is a constructor argument, while the router and global view models
        // are set afterwards, so the constructor runs without those two.
        LPSettingViewModel viewModel = new LPSettingViewModel(context, this.lpSettingFragmentInterface,
                videoViewModel);
        viewModel.setRouterViewModel(rootViewModel);
        viewModel.setMainViewModel(mainViewModel);
        return viewModel;
    }
}
