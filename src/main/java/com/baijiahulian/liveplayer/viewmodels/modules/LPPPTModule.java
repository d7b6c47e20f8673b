/*
 * Supplies the two view models LPPPTFragment needs, in a graph that extends LPContextModule:
 * LPPPTViewModel and LPShapeViewModel. The module stores a fragment callback and a shape receiver
 * listener at construction. Each provides call combines the stored callback or listener with the
 * dependencies the graph injects. Whatever was passed in, null included, reaches every view model
 * built.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.fragments.LPPPTFragment;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPPPTViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPShapeViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.Provides;

@dagger.Module(
        addsTo = LPContextModule.class,
        injects = {
                LPPPTFragment.class
        }
)

public final class LPPPTModule {
    // Set once in the constructor and read on every providesPPTViewModel call.
    private LPPPTViewModel.LPPPTFragmentInterface lppptFragmentInterface;
    // Set once in the constructor and given to every LPShapeViewModel built.
    private LPShapeViewModel.LPShapeReceiverListener lpShapeReceiverListener;

    public LPPPTModule(LPPPTViewModel.LPPPTFragmentInterface lppptFragmentInterface, LPShapeViewModel.LPShapeReceiverListener lpShapeReceiverListener) {
        this.lppptFragmentInterface = lppptFragmentInterface;
        this.lpShapeReceiverListener = lpShapeReceiverListener;
    }

    @Provides LPPPTViewModel providesPPTViewModel(LPSDKContext sdk,
                                                  LPRouterViewModel router,
                                                  LPDocListViewModel doc,
                                                  LPGlobalViewModel global,
                                                  LPVideoViewModel lpVideoView) {
        // The fragment callback goes first here, ahead of the five injected dependencies.
        return new LPPPTViewModel(lppptFragmentInterface, sdk, router, doc, global, lpVideoView);
    }

    @Provides
    LPShapeViewModel providesShapeViewModel(final LPSDKContext context,
                                            final LPDocListViewModel docListViewModel) {
        // Here the listener is the last argument, after the context and document list view model.
        return new LPShapeViewModel(context, docListViewModel, this.lpShapeReceiverListener);
    }
}
