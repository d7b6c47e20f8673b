package com.baijiahulian.liveplayer.fragments;

import com.baijiahulian.liveplayer.viewmodels.LPTopMenuViewModel;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding Binding} implementation for
 * {@link LPTopMenuFragment}.
 */
public final class LPTopMenuFragment$$InjectAdapter extends Binding<LPTopMenuFragment> {
  private Binding<LPTopMenuViewModel> vmTopMenu;
  private Binding<LPBaseFragment> supertype;

  public LPTopMenuFragment$$InjectAdapter() {
    super("com.baijiahulian.liveplayer.fragments.LPTopMenuFragment", "members/com.baijiahulian.liveplayer.fragments.LPTopMenuFragment", false, com.baijiahulian.liveplayer.fragments.LPTopMenuFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    vmTopMenu = (Binding<LPTopMenuViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPTopMenuViewModel", LPTopMenuFragment.class, getClass().getClassLoader());
    // The "members/" key requests field injection for LPBaseFragment only, with no instance
    // construction.
    supertype = (Binding<LPBaseFragment>) linker.requestBinding("members/com.baijiahulian.liveplayer.fragments.LPBaseFragment", LPTopMenuFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependencies of a type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(vmTopMenu);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to inject dependencies into methods annotated with @Inject.
   */
  @Override
  public void injectMembers(LPTopMenuFragment object) {
    // The subclass field is set first, then the base class's fields are injected.
    object.vmTopMenu = vmTopMenu.get();
    supertype.injectMembers(object);
  }

  /**
   * Used internally to provide a new instance.
   */
  @Override
  public LPTopMenuFragment get() {
    // Constructs with the no-arg constructor and injects at once, so the returned fragment always
    // has vmTopMenu set.
    LPTopMenuFragment result = new LPTopMenuFragment();
    injectMembers(result);
    return result;
  }
}
