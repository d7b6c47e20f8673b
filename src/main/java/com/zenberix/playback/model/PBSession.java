/*
 * Session id paired with whether it is the selected session.
 */
package com.zenberix.playback.model;

public class PBSession {
	public String sessionId;
	public boolean isSelected;
}
