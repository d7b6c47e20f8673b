/*
 * Puts twenty-three entries into the caller's map, each pairing a class name from the web jockey
 * package with a string name; the map is only added to, never cleared.
 */
package com.hk.zenvenix.jockey;

import com.hk.brivonix.jockey.annotation.BJJockeyLoader;

import java.util.Map;

public class BJJockey$$Loader$$web implements BJJockeyLoader {
  public void load(Map<String, String> web) {
    web.put("com.hk.brivonix.web.jockey.ToNewOnlineWindow", "toNewOnlineWindow");
    web.put("com.hk.brivonix.web.jockey.ToBrowser", "toDefaultBrowser");
    // SchemeRoute here and GoScheme below both map to urlSchemeRoute; the keys differ, so both
    // entries are kept, but the values are not unique and cannot be turned back into a single
    // class name.
    web.put("com.hk.brivonix.web.jockey.SchemeRoute", "urlSchemeRoute");
    web.put("com.hk.brivonix.web.jockey.ShowTitle", "showTitleBar");
    web.put("com.hk.brivonix.web.jockey.ShareWXPYQJockey", "setSharePyq");
    web.put("com.hk.brivonix.web.jockey.ShowSharePanel", "doSharePanel");
    web.put("com.hk.brivonix.web.jockey.StePageTitleType", "setPageTitleType");
    web.put("com.hk.brivonix.web.jockey.Refresh", "refreshByUrl");
    // Second key sharing the value urlSchemeRoute with SchemeRoute above.
    web.put("com.hk.brivonix.web.jockey.GoScheme", "urlSchemeRoute");
    web.put("com.hk.brivonix.web.jockey.ShareWXPoetry", "wxPoetryFriend");
    web.put("com.hk.brivonix.web.jockey.SetShareDataJockey", "doNewSharePanel");
    web.put("com.hk.brivonix.web.jockey.Finish", "finish");
    web.put("com.hk.brivonix.web.jockey.ToNewWindow", "toNewWindow");
    web.put("com.hk.brivonix.web.jockey.UploadImageCamera", "uploadImageByCamera");
    web.put("com.hk.brivonix.web.jockey.ShareWXPYQPoetry", "wxPoetrypyq");
    web.put("com.hk.brivonix.web.jockey.UploadImageByAlbum", "uploadImageByAlbum");
    web.put("com.hk.brivonix.web.jockey.GoBack", "goBack");
    web.put("com.hk.brivonix.web.jockey.ShareWXJockey", "setShareWeixin");
    web.put("com.hk.brivonix.web.jockey.ShowLoading", "showLoading");
    web.put("com.hk.brivonix.web.jockey.StopLoading", "hideLoading");
    web.put("com.hk.brivonix.web.jockey.RefreshByScheme", "refreshByScheme");
    web.put("com.hk.brivonix.web.jockey.HideTitleJockey", "hideTitleBar");
    web.put("com.hk.brivonix.web.jockey.SetPageTitle", "setPageTitle");
  }
}
