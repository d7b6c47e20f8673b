/*
 * Supplies an LPSpeakQueueViewModel to LPSpeakQueueFragment through a Dagger module layered on
 * LPContextModule. The caller passes the view model's callback interface when constructing the
 * module. The provider method combines that interface with the context and view models that the
 * graph supplies.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPSpeakQueueFragment;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPSpeakQueueViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = LPContextModule.class,
        injects = {
                LPSpeakQueueFragment.class
        }
)
public final class LPSpeakQueueModule {
    private LPSpeakQueueViewModel.LPSpeakQueueInterface mInterface;

    public LPSpeakQueueModule(LPSpeakQueueViewModel.LPSpeakQueueInterface anInterface) {
        this.mInterface = anInterface;
    }

    @Provides
    LPSpeakQueueViewModel provideVideoFragmentViewModel(LPSDKContext context, LPRouterViewModel routerViewModel,
                                                        LPGlobalViewModel globalViewModel, LPVideoViewModel videoViewModel) {
        // The router view model is not a constructor argument. It is set right after construction,
        // before the view model goes back to the graph.
        LPSpeakQueueViewModel speakQueueViewModel = new LPSpeakQueueViewModel(context, mInterface, globalViewModel, videoViewModel);
        speakQueueViewModel.setRouterViewModel(routerViewModel);
        return speakQueueViewModel;
    }
}
