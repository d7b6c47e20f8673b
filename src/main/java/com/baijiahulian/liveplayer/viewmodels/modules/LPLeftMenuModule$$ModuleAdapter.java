/*
 * Registers LPLeftMenuModule with the Dagger 1 runtime: it names LPLeftMenuFragment as the
 * members-injection target and contributes one binding for LPLeftMenuViewModel. That binding
 * depends on five other bindings: the SDK context and the router, global, video and doc-list view
 * models. It looks them up in attach(), reports them in getDependencies(), and in get() hands
 * their values to provideLPLeftMenuViewModel. The module needs an LPLeftMenuInterface to be built,
 * so there is no newModule() override and callers pass the instance in themselves.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPLeftMenuViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Dagger adapter for {@link LPLeftMenuModule}: declares the injected types
 * and contributes the module's provides bindings.
 */
public final class LPLeftMenuModule$$ModuleAdapter extends ModuleAdapter<LPLeftMenuModule> {
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPLeftMenuFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LPLeftMenuModule$$ModuleAdapter() {
    super(LPLeftMenuModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup bindings, LPLeftMenuModule module) {
    bindings.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPLeftMenuViewModel", new ProvideLPLeftMenuViewModelProvidesAdapter(module));
  }

  /**
   * A binding for {@code com.baijiahulian.liveplayer.viewmodels.LPLeftMenuViewModel}
   * from the {@code com.baijiahulian.liveplayer.viewmodels.modules.LPLeftMenuModule} module.
   */
  public static final class ProvideLPLeftMenuViewModelProvidesAdapter extends ProvidesBinding<LPLeftMenuViewModel> {
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> routerViewModel;
    private Binding<LPGlobalViewModel> globalViewModel;
    private Binding<LPVideoViewModel> videoViewModel;
    private Binding<LPDocListViewModel> doc;
    private final LPLeftMenuModule module;

    public ProvideLPLeftMenuViewModelProvidesAdapter(LPLeftMenuModule module) {
      // Not marked singleton, so every get() call produces a new LPLeftMenuViewModel built from
      // the current dependency values.
      super("com.baijiahulian.liveplayer.viewmodels.LPLeftMenuViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPLeftMenuModule", "provideLPLeftMenuViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Each lookup is keyed by a full class-name string and attributed to LPLeftMenuModule for
      // error reporting. A renamed class breaks linking unless it is renamed here as well.
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPLeftMenuModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPLeftMenuModule.class, getClass().getClassLoader());
      globalViewModel = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPLeftMenuModule.class, getClass().getClassLoader());
      videoViewModel = (Binding<LPVideoViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel", LPLeftMenuModule.class, getClass().getClassLoader());
      // The doc-list view model binding is stored under the field name doc, which get() later
      // passes as the last argument.
      doc = (Binding<LPDocListViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel", LPLeftMenuModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All five bindings requested in attach() must appear here too, or the graph cannot check
      // that they exist or order them before this one.
      getBindings.add(context);
      getBindings.add(routerViewModel);
      getBindings.add(globalViewModel);
      getBindings.add(videoViewModel);
      getBindings.add(doc);
    }

    @Override
    public LPLeftMenuViewModel get() {
      // Resolves the five dependencies in the provides method's parameter order: context, router,
      // global, video, then doc. Each call resolves all five before the module method runs.
      return module.provideLPLeftMenuViewModel(context.get(), routerViewModel.get(), globalViewModel.get(), videoViewModel.get(), doc.get());
    }
  }
}
