/*
 * Creates LPSettingFragment and fills its injected fields for the Dagger object graph. attach asks
 * the Linker for the LPSettingViewModel binding and for the members binding of LPBaseFragment, and
 * getDependencies reports both as member-injection needs. get builds the fragment with its
 * no-argument constructor and then injects it. attach has to run before get or injectMembers,
 * because both binding fields stay null until then.
 */
package com.baijiahulian.liveplayer.fragments;

import com.baijiahulian.liveplayer.viewmodels.LPSettingViewModel;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the members of {@link LPSettingFragment}.
 */
public final class LPSettingFragment$$InjectAdapter extends Binding<LPSettingFragment>
{
    private Binding<LPSettingViewModel> viewModel;
    private Binding<LPBaseFragment> supertype;

    public LPSettingFragment$$InjectAdapter()
    {
        // The first key serves provisioning and the second member injection, and false marks the
        // binding as not a singleton.
        super("com.baijiahulian.liveplayer.fragments.LPSettingFragment", "members/com.baijiahulian.liveplayer.fragments.LPSettingFragment", false,
                LPSettingFragment.class);
    }

    @Override
    public void attach(Linker linker)
    {
        viewModel = (Binding<LPSettingViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPSettingViewModel", LPSettingFragment.class,
                getClass().getClassLoader());
        // Requests only the superclass's member bindings, so LPBaseFragment's injected fields are
        // filled by its own binding rather than here.
        supertype = (Binding<LPBaseFragment>) linker.requestBinding("members/com.baijiahulian.liveplayer.fragments.LPBaseFragment", LPSettingFragment.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(viewModel);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LPSettingFragment get()
    {
        LPSettingFragment result = new LPSettingFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LPSettingFragment object)
    {
        // This class's own field is set first, and then the superclass binding fills whatever
        // LPBaseFragment declares.
        object.viewModel = viewModel.get();
        supertype.injectMembers(object);
    }

}
