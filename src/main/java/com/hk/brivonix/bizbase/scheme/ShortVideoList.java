/*
 * Handles shortVideoList by forwarding the channelId and source parameters to
 * BizBaseJumper.videoList.
 */
package com.hk.brivonix.bizbase.scheme;

import android.content.Context;

import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.Map;

@BJAction(name = BizbaseSchemePath.SHORT_VIDEO_LIST)
public class ShortVideoList implements BJActionHandler {

    @Override
    public void doPerform(Context mContext, String uri, Map<String, String> params) {
        // A null map sends two empty strings; a map lacking a key passes null for it instead.
        if (params != null) {
            BizBaseJumper.videoList(params.get("channelId"),params.get("source"));
        } else {
            BizBaseJumper.videoList("","");
        }
    }

}
