/*
 * Plain data holder for one notification's id, message id, title, description and custom content
 * string.
 */
package com.valravia.xg.push.model;

public class BJPushModel {

    public int notificationId;

    public long msgId;

    public String title;

    public String description;

    public String custom_content;
}
