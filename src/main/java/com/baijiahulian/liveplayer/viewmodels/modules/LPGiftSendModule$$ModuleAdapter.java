package com.baijiahulian.liveplayer.viewmodels.modules;

import dagger.internal.ModuleAdapter;

/**
 * Dagger adapter for {@link LPGiftSendModule}: declares the injected types
 * and creates the module instance.
 */
public final class LPGiftSendModule$$ModuleAdapter extends ModuleAdapter<LPGiftSendModule> {
  /**
   * Field injection key for the gift send dialog.
   */
  private static final String[] INJECTS = { "members/com.baijiahulian.liveplayer.dialogs.LPGiftSendDialog" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LPGiftSendModule$$ModuleAdapter() {
    // Nothing is provided here; newModule only supplies the instance the graph needs.
    super(LPGiftSendModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public LPGiftSendModule newModule() {
    return new LPGiftSendModule();
  }
}
