/*
 * Login callback that, after a successful login, makes the MineFragment it was given open the
 * credit store. The listener keeps that fragment reference.
 */
package com.hk.brivonix.bizbase.ui.mine;

import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class MineReloadLoginListener implements ICommonLoginListener {

    private final MineFragment fragment;

    public MineReloadLoginListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        fragment.openCreditStore();
    }
}
