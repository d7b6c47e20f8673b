/*
 * Adds one entry to the caller's map, pairing the live_common EnterLiveOrBackJockey class name
 * with the string toLiveRoomOrBackRoom.
 */
package com.hk.zenvenix.jockey;

import com.hk.brivonix.jockey.annotation.BJJockeyLoader;

import java.util.Map;

public class BJJockey$$Loader$$live implements BJJockeyLoader {
  public void load(Map<String, String> live) {
    live.put("com.hk.brivonix.live_common.jockey.EnterLiveOrBackJockey", "toLiveRoomOrBackRoom");
  }
}
