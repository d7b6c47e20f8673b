/*
 * Lets the Dagger object graph create LPChatViewModel through LPChatModule. Its single
 * non-singleton provides binding resolves the SDK context, router and global view model bindings
 * by key, lists them as dependencies, and passes their instances to the module's provider on get.
 * The module holds a fragment interface, so it must be supplied already built.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPChatViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;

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
public final class LPChatModule$$ModuleAdapter extends ModuleAdapter<LPChatModule> {
  /**
   * Marks LPChatFragment as the type whose members this graph injects.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPChatFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public LPChatModule$$ModuleAdapter() {
    super(LPChatModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, LPChatModule module) {
    // The binding is registered under the chat view model's class name, which is the key that
    // injection points resolve against.
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPChatViewModel", new ProvidesSettingFragmentViewModelProvidesAdapter(module));
  }

  /**
   * Provides Dagger a means of constructing the {@link com.baijiahulian.liveplayer.viewmodels.LPChatViewModel} needed to satisfy a
   * binding for {@code
   * com.baijiahulian.liveplayer.viewmodels.LPChatViewModel}.
   */
  public static final class ProvidesSettingFragmentViewModelProvidesAdapter extends ProvidesBinding<LPChatViewModel> {
    private final LPChatModule module;
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> rootViewModel;
    private Binding<LPGlobalViewModel> mainViewModel;

    public ProvidesSettingFragmentViewModelProvidesAdapter(LPChatModule module) {
      super("com.baijiahulian.liveplayer.viewmodels.LPChatViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPChatModule", "providesSettingFragmentViewModel");
      this.module = module;
      setLibrary(false);
    }

    /**
     * This fills the three dependency fields. get relies on it having run first.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPChatModule.class, getClass().getClassLoader());
      rootViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPChatModule.class, getClass().getClassLoader());
      mainViewModel = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPChatModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(rootViewModel);
      getBindings.add(mainViewModel);
    }

    @Override public LPChatViewModel get() {
      // The order must match the provider's parameters: context, router, global.
      return module.providesSettingFragmentViewModel(context.get(), rootViewModel.get(), mainViewModel.get());
    }
  }
}
