package com.baijiahulian.liveplayer.viewmodels.modules;

import dagger.internal.ModuleAdapter;

/**
 * Dagger adapter for {@link LPCommentModule}: declares the injected types
 * and creates the module instance.
 */
public final class LPCommentModule$$ModuleAdapter extends ModuleAdapter<LPCommentModule> {
  /**
   * Keys use the "members/" prefix because the dialog gets field injection only, not constructor
   * injection.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.dialogs.LPCommentDialog" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LPCommentModule$$ModuleAdapter() {
    // No provides methods exist, so the adapter contributes no bindings and newModule returns a
    // fresh empty instance.
    super(LPCommentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public LPCommentModule newModule() {
    return new LPCommentModule();
  }
}
