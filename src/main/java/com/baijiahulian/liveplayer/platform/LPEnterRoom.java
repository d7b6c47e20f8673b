/*
 * Data model holding one string, the link used to enter a live room.
 */
package com.baijiahulian.liveplayer.platform;

import com.baijiahulian.liveplayer.models.LPDataModel;

public class LPEnterRoom extends LPDataModel {

  //进入直播间的跳转链接
  public String url;

}
