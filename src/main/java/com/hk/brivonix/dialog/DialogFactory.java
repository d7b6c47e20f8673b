/*
 * Static entry points that return a fresh builder for each of the three dialog kinds.
 */
package com.hk.brivonix.dialog;

public class DialogFactory {

    public static AlertDialogFragment.Builder newAlertBuilder(){
        return  new AlertDialogFragment.Builder();
    }

    public static TipDialogFragment.Builder newTipBuilder(){
        return  new TipDialogFragment.Builder();
    }

    public static TipCheckableDialogFragment.Builder newTipCheckableBuilder(){
        return new TipCheckableDialogFragment.Builder();
    }
}
