package com.baijiahulian.liveplayer.fragments;

import com.baijiahulian.liveplayer.viewmodels.LPSpeakQueueViewModel;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding Binding} implementation for
 * {@link LPSpeakQueueFragment}.
 */
public final class LPSpeakQueueFragment$$InjectAdapter extends Binding<LPSpeakQueueFragment> {
  private Binding<LPSpeakQueueViewModel> viewModel;
  private Binding<LPBaseFragment> supertype;

  public LPSpeakQueueFragment$$InjectAdapter() {
    super("com.baijiahulian.liveplayer.fragments.LPSpeakQueueFragment", "members/com.baijiahulian.liveplayer.fragments.LPSpeakQueueFragment", false, com.baijiahulian.liveplayer.fragments.LPSpeakQueueFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    viewModel = (Binding<LPSpeakQueueViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPSpeakQueueViewModel", LPSpeakQueueFragment.class, getClass().getClassLoader());
    // The "members/" key requests field injection for LPBaseFragment only, with no instance
    // construction.
    supertype = (Binding<LPBaseFragment>) linker.requestBinding("members/com.baijiahulian.liveplayer.fragments.LPBaseFragment", LPSpeakQueueFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependencies of a type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(viewModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to inject dependencies into methods annotated with @Inject.
   */
  @Override
  public void injectMembers(LPSpeakQueueFragment object) {
    // The subclass field is set first, then the base class's fields are injected.
    object.viewModel = viewModel.get();
    supertype.injectMembers(object);
  }

  /**
   * Used internally to provide a new instance.
   */
  @Override
  public LPSpeakQueueFragment get() {
    // Constructs with the no-arg constructor and injects at once, so the returned fragment always
    // has viewModel set.
    LPSpeakQueueFragment result = new LPSpeakQueueFragment();
    injectMembers(result);
    return result;
  }
}
