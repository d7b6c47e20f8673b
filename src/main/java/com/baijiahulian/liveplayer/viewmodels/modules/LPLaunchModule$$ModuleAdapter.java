/*
 * Registers LPLaunchModule with the Dagger 1 runtime: it names LPLaunchFragment as the
 * members-injection target and contributes one binding for LPLaunchViewModel. The nested binding
 * looks up its LPSDKContext and LPRouterViewModel bindings in attach(), reports them in
 * getDependencies(), and in get() passes their values to providesInitFragmentViewModel. There is
 * no newModule() override because the module can only be built with an LPInitFragmentInterface, so
 * callers supply the module instance.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPLaunchViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Dagger adapter for {@link LPLaunchModule}: declares the injected types
 * and contributes the module's provides bindings.
 */
public final class LPLaunchModule$$ModuleAdapter extends ModuleAdapter<LPLaunchModule> {
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPLaunchFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LPLaunchModule$$ModuleAdapter() {
    super(LPLaunchModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup bindings, LPLaunchModule module) {
    bindings.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPLaunchViewModel", new ProvidesInitFragmentViewModelProvidesAdapter(module));
  }

  /**
   * A binding for {@code com.baijiahulian.liveplayer.viewmodels.LPLaunchViewModel}
   * from the {@code com.baijiahulian.liveplayer.viewmodels.modules.LPLaunchModule} module.
   */
  public static final class ProvidesInitFragmentViewModelProvidesAdapter extends ProvidesBinding<LPLaunchViewModel> {
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> routerViewModel;
    private final LPLaunchModule module;

    public ProvidesInitFragmentViewModelProvidesAdapter(LPLaunchModule module) {
      // Not marked singleton, so each get() call constructs a fresh LPLaunchViewModel rather than
      // returning a cached one.
      super("com.baijiahulian.liveplayer.viewmodels.LPLaunchViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPLaunchModule", "providesInitFragmentViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Lookups use full class-name strings, so a renamed class must be renamed here too. attach()
      // has to run before get(), or both fields are still null.
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPLaunchModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPLaunchModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Must mirror the bindings requested in attach(), so the graph can validate and order them
      // before get() is called.
      getBindings.add(context);
      getBindings.add(routerViewModel);
    }

    @Override
    public LPLaunchViewModel get() {
      return module.providesInitFragmentViewModel(context.get(), routerViewModel.get());
    }
  }
}
