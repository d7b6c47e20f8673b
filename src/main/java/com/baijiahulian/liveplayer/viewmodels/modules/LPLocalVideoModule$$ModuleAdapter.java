/*
 * Registers LPLocalVideoModule with the Dagger 1 runtime: it names LPLocalVideoFragment as the
 * members-injection target and contributes one binding for LPLocalVideoViewModel. That binding
 * needs four others: the SDK context and the router, global and video view models. It looks them
 * up in attach(), reports them in getDependencies(), and in get() feeds their values to
 * provideVideoViewModel. Building the module requires an LPLocalVideoInterface, so newModule() is
 * not overridden and callers pass the instance in.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPLocalVideoViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Dagger adapter for {@link LPLocalVideoModule}: declares the injected types
 * and contributes the module's provides bindings.
 */
public final class LPLocalVideoModule$$ModuleAdapter extends ModuleAdapter<LPLocalVideoModule> {
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPLocalVideoFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LPLocalVideoModule$$ModuleAdapter() {
    super(LPLocalVideoModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup bindings, LPLocalVideoModule module) {
    bindings.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPLocalVideoViewModel", new ProvideVideoViewModelProvidesAdapter(module));
  }

  /**
   * A binding for {@code com.baijiahulian.liveplayer.viewmodels.LPLocalVideoViewModel}
   * from the {@code com.baijiahulian.liveplayer.viewmodels.modules.LPLocalVideoModule} module.
   */
  public static final class ProvideVideoViewModelProvidesAdapter extends ProvidesBinding<LPLocalVideoViewModel> {
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> routerViewModel;
    private Binding<LPGlobalViewModel> globalViewModel;
    private Binding<LPVideoViewModel> videoViewModel;
    private final LPLocalVideoModule module;

    public ProvideVideoViewModelProvidesAdapter(LPLocalVideoModule module) {
      // Not marked singleton, so each get() call yields a new LPLocalVideoViewModel, while the
      // shared dependencies come from their own bindings.
      super("com.baijiahulian.liveplayer.viewmodels.LPLocalVideoViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPLocalVideoModule", "provideVideoViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Lookups use full class-name strings attributed to LPLocalVideoModule, so a renamed
      // dependency class must also be renamed here. attach() must run before get(), or these
      // fields are null.
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPLocalVideoModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPLocalVideoModule.class, getClass().getClassLoader());
      globalViewModel = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPLocalVideoModule.class, getClass().getClassLoader());
      videoViewModel = (Binding<LPVideoViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel", LPLocalVideoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists exactly the four bindings from attach(), so the graph can confirm they exist and
      // link them before this binding is used.
      getBindings.add(context);
      getBindings.add(routerViewModel);
      getBindings.add(globalViewModel);
      getBindings.add(videoViewModel);
    }

    @Override
    public LPLocalVideoViewModel get() {
      // Resolves the four dependencies in the provides method's parameter order: context, router,
      // global, then video view model.
      return module.provideVideoViewModel(context.get(), routerViewModel.get(), globalViewModel.get(), videoViewModel.get());
    }
  }
}
