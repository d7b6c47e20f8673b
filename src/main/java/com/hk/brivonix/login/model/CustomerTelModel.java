/*
 * Adds the single phone field to the shared status fields.
 */
package com.hk.brivonix.login.model;

/**
 * Answer of the customer service call: the service phone number.
 */
public class CustomerTelModel extends BaseModel {

    public String phone;
}
