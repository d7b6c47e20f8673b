/*
 * Plain holder for a single phone number field.
 */
package com.hk.brivonix.bizbase.ui.setting.model;

public class CustomerTelModel {
    public String phone;
}
