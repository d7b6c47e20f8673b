/*
 * Handles videoAccount by passing the videoAccountNumber and source parameters to
 * BizBaseJumper.videoAccount.
 */
package com.hk.brivonix.bizbase.scheme;

import android.content.Context;

import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.Map;

@BJAction(name = BizbaseSchemePath.VIDEO_ACCOUNT)
public class VideoAccount implements BJActionHandler {


    @Override
    public void doPerform(Context mContext, String uri, Map<String, String> params) {
        // Unlike ShortVideoList there is no null check, so params must be non-null; a missing key
        // passes null.
        BizBaseJumper.videoAccount(params.get("videoAccountNumber"),params.get("source"));
    }

}
