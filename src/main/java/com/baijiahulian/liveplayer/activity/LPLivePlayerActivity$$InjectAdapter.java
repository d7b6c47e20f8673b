/*
 * Lets the Dagger 1 object graph build and field-inject LPLivePlayerActivity. attach resolves one
 * binding per injected field from its string key, getDependencies reports all of them as
 * members-injection dependencies, including the base-class binding, and injectMembers copies each
 * binding's value into the matching activity field before handing the object to the base-class
 * binding. attach has to run before get or injectMembers, since every binding field stays null
 * until then.
 */
package com.baijiahulian.liveplayer.activity;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPDebugViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LPLivePlayerActivity$$InjectAdapter extends Binding<LPLivePlayerActivity> {
  private Binding<LPSDKContext> sdkContext;
  private Binding<LPRouterViewModel> mRouterViewModel;
  private Binding<Lazy<LPDocListViewModel>> mDocListViewModel;
  private Binding<LPGlobalViewModel> mGlobalViewModel;
  private Binding<Lazy<LPVideoViewModel>> videoViewModel;
  private Binding<LPDebugViewModel> mLPDebugViewModel;
  private Binding<LPBaseActivity> supertype;

  public LPLivePlayerActivity$$InjectAdapter() {
    // The provide key and the members/ key both name the activity; false marks the binding as
    // non-singleton, so each get() builds a fresh activity.
    super("com.baijiahulian.liveplayer.activity.LPLivePlayerActivity", "members/com.baijiahulian.liveplayer.activity.LPLivePlayerActivity", false, LPLivePlayerActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    sdkContext = (Binding<LPSDKContext>) linker.requestBinding("com.baijiahulian.liveplayer.context.LPSDKContext", LPLivePlayerActivity.class, getClass().getClassLoader());
    mRouterViewModel = (Binding<LPRouterViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel", LPLivePlayerActivity.class, getClass().getClassLoader());
    // A Lazy key yields a wrapper, so the view model itself is not created until the activity
    // calls get() on that wrapper.
    mDocListViewModel = (Binding<Lazy<LPDocListViewModel>>) linker.requestBinding("dagger.Lazy<com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel>", LPLivePlayerActivity.class, getClass().getClassLoader());
    mGlobalViewModel = (Binding<LPGlobalViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel", LPLivePlayerActivity.class, getClass().getClassLoader());
    videoViewModel = (Binding<Lazy<LPVideoViewModel>>) linker.requestBinding("dagger.Lazy<com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel>", LPLivePlayerActivity.class, getClass().getClassLoader());
    mLPDebugViewModel = (Binding<LPDebugViewModel>) linker.requestBinding("com.baijiahulian.liveplayer.viewmodels.LPDebugViewModel", LPLivePlayerActivity.class, getClass().getClassLoader());
    // The members/ key asks only for the base class's field injection; the false flag lets linking
    // pass even if that class declares no injectable fields.
    supertype = (Binding<LPBaseActivity>) linker.requestBinding("members/com.baijiahulian.liveplayer.activity.LPBaseActivity", LPLivePlayerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(sdkContext);
    injectMembersBindings.add(mRouterViewModel);
    injectMembersBindings.add(mDocListViewModel);
    injectMembersBindings.add(mGlobalViewModel);
    injectMembersBindings.add(videoViewModel);
    injectMembersBindings.add(mLPDebugViewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LPLivePlayerActivity get() {
    LPLivePlayerActivity result = new LPLivePlayerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LPLivePlayerActivity object) {
    object.sdkContext = sdkContext.get();
    object.mRouterViewModel = mRouterViewModel.get();
    object.mDocListViewModel = mDocListViewModel.get();
    object.mGlobalViewModel = mGlobalViewModel.get();
    object.videoViewModel = videoViewModel.get();
    object.mLPDebugViewModel = mLPDebugViewModel.get();
    // Base-class fields are filled after this class's own, so nothing assigned above may rely on
    // them already being set.
    supertype.injectMembers(object);
  }

}
