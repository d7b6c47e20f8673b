package com.baijiahulian.liveplayer.fragments;

import com.baijiahulian.liveplayer.viewmodels.LPRemoteVideoViewModel;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding from {@code com.baijiahulian.liveplayer.fragments.LPRemoteVideoFragment} to its dependencies
 * which allows instances of {@code LPRemoteVideoFragment} to be injected.
 */
public final class LPRemoteVideoFragment$$InjectAdapter extends Binding<LPRemoteVideoFragment> {
  private Binding<LPRemoteVideoViewModel> viewModel;
  // The superclass binding is used as the base for all injections and is also linked to any
  // @Inject members found on superclasses.
  private Binding<LPBaseAnimSwitchFragment> supertype;

  /**
   * Creates a binding to {@code LPRemoteVideoFragment}'s members with the proper dependencies.
   */
  public LPRemoteVideoFragment$$InjectAdapter() {
    // Not a singleton, so every get() builds a new fragment.
    super("com.baijiahulian.liveplayer.fragments.LPRemoteVideoFragment", "members/com.baijiahulian.liveplayer.fragments.LPRemoteVideoFragment", false, LPRemoteVideoFragment.class);
  }

  /**
   * Links viewModel's dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    viewModel = (Binding<LPRemoteVideoViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRemoteVideoViewModel", LPRemoteVideoFragment.class, getClass().getClassLoader());
    // The last two arguments let the superclass binding exist without any injected fields of its
    // own.
    supertype = (Binding<LPBaseAnimSwitchFragment>) linker.requestBinding("members/com.baijiahulian.liveplayer.fragments.LPBaseAnimSwitchFragment", LPRemoteVideoFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds viewModel's dependencies to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field injections, so they are members dependencies, not constructor ones.
    injectMembersBindings.add(viewModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance and injects its {@code @Inject} annotated fields.
   */
  @Override
  public LPRemoteVideoFragment get() {
    LPRemoteVideoFragment result = new LPRemoteVideoFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance with the created bindings.
   */
  @Override
  public void injectMembers(LPRemoteVideoFragment object) {
    // This class's own field is set before the superclass's members are injected.
    object.viewModel = viewModel.get();
    supertype.injectMembers(object);
  }

}
