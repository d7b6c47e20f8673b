package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.dialogs.LPGiftSendDialog;

import dagger.Module;

/**
 * Unlike the other modules this one is not final, yet it still has no provides methods.
 */
@Module(
        addsTo = LPContextModule.class,
        injects = {
                LPGiftSendDialog.class
        })
public class LPGiftSendModule {

}
