/*
 * Two callbacks with no arguments, one for the start and one for the finish.
 */
package com.hk.brivonix.poetry.interfac;

public interface OnAnimatorListener {
    void onStart();
    void onFinish();
}
