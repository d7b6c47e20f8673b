/*
 * Dagger 1 binding that builds LPLeftMenuFragment and fills its injected viewModel field. attach
 * must run first. It resolves the view model binding and the members binding for LPBaseFragment,
 * and until then both fields are null. get then constructs a new fragment on each call and passes
 * it to injectMembers. injectMembers sets the own field and then hands the object to the base
 * class binding, so inherited fields are filled too.
 */
package com.baijiahulian.liveplayer.fragments;

import com.baijiahulian.liveplayer.viewmodels.LPLeftMenuViewModel;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LPLeftMenuFragment$$InjectAdapter extends Binding<LPLeftMenuFragment> {
  private Binding<LPLeftMenuViewModel> viewModel;
  private Binding<LPBaseFragment> supertype;

  public LPLeftMenuFragment$$InjectAdapter() {
    super("com.baijiahulian.liveplayer.fragments.LPLeftMenuFragment", "members/com.baijiahulian.liveplayer.fragments.LPLeftMenuFragment", false, LPLeftMenuFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    viewModel = (Binding<LPLeftMenuViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPLeftMenuViewModel", LPLeftMenuFragment.class, getClass().getClassLoader());
    supertype = (Binding<LPBaseFragment>) linker.requestBinding("members/com.baijiahulian.liveplayer.fragments.LPBaseFragment", LPLeftMenuFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies. Nothing goes into getBindings because the
    // no-argument constructor needs no other binding.
    injectMembersBindings.add(viewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LPLeftMenuFragment get() {
    LPLeftMenuFragment result = new LPLeftMenuFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LPLeftMenuFragment object) {
    object.viewModel = viewModel.get();
    supertype.injectMembers(object);
  }

}
