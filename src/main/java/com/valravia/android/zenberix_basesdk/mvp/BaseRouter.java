package com.valravia.android.zenberix_basesdk.mvp;

/**
 * What a screen hands its presenters through setRouter; each module's router listener extends it.
 */
public interface BaseRouter {
}
