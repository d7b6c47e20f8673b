/*
 * A Dagger module with no provider methods that extends the LPContextModule graph so that
 * LPShareDialog can be injected.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.dialogs.LPShareDialog;

import dagger.Module;

@Module(
        addsTo = LPContextModule.class,
        injects = {
                LPShareDialog.class
        }
)
public final class LPShareModule {



}
