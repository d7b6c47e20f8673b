/*
 * Connects LPOnlineUsersModule to a Dagger 1 object graph. It declares LPOnlineUsersFragment as
 * the class this graph may inject, and it contributes one binding that answers requests for
 * LPOnlineUsersViewModel by calling the module's provides method. The binding has to be linked
 * before it is used: attach looks up the three dependency bindings by key, getDependencies reports
 * them so the graph can be checked, and only after that can get run.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPOnlineUsersViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;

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
public final class LPOnlineUsersModule$$ModuleAdapter extends ModuleAdapter<LPOnlineUsersModule> {
  /**
   * The "members/" prefix marks a members-injection key, which lets the graph inject
   * LPOnlineUsersFragment. The text after the prefix must match the fragment's fully qualified
   * name.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPOnlineUsersFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LPOnlineUsersModule$$ModuleAdapter() {
    // In order, the flags say the module does not override other bindings, is complete (every
    // dependency must resolve in this graph or its parent), and is not a library module.
    super(LPOnlineUsersModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, LPOnlineUsersModule module) {
    // The key is the view model's fully qualified class name, so moving or renaming that class
    // without updating this string leaves the binding unreachable.
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPOnlineUsersViewModel", new ProvidesOnlineUsersFragmentViewModelProvidesAdapter(module));
  }

  /**
   * A {@code Binding<LPOnlineUsersViewModel>} backed by the module's provides method.
   */
  public static final class ProvidesOnlineUsersFragmentViewModelProvidesAdapter extends ProvidesBinding<LPOnlineUsersViewModel> {
    private final LPOnlineUsersModule module;
    /**
     * The three dependency bindings stay null until attach fills them, so calling get before
     * linking would throw.
     */
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> rootViewModel;
    private Binding<LPGlobalViewModel> mainViewModel;

    public ProvidesOnlineUsersFragmentViewModelProvidesAdapter(LPOnlineUsersModule module) {
      // The false flag makes the binding unscoped, so every get builds a new view model instead of
      // reusing one.
      super("com.baijiahulian.liveplayer.viewmodels.LPOnlineUsersViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPOnlineUsersModule", "providesOnlineUsersFragmentViewModel");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Names this module as the requester, so a missing binding is reported against
      // LPOnlineUsersModule.
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPOnlineUsersModule.class, getClass().getClassLoader());
      rootViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPOnlineUsersModule.class, getClass().getClassLoader());
      mainViewModel = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPOnlineUsersModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      // All three go into the get-bindings set and none into the members-injection set, because
      // the view model is built by the provides method rather than by field injection.
      getBindings.add(context);
      getBindings.add(rootViewModel);
      getBindings.add(mainViewModel);
    }

    @Override public LPOnlineUsersViewModel get() {
      // Each dependency comes from its own binding, and they are passed by position in the order
      // providesOnlineUsersFragmentViewModel declares: context, router, global.
      return module.providesOnlineUsersFragmentViewModel(context.get(), rootViewModel.get(), mainViewModel.get());
    }
  }
}
