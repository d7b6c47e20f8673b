/*
 * Result type handed to the listener after an interest label is saved.
 */
package com.hk.brivonix.live.stage.model;

public class InterestLabelSaveModel {
    public String number;
}
