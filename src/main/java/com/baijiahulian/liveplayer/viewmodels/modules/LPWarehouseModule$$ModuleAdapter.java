/*
 * Lets the Dagger graph build LPWarehouseViewModel by wrapping LPWarehouseModule's provider
 * method. getBindings registers one unscoped binding under the view model's class name. The nested
 * binding's attach requests bindings for the SDK context, the router view model and the document
 * list view model, and getDependencies reports those three so the graph can check them at link
 * time. get() resolves them in that order and delegates to the module, so attach must come first.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPWarehouseViewModel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class LPWarehouseModule$$ModuleAdapter extends ModuleAdapter<LPWarehouseModule> {
  /**
   * Marks LPWarehouseDialog as the single injectable target of this module.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.dialogs.LPWarehouseDialog" };

  private static final Class<?>[] STATIC_INJECTIONS = {};

  private static final Class<?>[] INCLUDES = {};

  public LPWarehouseModule$$ModuleAdapter() {
    super(LPWarehouseModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, LPWarehouseModule module) {
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPWarehouseViewModel", new ProvideWarehouseViewModelProvidesAdapter(module));
  }

  /**
   * A factory for {@link LPWarehouseModule#provideWarehouseViewModel(LPSDKContext, LPRouterViewModel, LPDocListViewModel)}.
   */
  public static final class ProvideWarehouseViewModelProvidesAdapter extends ProvidesBinding<LPWarehouseViewModel> {
    private final LPWarehouseModule module;

    private Binding<LPSDKContext> context;

    private Binding<LPRouterViewModel> routerViewModel;

    private Binding<LPDocListViewModel> docListViewModel;

    public ProvideWarehouseViewModelProvidesAdapter(LPWarehouseModule module) {
      // Unscoped, so each get() goes through the module and yields a new LPWarehouseViewModel.
      super("com.baijiahulian.liveplayer.viewmodels.LPWarehouseViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPWarehouseModule", "provideWarehouseViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPWarehouseModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPWarehouseModule.class, getClass().getClassLoader());
      // The third dependency is the document list view model, which the module passes as the
      // second constructor argument.
      docListViewModel = (Binding<LPDocListViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel", LPWarehouseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing these lets the graph confirm at link time that all three keys are bound.
      getBindings.add(context);
      getBindings.add(routerViewModel);
      getBindings.add(docListViewModel);
    }

    @Override
    public LPWarehouseViewModel get() {
      return module.provideWarehouseViewModel(context.get(), routerViewModel.get(), docListViewModel.get());
    }
  }
}
