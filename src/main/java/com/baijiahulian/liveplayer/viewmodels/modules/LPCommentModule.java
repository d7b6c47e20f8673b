/*
 * Dagger module, added to the context module's graph, that only makes LPCommentDialog injectable
 * and provides nothing.
 */
package com.baijiahulian.liveplayer.viewmodels.modules;

import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.dialogs.LPCommentDialog;

import dagger.Module;

@Module(
        addsTo = LPContextModule.class,
        injects = {
                LPCommentDialog.class
        })
public final class LPCommentModule {

}
