package com.baijiahulian.liveplayer.fragments;

import com.baijiahulian.liveplayer.viewmodels.LPChatViewModel;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that builds LPChatFragment and fills its injected field, then hands the remaining
 * fields to LPBaseFragment's members binding.
 */
public final class LPChatFragment$$InjectAdapter extends Binding<LPChatFragment> {
  private Binding<LPChatViewModel> viewModel;
  private Binding<LPBaseFragment> supertype;

  public LPChatFragment$$InjectAdapter() {
    // The keys must match the fully qualified class name. The false flag marks the binding as not
    // a singleton, so each get() creates a new fragment.
    super("com.baijiahulian.liveplayer.fragments.LPChatFragment", "members/com.baijiahulian.liveplayer.fragments.LPChatFragment", false, LPChatFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    viewModel = (Binding<LPChatViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPChatViewModel", LPChatFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for the base class's field injector.
    supertype = (Binding<LPBaseFragment>) linker.requestBinding("members/com.baijiahulian.liveplayer.fragments.LPBaseFragment", LPChatFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(viewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LPChatFragment get() {
    LPChatFragment result = new LPChatFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LPChatFragment object) {
    object.viewModel = viewModel.get();
    // This class's field is set first, then the base class fields.
    supertype.injectMembers(object);
  }

}
