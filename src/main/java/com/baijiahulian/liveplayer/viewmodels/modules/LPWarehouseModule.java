/*
 * Provides LPWarehouseViewModel for LPWarehouseDialog in a Dagger module that extends the
 * LPContextModule graph. The listener passed to the constructor goes into each view model the
 * provider builds.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.dialogs.LPWarehouseDialog;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPWarehouseViewModel;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = LPContextModule.class,
        injects = {
                LPWarehouseDialog.class
        }
)
public final class LPWarehouseModule {
    private LPWarehouseViewModel.LPWarehouseListener listener;

    public LPWarehouseModule(LPWarehouseViewModel.LPWarehouseListener listener) {
        this.listener = listener;
    }

    @Provides
    LPWarehouseViewModel provideWarehouseViewModel(LPSDKContext context, LPRouterViewModel routerViewModel, LPDocListViewModel docListViewModel) {
        // Constructor arguments run context, document list view model, then listener, which
        // differs from the provider's parameter order. The router view model is set afterwards
        // with a setter.
        LPWarehouseViewModel warehouseViewModel = new LPWarehouseViewModel(context, docListViewModel, listener);
        warehouseViewModel.setRouterViewModel(routerViewModel);
        return warehouseViewModel;
    }
}
