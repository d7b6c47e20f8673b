/*
 * Supplies LPPPTFragment instances to the Dagger object graph. attach looks up bindings for the
 * three view models and for the superclass members. get builds a fragment and fills it, and
 * injectMembers sets the three fields before handing the same object to the superclass binding.
 * attach must run before get or injectMembers, because the binding fields start null.
 */
package com.baijiahulian.liveplayer.fragments;

import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPPPTViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPShapeViewModel;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LPPPTFragment$$InjectAdapter extends Binding<LPPPTFragment> {
  private Binding<LPPPTViewModel> viewModel;
  private Binding<LPShapeViewModel> shapeViewModel;
  private Binding<LPDocListViewModel> docListViewModel;
  private Binding<LPBaseAnimSwitchFragment> supertype;

  public LPPPTFragment$$InjectAdapter() {
    // Registers both the plain key and the members/ key for the fragment, marks the binding as not
    // a singleton, and names LPPPTFragment as the class that requires it.
    super("com.baijiahulian.liveplayer.fragments.LPPPTFragment", "members/com.baijiahulian.liveplayer.fragments.LPPPTFragment", false, LPPPTFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    viewModel = (Binding<LPPPTViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPPPTViewModel", LPPPTFragment.class, getClass().getClassLoader());
    shapeViewModel = (Binding<LPShapeViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPShapeViewModel", LPPPTFragment.class, getClass().getClassLoader());
    docListViewModel = (Binding<LPDocListViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel", LPPPTFragment.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of LPBaseAnimSwitchFragment, not for a way to
    // construct one.
    supertype = (Binding<LPBaseAnimSwitchFragment>) linker.requestBinding("members/com.baijiahulian.liveplayer.fragments.LPBaseAnimSwitchFragment", LPPPTFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into getBindings, because the
    // fragment is built with its no-argument constructor and only its fields are filled.
    injectMembersBindings.add(viewModel);
    injectMembersBindings.add(shapeViewModel);
    injectMembersBindings.add(docListViewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LPPPTFragment get() {
    LPPPTFragment result = new LPPPTFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LPPPTFragment object) {
    object.viewModel = viewModel.get();
    object.shapeViewModel = shapeViewModel.get();
    object.docListViewModel = docListViewModel.get();
    // Superclass fields are filled last, after this class's three view models.
    supertype.injectMembers(object);
  }

}
