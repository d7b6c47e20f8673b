/*
 * Builds the remote-video view model for LPRemoteVideoFragment in a graph that extends
 * LPContextModule. The module stores the video callback given at construction. Each provides call
 * passes that callback, along with the injected context, global view model and video view model,
 * to the constructor, then attaches the router.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPRemoteVideoFragment;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRemoteVideoViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.Provides;

@dagger.Module(
        addsTo = LPContextModule.class,
        injects = {
                LPRemoteVideoFragment.class
        }
)
public final class LPRemoteVideoModule {

    // Every view model built receives this callback, null included.
    private LPRemoteVideoViewModel.LPRemoteVideoInterface studentVideoInterface;

    public LPRemoteVideoModule(LPRemoteVideoViewModel.LPRemoteVideoInterface studentVideoInterface) {
        this.studentVideoInterface = studentVideoInterface;
    }

    @Provides LPRemoteVideoViewModel provideVideoViewModel(LPSDKContext context,
                                                           LPRouterViewModel routerViewModel,
                                                           LPGlobalViewModel globalViewModel,
                                                           LPVideoViewModel videoViewModel) {
        // The global and video view models are passed through the constructor. The router is set
        // afterwards, so it is not available while the constructor runs.
        LPRemoteVideoViewModel videoModule = new LPRemoteVideoViewModel(context, studentVideoInterface,
                globalViewModel, videoViewModel);
        videoModule.setRouterViewModel(routerViewModel);
        return videoModule;
    }
}
