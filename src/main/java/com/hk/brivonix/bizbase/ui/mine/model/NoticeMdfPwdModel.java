/*
 * Response for the password-change notice. MinePresenter passes modify to the view.
 */
package com.hk.brivonix.bizbase.ui.mine.model;

public class NoticeMdfPwdModel {
    public boolean modify;
    public String msg;
}
