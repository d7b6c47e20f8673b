/*
 * Lets the Dagger graph build LPSpeakQueueViewModel by wrapping LPSpeakQueueModule's one provider
 * method. The module adapter registers a single binding under the view model's class name. When
 * the graph is linked, the nested binding requests bindings for the SDK context and the router,
 * global and video view models, and reports them as dependencies. On each get() it resolves them
 * and passes them to the module. attach must run before get(), because the dependency fields stay
 * null until then.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPSpeakQueueViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Lists LPSpeakQueueFragment as the only type open to member injection, with no static injections
 * and no included modules.
 */
public final class LPSpeakQueueModule$$ModuleAdapter extends ModuleAdapter<LPSpeakQueueModule> {
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPSpeakQueueFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = {};

  private static final Class<?>[] INCLUDES = {};

  public LPSpeakQueueModule$$ModuleAdapter() {
    super(LPSpeakQueueModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, LPSpeakQueueModule module) {
    // The key is the fully qualified view model class name, so every injection point asking for
    // LPSpeakQueueViewModel is served by this adapter.
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPSpeakQueueViewModel", new ProvideVideoFragmentViewModelProvidesAdapter(module));
  }

  /**
   * A factory for {@link LPSpeakQueueModule#provideVideoFragmentViewModel(LPSDKContext, LPRouterViewModel, LPGlobalViewModel, LPVideoViewModel)}.
   */
  public static final class ProvideVideoFragmentViewModelProvidesAdapter extends ProvidesBinding<LPSpeakQueueViewModel> {
    private final LPSpeakQueueModule module;

    private Binding<LPSDKContext> context;

    private Binding<LPRouterViewModel> routerViewModel;

    private Binding<LPGlobalViewModel> globalViewModel;

    private Binding<LPVideoViewModel> videoViewModel;

    public ProvideVideoFragmentViewModelProvidesAdapter(LPSpeakQueueModule module) {
      // The false flag means the result is not a singleton, so each get() call builds a fresh view
      // model through the module.
      super("com.baijiahulian.liveplayer.viewmodels.LPSpeakQueueViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPSpeakQueueModule", "provideVideoFragmentViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Each key is resolved with this class's class loader, and LPSpeakQueueModule is passed as
      // the type that requires it.
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPSpeakQueueModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPSpeakQueueModule.class, getClass().getClassLoader());
      globalViewModel = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPSpeakQueueModule.class, getClass().getClassLoader());
      videoViewModel = (Binding<LPVideoViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel", LPSpeakQueueModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(routerViewModel);
      getBindings.add(globalViewModel);
      getBindings.add(videoViewModel);
    }

    @Override
    public LPSpeakQueueViewModel get() {
      // Arguments are resolved in the same order as the provider method's parameters: context,
      // router, global, then video.
      return module.provideVideoFragmentViewModel(context.get(), routerViewModel.get(), globalViewModel.get(), videoViewModel.get());
    }
  }
}
