/*
 * Registers the six @Provides methods of LPContextModule with a Dagger 1 object graph, one binding
 * per provided type, each keyed by that type's fully qualified name. getBindings hands all six
 * adapters to the graph. During linking the graph calls each adapter's attach to look up the
 * bindings for its method's parameters, and getDependencies reports them so the graph can check
 * the whole chain. Only after that does get call the module method with the resolved arguments.
 * The chain runs from LPSDKContext to LPRouterViewModel, then to the doc-list, global and video
 * view models; the debug view model also needs the video one.
 */
package com.baijiahulian.liveplayer.context;

import com.baijiahulian.liveplayer.viewmodels.LPDebugViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link LPContextModule}.
 */
public final class LPContextModule$$ModuleAdapter extends ModuleAdapter<LPContextModule> {
  /**
   * The members/ prefix marks a members-injection key, so the graph can inject the fields of
   * LPLivePlayerActivity; this matches injects on the module annotation.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.activity.LPLivePlayerActivity", };
  /**
   * Both arrays are empty because the module has no static injections and includes no other
   * modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public LPContextModule$$ModuleAdapter() {
    // After INCLUDES, false says the module overrides no other bindings, the first true marks it
    // complete and the second marks it a library module, matching library = true in its
    // annotation.
    super(LPContextModule.class, INJECTS, STATIC_INJECTIONS, false , INCLUDES, true , true );
  }

  @Override
  public void getBindings(BindingsGroup map, LPContextModule module) {
    // Keys are plain class names with no qualifier, so any request for one of these types in the
    // graph resolves to the adapter registered here.
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.context.LPSDKContext", new ProvideLPSDKContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", new ProvideRootViewModelProvidesAdapter(module));
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel", new ProvideDocListViewModelProvidesAdapter(module));
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", new ProvidesMainViewModelProvidesAdapter(module));
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPDebugViewModel", new ProvidesDebugViewModelProvidesAdapter(module));
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel", new ProvidesVideoViewModelProvidesAdapter(module));
  }

  /**
   * A {@code Binding<T>} implementation which satisfies a Dagger
   * dependency by invoking methods on a module instance.
   */
  public static final class ProvidesVideoViewModelProvidesAdapter extends ProvidesBinding<LPVideoViewModel>  {
    /**
     * The module instance whose method get calls; all six adapters receive the one passed to
     * getBindings, so they reach the same LPSDKContext held by it.
     */
    private final LPContextModule module;

    /**
     * Null until attach fills it in during linking.
     */
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> routerViewModel;

    public ProvidesVideoViewModelProvidesAdapter(LPContextModule module) {
      // The arguments give the provided key, true for a singleton binding (the method is
      // @Singleton), and the module class and method name that identify the source method.
      super("com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel", true, "com.baijiahulian.liveplayer.context.LPContextModule", "providesVideoViewModel");
      this.module = module;
      // Marks the binding as coming from a library module, matching the module's library flag.
      setLibrary(true);
    }

    @Override 
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests one binding per parameter of providesVideoViewModel; LPContextModule.class is
      // recorded as the requester, and the class loader is used to find the bound class.
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPContextModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPContextModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting both parameter bindings lets the graph link them first and detect a missing or
      // circular dependency.
      getBindings.add(context);
      getBindings.add(routerViewModel);
    }

    @Override
    public LPVideoViewModel get() {
      // Valid only after attach. Because the binding is a singleton, the graph keeps the first
      // result, so the video view model is built and started once.
      return module.providesVideoViewModel(context.get(), routerViewModel.get());
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies a Dagger
   * dependency by invoking methods on a module instance.
   */
  public static final class ProvidesDebugViewModelProvidesAdapter extends ProvidesBinding<LPDebugViewModel>  {
    private final LPContextModule module;

    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> routerViewModel;
    /**
     * Requesting the video binding means that creating the debug view model also creates and
     * starts the video view model if it does not exist yet.
     */
    private Binding<LPVideoViewModel> videoViewModel;

    public ProvidesDebugViewModelProvidesAdapter(LPContextModule module) {
      super("com.baijiahulian.liveplayer.viewmodels.LPDebugViewModel", true, "com.baijiahulian.liveplayer.context.LPContextModule", "providesDebugViewModel");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPContextModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPContextModule.class, getClass().getClassLoader());
      videoViewModel = (Binding<LPVideoViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel", LPContextModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(routerViewModel);
      getBindings.add(videoViewModel);
    }

    @Override
    public LPDebugViewModel get() {
      // Argument order must match providesDebugViewModel's parameters: context, then router, then
      // video.
      return module.providesDebugViewModel(context.get(), routerViewModel.get(), videoViewModel.get());
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies a Dagger
   * dependency by invoking methods on a module instance.
   */
  public static final class ProvidesMainViewModelProvidesAdapter extends ProvidesBinding<LPGlobalViewModel>  {
    private final LPContextModule module;

    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> routerViewModel;

    public ProvidesMainViewModelProvidesAdapter(LPContextModule module) {
      // The key is LPGlobalViewModel while the method is named providesMainViewModel; consumers
      // request the key, not the method name.
      super("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", true, "com.baijiahulian.liveplayer.context.LPContextModule", "providesMainViewModel");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPContextModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPContextModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(routerViewModel);
    }

    @Override
    public LPGlobalViewModel get() {
      return module.providesMainViewModel(context.get(), routerViewModel.get());
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies a Dagger
   * dependency by invoking methods on a module instance.
   */
  public static final class ProvideDocListViewModelProvidesAdapter extends ProvidesBinding<LPDocListViewModel>  {
    private final LPContextModule module;

    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> routerViewModel;

    public ProvideDocListViewModelProvidesAdapter(LPContextModule module) {
      super("com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel", true, "com.baijiahulian.liveplayer.context.LPContextModule", "provideDocListViewModel");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPContextModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPContextModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(routerViewModel);
    }

    @Override
    public LPDocListViewModel get() {
      return module.provideDocListViewModel(context.get(), routerViewModel.get());
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies a Dagger
   * dependency by invoking methods on a module instance.
   */
  public static final class ProvideRootViewModelProvidesAdapter extends ProvidesBinding<LPRouterViewModel>  {
    private final LPContextModule module;

    private Binding<LPSDKContext> context;

    public ProvideRootViewModelProvidesAdapter(LPContextModule module) {
      // Provides LPRouterViewModel through the method provideRootViewModel. It depends only on the
      // context, and the doc-list, global, debug and video bindings all take this one singleton.
      super("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", true, "com.baijiahulian.liveplayer.context.LPContextModule", "provideRootViewModel");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPContextModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public LPRouterViewModel get() {
      return module.provideRootViewModel(context.get());
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies a Dagger
   * dependency by invoking methods on a module instance.
   */
  public static final class ProvideLPSDKContextProvidesAdapter extends ProvidesBinding<LPSDKContext>  {
    private final LPContextModule module;

    /**
     * There is no attach or getDependencies override, because provideLPSDKContext takes no
     * parameters and this binding has nothing to link.
     */
    public ProvideLPSDKContextProvidesAdapter(LPContextModule module) {
      super("com.baijiahulian.liveplayer.context.LPSDKContext", true, "com.baijiahulian.liveplayer.context.LPContextModule", "provideLPSDKContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public LPSDKContext get() {
      // Returns the context the module built in its constructor, so every request gets that same
      // object.
      return module.provideLPSDKContext();
    }
  }
}
