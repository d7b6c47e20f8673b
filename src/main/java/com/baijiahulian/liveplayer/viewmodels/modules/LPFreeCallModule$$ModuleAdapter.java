/*
 * Registers LPFreeCallModule with the Dagger 1 runtime: it names LPFreeCallDialog as the
 * members-injection target and contributes one binding for LPFreeCallViewModel. The nested binding
 * looks up its LPSDKContext and LPRouterViewModel bindings in attach(), reports them in
 * getDependencies(), and in get() passes their values to the module's provides method. There is no
 * newModule() override because the module can only be built with a listener, so callers must hand
 * in their own module instance.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPFreeCallViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Dagger adapter for {@link LPFreeCallModule}: declares the injected types
 * and contributes the module's provides bindings.
 */
public final class LPFreeCallModule$$ModuleAdapter extends ModuleAdapter<LPFreeCallModule> {
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.dialogs.LPFreeCallDialog" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LPFreeCallModule$$ModuleAdapter() {
    super(LPFreeCallModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup bindings, LPFreeCallModule module) {
    bindings.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPFreeCallViewModel", new ProvidesFreeCallViewModelProvidesAdapter(module));
  }

  /**
   * A binding for {@code com.baijiahulian.liveplayer.viewmodels.LPFreeCallViewModel}
   * from the {@code com.baijiahulian.liveplayer.viewmodels.modules.LPFreeCallModule} module.
   */
  public static final class ProvidesFreeCallViewModelProvidesAdapter extends ProvidesBinding<LPFreeCallViewModel> {
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> routerViewModel;
    private final LPFreeCallModule module;

    public ProvidesFreeCallViewModelProvidesAdapter(LPFreeCallModule module) {
      // Not marked singleton, so each get() call builds a new view model instead of reusing an
      // earlier one.
      super("com.baijiahulian.liveplayer.viewmodels.LPFreeCallViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPFreeCallModule", "providesFreeCallViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The keys are full class-name strings, so renaming LPSDKContext or LPRouterViewModel
      // without updating these lookups breaks linking. attach() must run before get(), or these
      // fields are still null.
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPFreeCallModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPFreeCallModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Must list the same bindings that attach() requested, so the graph can check and order them
      // before get() is called.
      getBindings.add(context);
      getBindings.add(routerViewModel);
    }

    @Override
    public LPFreeCallViewModel get() {
      return module.providesFreeCallViewModel(context.get(), routerViewModel.get());
    }
  }
}
