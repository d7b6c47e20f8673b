/*
 * Room-entry data model holding a single public string field.
 */
package com.zenberix.livecore.launch;

import com.zenberix.livecore.models.LPDataModel;

public class LPEnterRoom extends LPDataModel {
    /*播放器的url*/

    public String url;
}
