/*
 * Holds no state or behaviour beyond an empty constructor.
 */
package com.hk.brivonix.practice.ui.otherhomework;

public class ShowOtherWorkAdapter {

    public ShowOtherWorkAdapter() {

    }

}
