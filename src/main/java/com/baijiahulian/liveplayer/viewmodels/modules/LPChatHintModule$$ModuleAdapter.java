/*
 * Lets the Dagger object graph create LPChatHintViewModel through LPChatHintModule. One provides
 * binding, keyed by the view model's class name, resolves the SDK context and router bindings from
 * the linker and then calls the module's provider with their instances. LPChatHintModule has no
 * constructor arguments, so the graph can create the module itself.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPChatHintViewModel;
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
public final class LPChatHintModule$$ModuleAdapter extends ModuleAdapter<LPChatHintModule> {
  /**
   * This key asks the graph to inject the members of LPChatHintFragment.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.fragments.LPChatHintFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public LPChatHintModule$$ModuleAdapter() {
    super(LPChatHintModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  /**
   * newModule lets the graph build LPChatHintModule on its own, which works because that module
   * needs no constructor arguments.
   */
  @Override public LPChatHintModule newModule() {
    return new LPChatHintModule();
  }

  @Override public void getBindings(BindingsGroup map, LPChatHintModule module) {
    map.contributeProvidesBinding("com.baijiahulian.liveplayer.viewmodels.LPChatHintViewModel", new ProvidesSettingFragmentViewModelProvidesAdapter(module));
  }

  /**
   * Provides Dagger a means of constructing the {@link com.baijiahulian.liveplayer.viewmodels.LPChatHintViewModel} needed to satisfy a
   * binding for {@code
   * com.baijiahulian.liveplayer.viewmodels.LPChatHintViewModel}.
   */
  public static final class ProvidesSettingFragmentViewModelProvidesAdapter extends ProvidesBinding<LPChatHintViewModel> {
    private final LPChatHintModule module;
    private Binding<LPSDKContext> context;
    private Binding<LPRouterViewModel> rootViewModel;

    public ProvidesSettingFragmentViewModelProvidesAdapter(LPChatHintModule module) {
      // The false argument makes the binding non-singleton, so every get produces a fresh view
      // model. The method name must match the module's provider.
      super("com.baijiahulian.liveplayer.viewmodels.LPChatHintViewModel", false, "com.baijiahulian.liveplayer.viewmodels.modules.LPChatHintModule", "providesSettingFragmentViewModel");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Both fields stay null until this runs, so get depends on the linker calling attach first.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPChatHintModule.class, getClass().getClassLoader());
      rootViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPChatHintModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(rootViewModel);
    }

    @Override public LPChatHintViewModel get() {
      // Arguments are passed in the provider's order: context first, then router.
      return module.providesSettingFragmentViewModel(context.get(), rootViewModel.get());
    }
  }
}
