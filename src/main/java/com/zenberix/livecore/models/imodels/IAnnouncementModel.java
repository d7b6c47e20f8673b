/*
 * This is a read-only view with two getters and no setters.
 */
package com.zenberix.livecore.models.imodels;

/** The room's notice: its text and the link it points to. */
public interface IAnnouncementModel {

    String getContent();

    String getLink();
}
