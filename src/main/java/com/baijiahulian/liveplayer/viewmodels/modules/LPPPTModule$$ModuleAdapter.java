/*
 * Connects LPPPTModule to the Dagger 1 graph used to inject LPPPTFragment, with two bindings: one
 * for LPPPTViewModel and one for LPShapeViewModel. For each binding, attach resolves its
 * dependencies by class-name key, getDependencies reports them for graph validation, and get
 * passes the resolved values to the matching provides method. Both bindings hold the same module
 * instance, so both view models receive the callbacks given to that module's constructor.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPPPTViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPShapeViewModel;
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
public final class LPPPTModule$$ModuleAdapter extends ModuleAdapter<LPPPTModule> {
  /**
   * Members-injection key for LPPPTFragment. The class name must match the fragment's fully
   * qualified name.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPPPTFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LPPPTModule$$ModuleAdapter() {
    // The module is marked complete and not a library, so every dependency of both bindings must
    // resolve from this graph or the LPContextModule graph beneath it.
    super(LPPPTModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, LPPPTModule module) {
    // The two keys are distinct, so neither entry replaces the other. Each is looked up by the
    // fully qualified class name of the type it produces.
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPPPTViewModel", new ProvidesPPTViewModelProvidesAdapter(module));
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPShapeViewModel", new ProvidesShapeViewModelProvidesAdapter(module));
  }

  /**
   * A {@code Binding<LPPPTViewModel>} backed by the module's provides method.
   */
  public static final class ProvidesPPTViewModelProvidesAdapter extends ProvidesBinding<LPPPTViewModel> {
    private final LPPPTModule module;
    /**
     * These five stay null until attach runs, and get reads all of them.
     */
    private Binding<LPSDKContext> sdk;
    private Binding<LPRouterViewModel> router;
    private Binding<LPDocListViewModel> doc;
    private Binding<LPGlobalViewModel> global;
    private Binding<LPVideoViewModel> lpVideoView;

    public ProvidesPPTViewModelProvidesAdapter(LPPPTModule module) {
      // Unscoped, so each request constructs a new LPPPTViewModel.
      super("com.baijiahulian.liveplayer.viewmodels.LPPPTViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPPPTModule", "providesPPTViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      sdk = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPPPTModule.class, getClass().getClassLoader());
      router = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPPPTModule.class, getClass().getClassLoader());
      // Neither LPDocListViewModel nor LPVideoViewModel is bound here, so the parent graph has to
      // supply them or the complete-module check fails.
      doc = (Binding<LPDocListViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel", LPPPTModule.class, getClass().getClassLoader());
      global = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPPPTModule.class, getClass().getClassLoader());
      lpVideoView = (Binding<LPVideoViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel", LPPPTModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sdk);
      getBindings.add(router);
      getBindings.add(doc);
      getBindings.add(global);
      // Every dependency is a get-binding, because construction happens through the provides
      // method and not through field injection.
      getBindings.add(lpVideoView);
    }

    @Override public LPPPTViewModel get() {
      // Arguments follow providesPPTViewModel's parameter order: sdk, router, doc, global, video.
      return module.providesPPTViewModel(sdk.get(), router.get(), doc.get(), global.get(), lpVideoView.get());
    }
  }

  /**
   * A {@code Binding<LPShapeViewModel>} backed by the module's provides method.
   */
  public static final class ProvidesShapeViewModelProvidesAdapter extends ProvidesBinding<LPShapeViewModel> {
    private final LPPPTModule module;
    private Binding<LPSDKContext> context;
    private Binding<LPDocListViewModel> docListViewModel;

    public ProvidesShapeViewModelProvidesAdapter(LPPPTModule module) {
      // Also unscoped. Each get returns a new LPShapeViewModel.
      super("com.baijiahulian.liveplayer.viewmodels.LPShapeViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPPPTModule", "providesShapeViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPPPTModule.class, getClass().getClassLoader());
      // This binding needs only two dependencies, both resolved with LPPPTModule as the requester.
      docListViewModel = (Binding<LPDocListViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel", LPPPTModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(docListViewModel);
    }

    @Override public LPShapeViewModel get() {
      // The context and document list are passed in that order, and the module adds its shape
      // listener before constructing the view model.
      return module.providesShapeViewModel(context.get(), docListViewModel.get());
    }
  }
}
