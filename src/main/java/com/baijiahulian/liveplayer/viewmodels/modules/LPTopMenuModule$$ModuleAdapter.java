/*
 * Lets the Dagger graph build LPTopMenuViewModel by wrapping LPTopMenuModule's provider method.
 * getBindings registers one unscoped binding under the view model's class name. The nested
 * binding's attach requests bindings for the SDK context, the router view model and the global
 * view model, and getDependencies exposes those three so the graph can validate them. get()
 * resolves them in that order and hands them to the module, so it must not be called before
 * attach.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPTopMenuViewModel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Only LPTopMenuFragment is listed for member injection.
 */
public final class LPTopMenuModule$$ModuleAdapter extends ModuleAdapter<LPTopMenuModule> {
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPTopMenuFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = {};

  private static final Class<?>[] INCLUDES = {};

  public LPTopMenuModule$$ModuleAdapter() {
    super(LPTopMenuModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, LPTopMenuModule module) {
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPTopMenuViewModel", new ProvideTopMenuFragmentViewModelProvidesAdapter(module));
  }

  /**
   * A factory for {@link LPTopMenuModule#provideTopMenuFragmentViewModel(LPSDKContext, LPRouterViewModel, LPGlobalViewModel)}.
   */
  public static final class ProvideTopMenuFragmentViewModelProvidesAdapter extends ProvidesBinding<LPTopMenuViewModel> {
    private final LPTopMenuModule module;

    private Binding<LPSDKContext> context;

    private Binding<LPRouterViewModel> routerViewModel;

    /**
     * Holds the binding for LPGlobalViewModel, which the provider method takes as its third
     * argument.
     */
    private Binding<LPGlobalViewModel> mainViewModel;

    public ProvideTopMenuFragmentViewModelProvidesAdapter(LPTopMenuModule module) {
      // Not a singleton, so each get() builds a new LPTopMenuViewModel.
      super("com.baijiahulian.liveplayer.viewmodels.LPTopMenuViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPTopMenuModule", "provideTopMenuFragmentViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPTopMenuModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPTopMenuModule.class, getClass().getClassLoader());
      mainViewModel = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPTopMenuModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only get-time bindings are reported; no members-injection dependencies are added.
      getBindings.add(context);
      getBindings.add(routerViewModel);
      getBindings.add(mainViewModel);
    }

    @Override
    public LPTopMenuViewModel get() {
      // Each call resolves the three dependencies again before delegating to the module.
      return module.provideTopMenuFragmentViewModel(context.get(), routerViewModel.get(), mainViewModel.get());
    }
  }
}
