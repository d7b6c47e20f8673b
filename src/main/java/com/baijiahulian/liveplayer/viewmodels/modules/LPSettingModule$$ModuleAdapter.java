/*
 * Connects LPSettingModule to a Dagger 1 graph so that LPSettingFragment can be injected. It
 * contributes one binding that answers requests for LPSettingViewModel. During linking, attach
 * resolves the context, router, global and video bindings by class-name key and getDependencies
 * reports them for validation. After that, get calls the module's provides method with their
 * values.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPSettingViewModel;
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
public final class LPSettingModule$$ModuleAdapter extends ModuleAdapter<LPSettingModule> {
  /**
   * Members-injection key for LPSettingFragment. The class name must match the fragment's fully
   * qualified name.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPSettingFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LPSettingModule$$ModuleAdapter() {
    // Complete and not a library, so each of the four dependencies must be found in this graph or
    // its parent.
    super(LPSettingModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, LPSettingModule module) {
    // Keyed by LPSettingViewModel's fully qualified name. Changing that class's name or package
    // without changing this string breaks the lookup.
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPSettingViewModel", new ProvidesSettingFragmentViewModelProvidesAdapter(module));
  }

  /**
   * A {@code Binding<LPSettingViewModel>} backed by the module's provides method.
   */
  public static final class ProvidesSettingFragmentViewModelProvidesAdapter extends ProvidesBinding<LPSettingViewModel> {
    private final LPSettingModule module;
    /**
     * These bindings remain null until attach runs, so get only works after linking.
     */
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> rootViewModel;
    private Binding<LPGlobalViewModel> mainViewModel;
    private Binding<LPVideoViewModel> videoViewModel;

    public ProvidesSettingFragmentViewModelProvidesAdapter(LPSettingModule module) {
      // Unscoped, so a new LPSettingViewModel is built on every get.
      super("com.baijiahulian.liveplayer.viewmodels.LPSettingViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPSettingModule", "providesSettingFragmentViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPSettingModule.class, getClass().getClassLoader());
      rootViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPSettingModule.class, getClass().getClassLoader());
      mainViewModel = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPSettingModule.class, getClass().getClassLoader());
      // LPVideoViewModel is requested from the parent graph, since this module does not bind it.
      videoViewModel = (Binding<LPVideoViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel", LPSettingModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(rootViewModel);
      getBindings.add(mainViewModel);
      // Reported as get-bindings only, because the view model comes from the provides method.
      getBindings.add(videoViewModel);
    }

    @Override public LPSettingViewModel get() {
      // Passed in the order providesSettingFragmentViewModel declares: context, router, global,
      // video.
      return module.providesSettingFragmentViewModel(context.get(), rootViewModel.get(), mainViewModel.get(), videoViewModel.get());
    }
  }
}
