/*
 * Lets the Dagger object graph create LPBottomMenuViewModel through LPBottomMenuModule. The
 * adapter registers one provides binding under the view model's class-name key. That binding looks
 * up four dependency bindings by key when it is linked, reports them as dependencies, and on get
 * passes their instances to the module's provider method. The module has no no-arg construction
 * here, so it must be handed to the graph already built.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPBottomMenuViewModel;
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
 * A manager of modules and provides a way to locate injectable members (like Activities and
 * Fragments) for their asociated {@link Module}.
 */
public final class LPBottomMenuModule$$ModuleAdapter extends ModuleAdapter<LPBottomMenuModule> {
  /**
   * The "members/" key marks LPBottomMenuFragment as a type whose fields this graph injects.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPBottomMenuFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public LPBottomMenuModule$$ModuleAdapter() {
    // The trailing flags mark the module as not overriding other bindings, as complete, and as not
    // a library.
    super(LPBottomMenuModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, LPBottomMenuModule module) {
    // The key string must match the provider's return type name, or look-ups for the view model
    // will not find this binding.
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPBottomMenuViewModel", new ProvideBottomMenuFragmentViewModelProvidesAdapter(module));
  }

  /**
   * Provides Dagger a means of constructing the {@link com.baijiahulian.liveplayer.viewmodels.LPBottomMenuViewModel} needed to satisfy a
   * binding for {@code
   * com.baijiahulian.liveplayer.viewmodels.LPBottomMenuViewModel}.
   */
  public static final class ProvideBottomMenuFragmentViewModelProvidesAdapter extends ProvidesBinding<LPBottomMenuViewModel> {
    private final LPBottomMenuModule module;
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> routerViewModel;
    private Binding<LPGlobalViewModel> globalViewModel;
    private Binding<LPVideoViewModel> videoViewModel;

    public ProvideBottomMenuFragmentViewModelProvidesAdapter(LPBottomMenuModule module) {
      // The false argument makes the binding non-singleton, so each get builds a new view model.
      // The last two strings name the module and the method for diagnostics.
      super("com.baijiahulian.liveplayer.viewmodels.LPBottomMenuViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPBottomMenuModule", "provideBottomMenuFragmentViewModel");
      this.module = module;
      setLibrary(false);
    }

    /**
     * attach must run before get, because every dependency field stays null until the linker has
     * filled it here.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPBottomMenuModule.class, getClass().getClassLoader());
      routerViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPBottomMenuModule.class, getClass().getClassLoader());
      globalViewModel = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPBottomMenuModule.class, getClass().getClassLoader());
      videoViewModel = (Binding<LPVideoViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel", LPBottomMenuModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(routerViewModel);
      getBindings.add(globalViewModel);
      getBindings.add(videoViewModel);
    }

    @Override public LPBottomMenuViewModel get() {
      // The argument order must match the provider's parameter order: context, router, global,
      // then video.
      return module.provideBottomMenuFragmentViewModel(context.get(), routerViewModel.get(), globalViewModel.get(), videoViewModel.get());
    }
  }
}
