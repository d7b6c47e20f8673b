/*
 * Declares empty View and Presenter interfaces with no methods to implement.
 */
package com.hk.brivonix.bizbase.ui.signSuccess;

public class SignSuccessContract {
    public interface View {

    }

    public interface Presenter {

    }
}
