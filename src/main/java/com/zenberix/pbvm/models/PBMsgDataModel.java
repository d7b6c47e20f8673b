/*
 * Payload whose type, key and url override parser results in PBMessageModel.parse.
 */
package com.zenberix.pbvm.models;

public class PBMsgDataModel {
    public String text;
    public String type;
    public String key;
    public String url;
    public String title;
    public int width;
    public int height;
}
