package com.baijiahulian.liveplayer.fragments;

import com.baijiahulian.liveplayer.viewmodels.LPOnlineUsersViewModel;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that creates {@code LPOnlineUsersFragment} and injects its fields.
 */
public final class LPOnlineUsersFragment$$InjectAdapter extends Binding<LPOnlineUsersFragment> {
  private Binding<LPOnlineUsersViewModel> viewModel;
  private Binding<LPBaseFragment> supertype;

  public LPOnlineUsersFragment$$InjectAdapter() {
    // The first key provides whole instances and the "members/" key injects fields into existing
    // ones.
    super("com.baijiahulian.liveplayer.fragments.LPOnlineUsersFragment", "members/com.baijiahulian.liveplayer.fragments.LPOnlineUsersFragment", false, LPOnlineUsersFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    viewModel = (Binding<LPOnlineUsersViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPOnlineUsersViewModel", LPOnlineUsersFragment.class, getClass().getClassLoader());
    supertype = (Binding<LPBaseFragment>) linker.requestBinding("members/com.baijiahulian.liveplayer.fragments.LPBaseFragment", LPOnlineUsersFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are only member-injection dependencies, since construction needs no arguments.
    injectMembersBindings.add(viewModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<LPOnlineUsersFragment>}.
   */
  @Override
  public LPOnlineUsersFragment get() {
    // Built with the no-argument constructor, then filled by the same path used for existing
    // instances.
    LPOnlineUsersFragment result = new LPOnlineUsersFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(LPOnlineUsersFragment object) {
    // This class's own field is set first, then the binding for LPBaseFragment injects the fields
    // declared there.
    object.viewModel = viewModel.get();
    supertype.injectMembers(object);
  }

}
