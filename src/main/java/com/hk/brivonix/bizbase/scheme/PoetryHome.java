/*
 * Handles the poetryHome action by calling CommonJumper.poetryHome, ignoring context, uri and
 * params, so any query on the link has no effect.
 */
package com.hk.brivonix.bizbase.scheme;

import android.content.Context;

import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.router.CommonJumper;

import java.util.Map;

/**
 * desc : 诗词之旅
 */
@BJAction(name = BizbaseSchemePath.POETRY_CONFERENCE)
public class PoetryHome implements BJActionHandler {

    @Override
    public void doPerform(Context mContext, String uri, Map<String, String> params) {
        CommonJumper.poetryHome();
    }

}
