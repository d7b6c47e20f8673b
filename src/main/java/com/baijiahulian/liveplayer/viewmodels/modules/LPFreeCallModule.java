/*
 * Dagger module, added to the context module's graph, that makes LPFreeCallDialog injectable. It
 * builds the dialog's LPFreeCallViewModel from the injected context and router view model plus the
 * listener this module holds.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.dialogs.LPFreeCallDialog;
import com.baijiahulian.liveplayer.viewmodels.LPFreeCallViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = LPContextModule.class,
        injects = {
                LPFreeCallDialog.class
        }
)
public final class LPFreeCallModule {

    private LPFreeCallViewModel.LPFreeCallListener freeCallListener;

    public LPFreeCallModule(LPFreeCallViewModel.LPFreeCallListener freeCallListener) {
        this.freeCallListener = freeCallListener;
    }

    @Provides
    LPFreeCallViewModel providesFreeCallViewModel(LPSDKContext context, LPRouterViewModel routerViewModel) {
        // Every view model built here shares the one listener given to the constructor. The router
        // is set after construction, so the constructor cannot use it.
        LPFreeCallViewModel viewModel = new LPFreeCallViewModel(context, this.freeCallListener);
        viewModel.setRouterViewModel(routerViewModel);
        return viewModel;
    }
}
