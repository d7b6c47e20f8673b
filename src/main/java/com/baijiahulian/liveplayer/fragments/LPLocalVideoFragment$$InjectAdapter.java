/*
 * Dagger 1 binding that creates LPLocalVideoFragment and injects its viewModel field. attach
 * resolves the view model binding and the members binding of LPBaseAnimSwitchFragment. It must be
 * called before get or injectMembers, whose fields are otherwise null. get builds a new fragment
 * on each call.
 */
package com.baijiahulian.liveplayer.fragments;

import com.baijiahulian.liveplayer.viewmodels.LPLocalVideoViewModel;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LPLocalVideoFragment$$InjectAdapter extends Binding<LPLocalVideoFragment> {
  private Binding<LPLocalVideoViewModel> viewModel;
  private Binding<LPBaseAnimSwitchFragment> supertype;

  public LPLocalVideoFragment$$InjectAdapter() {
    super("com.baijiahulian.liveplayer.fragments.LPLocalVideoFragment", "members/com.baijiahulian.liveplayer.fragments.LPLocalVideoFragment", false, LPLocalVideoFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    viewModel = (Binding<LPLocalVideoViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPLocalVideoViewModel", LPLocalVideoFragment.class, getClass().getClassLoader());
    supertype = (Binding<LPBaseAnimSwitchFragment>) linker.requestBinding("members/com.baijiahulian.liveplayer.fragments.LPBaseAnimSwitchFragment", LPLocalVideoFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No get-bindings are listed, since construction takes no arguments.
    injectMembersBindings.add(viewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LPLocalVideoFragment get() {
    LPLocalVideoFragment result = new LPLocalVideoFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LPLocalVideoFragment object) {
    // The own field is set first; then the base class binding fills the fields
    // LPLocalVideoFragment inherits.
    object.viewModel = viewModel.get();
    supertype.injectMembers(object);
  }

}
