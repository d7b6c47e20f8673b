/*
 * Tells the Dagger graph how to create LPShareModule, which contributes no bindings, and allows
 * member injection into LPShareDialog only.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import dagger.internal.ModuleAdapter;

public final class LPShareModule$$ModuleAdapter extends ModuleAdapter<LPShareModule> {
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.dialogs.LPShareDialog" };

  private static final Class<?>[] STATIC_INJECTIONS = {};

  private static final Class<?>[] INCLUDES = {};

  public LPShareModule$$ModuleAdapter() {
    // The trailing flags mark the module as not overriding other bindings, complete, and not a
    // library.
    super(LPShareModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public LPShareModule newModule() {
    return new LPShareModule();
  }
}
