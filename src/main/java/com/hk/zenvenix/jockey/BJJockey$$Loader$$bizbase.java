/*
 * Fills a map handed in by the caller with twelve fixed entries, each pairing a fully qualified
 * class name under the bizbase jockey package with a short string name.
 */
package com.hk.zenvenix.jockey;

import com.hk.brivonix.jockey.annotation.BJJockeyLoader;

import java.util.Map;

public class BJJockey$$Loader$$bizbase implements BJJockeyLoader {
  /**
   * Only puts are done: the map is never cleared, so entries from other loaders stay, and an
   * existing key equal to one of these is overwritten with the value given here.
   */
  public void load(Map<String, String> bizbase) {
    bizbase.put("com.hk.brivonix.bizbase.jockey.IM", "IM");
    bizbase.put("com.hk.brivonix.bizbase.jockey.CourseCardInvite", "ImageShareOrSave");
    bizbase.put("com.hk.brivonix.bizbase.jockey.GetLoginInfo", "getLoginInfo");
    bizbase.put("com.hk.brivonix.bizbase.jockey.JoinQQGroup", "joinQQGroup");
    bizbase.put("com.hk.brivonix.bizbase.jockey.CreateFreeOrder", "createFreeOrder");
    bizbase.put("com.hk.brivonix.bizbase.jockey.GetVersionInfo", "getVersionInfo");
    bizbase.put("com.hk.brivonix.bizbase.jockey.AppLogOut", "appLoginOut");
    bizbase.put("com.hk.brivonix.bizbase.jockey.GetToken", "getAuthToken");
    bizbase.put("com.hk.brivonix.bizbase.jockey.GetCheckLogin", "getCheckLogin");
    bizbase.put("com.hk.brivonix.bizbase.jockey.OpenWX", "callOpenWeixin");
    bizbase.put("com.hk.brivonix.bizbase.jockey.GetUserInfo", "getUserInfo");
    bizbase.put("com.hk.brivonix.bizbase.jockey.OpWXMiniApp", "miniApp");
  }
}
