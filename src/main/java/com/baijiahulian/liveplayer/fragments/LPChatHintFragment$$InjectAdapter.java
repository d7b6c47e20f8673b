package com.baijiahulian.liveplayer.fragments;

import com.baijiahulian.liveplayer.viewmodels.LPChatHintViewModel;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that creates LPChatHintFragment, sets its view model, then delegates the
 * remaining fields to LPBaseFragment's members binding.
 */
public final class LPChatHintFragment$$InjectAdapter extends Binding<LPChatHintFragment> {
  private Binding<LPChatHintViewModel> viewModel;
  private Binding<LPBaseFragment> supertype;

  public LPChatHintFragment$$InjectAdapter() {
    // The keys must match the fully qualified class name. The false flag means not a singleton, so
    // each get() builds a new fragment.
    super("com.baijiahulian.liveplayer.fragments.LPChatHintFragment", "members/com.baijiahulian.liveplayer.fragments.LPChatHintFragment", false, LPChatHintFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    viewModel = (Binding<LPChatHintViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPChatHintViewModel", LPChatHintFragment.class, getClass().getClassLoader());
    // The "members/" key requests only the base class's field injector.
    supertype = (Binding<LPBaseFragment>) linker.requestBinding("members/com.baijiahulian.liveplayer.fragments.LPBaseFragment", LPChatHintFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(viewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LPChatHintFragment get() {
    LPChatHintFragment result = new LPChatHintFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LPChatHintFragment object) {
    object.viewModel = viewModel.get();
    // The subclass field is set before the base class fields.
    supertype.injectMembers(object);
  }

}
