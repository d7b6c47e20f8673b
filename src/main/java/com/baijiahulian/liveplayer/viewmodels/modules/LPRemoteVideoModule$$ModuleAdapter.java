/*
 * Connects LPRemoteVideoModule to a Dagger 1 graph so that LPRemoteVideoFragment can be injected.
 * It contributes one binding that answers requests for LPRemoteVideoViewModel. During linking,
 * attach resolves four dependency bindings by class-name key and getDependencies reports them for
 * validation. After that, get passes their values to the module's provideVideoViewModel, which
 * builds the view model.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRemoteVideoViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manager of modules and provides type binding and instance providing.
 */
@SuppressWarnings("ALL")
public final class LPRemoteVideoModule$$ModuleAdapter extends ModuleAdapter<LPRemoteVideoModule> {
  /**
   * Members-injection key for LPRemoteVideoFragment. The class name after the "members/" prefix
   * must match exactly.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPRemoteVideoFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LPRemoteVideoModule$$ModuleAdapter() {
    // Not overriding, complete and not a library, so all four dependencies must resolve in this
    // graph or its parent.
    super(LPRemoteVideoModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, LPRemoteVideoModule module) {
    // Keyed by LPRemoteVideoViewModel's fully qualified name, which the fragment's injection
    // request must match.
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPRemoteVideoViewModel", new ProvideVideoViewModelProvidesAdapter(module));
  }

  /**
   * A {@code Binding<LPRemoteVideoViewModel>} backed by the module's provides method.
   */
  public static final class ProvideVideoViewModelProvidesAdapter extends ProvidesBinding<LPRemoteVideoViewModel> {
    private final LPRemoteVideoModule module;
    /**
     * All four fields are null until attach runs, so get depends on linking having happened first.
     */
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> routerViewModel;
    private Binding<LPGlobalViewModel> globalViewModel;
    private Binding<LPVideoViewModel> videoViewModel;

    public ProvideVideoViewModelProvidesAdapter(LPRemoteVideoModule module) {
      // The false flag leaves the binding unscoped, so every get builds a new
      // LPRemoteVideoViewModel.
      super("com.baijiahulian.liveplayer.viewmodels.LPRemoteVideoViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPRemoteVideoModule", "provideVideoViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPRemoteVideoModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPRemoteVideoModule.class, getClass().getClassLoader());
      globalViewModel = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPRemoteVideoModule.class, getClass().getClassLoader());
      // LPVideoViewModel is requested but not bound by this module, so it must come from the
      // parent graph.
      videoViewModel = (Binding<LPVideoViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel", LPRemoteVideoModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(routerViewModel);
      getBindings.add(globalViewModel);
      // The four bindings are reported as get-bindings only, because the view model is built
      // through the provides method.
      getBindings.add(videoViewModel);
    }

    @Override public LPRemoteVideoViewModel get() {
      // Passed by position in provideVideoViewModel's order: context, router, global, video.
      return module.provideVideoViewModel(context.get(), routerViewModel.get(), globalViewModel.get(), videoViewModel.get());
    }
  }
}
