/*
 * Empty common base for the data models, with no fields or behavior.
 */
package com.zenberix.pbvm.models;

public class BaseDataModel {

    public BaseDataModel() {

    }

}
