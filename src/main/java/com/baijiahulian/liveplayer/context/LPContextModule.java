/*
 * Builds one LPSDKContextImpl per module instance and exposes it, together with five view models
 * built on it, as singletons to the graph that injects LPLivePlayerActivity. The router view model
 * is made from the context first. It is then passed to each of the other view models through
 * setRouterViewModel. The debug view model also takes the video view model.
 */
package com.baijiahulian.liveplayer.context;

import android.content.Context;

import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.viewmodels.LPDebugViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(injects = LPLivePlayerActivity.class, library = true)
public class LPContextModule {
    /**
     * Created once in the constructor and returned unchanged by provideLPSDKContext.
     */
    private LPSDKContext sdkContext;

    public LPContextModule(Context context, LPConstants.LPDeployType deployType) {
        this.sdkContext = new LPSDKContextImpl(context, deployType);
    }

    @Provides
    @Singleton
    LPSDKContext provideLPSDKContext() {
        return sdkContext;
    }

    @Provides
    @Singleton
    LPRouterViewModel provideRootViewModel(LPSDKContext context) {
        return new LPRouterViewModel(context);
    }

    @Provides
    @Singleton
    LPDocListViewModel provideDocListViewModel(LPSDKContext context, LPRouterViewModel routerViewModel) {
        LPDocListViewModel docViewModel = new LPDocListViewModel(context);
        docViewModel.setRouterViewModel(routerViewModel);
        return docViewModel;
    }

    @Provides
    @Singleton
    LPGlobalViewModel providesMainViewModel(LPSDKContext context, LPRouterViewModel routerViewModel) {
        LPGlobalViewModel globalViewModel = new LPGlobalViewModel(context);
        globalViewModel.setRouterViewModel(routerViewModel);
        return globalViewModel;
    }

    @Provides
    @Singleton
    LPDebugViewModel providesDebugViewModel(LPSDKContext context, LPRouterViewModel routerViewModel, LPVideoViewModel videoViewModel) {
        // The video view model goes into the constructor, while the router is set afterwards.
        LPDebugViewModel debugViewModel = new LPDebugViewModel(context, videoViewModel);
        debugViewModel.setRouterViewModel(routerViewModel);
        return debugViewModel;
    }

    @Provides
    @Singleton
    LPVideoViewModel providesVideoViewModel(LPSDKContext context, LPRouterViewModel routerViewModel) {
        LPVideoViewModel videoViewModel = new LPVideoViewModel(context);
        videoViewModel.setRouterViewModel(routerViewModel);
        // Started before any consumer receives it, so injecting the video or debug view model is
        // enough to start it.
        videoViewModel.start();
        return videoViewModel;
    }
}
