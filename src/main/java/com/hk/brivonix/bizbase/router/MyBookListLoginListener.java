/*
 * A stateless singleton login callback that, once login succeeds, opens the book list through
 * BizBaseJumper.navigateMyBookList without checking login again.
 */
package com.hk.brivonix.bizbase.router;

import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class MyBookListLoginListener implements ICommonLoginListener {
    public static final MyBookListLoginListener INSTANCE = new MyBookListLoginListener();

    private MyBookListLoginListener() {
    }

    @Override
    public final void onSuccess() {
        BizBaseJumper.navigateMyBookList();
    }
}
