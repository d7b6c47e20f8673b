/*
 * Handles the callPhone action by reading the phone parameter and, only when it is non-empty,
 * asking CommonJumper to open a call to that number.
 */
package com.hk.brivonix.bizbase.scheme;

import android.content.Context;
import android.text.TextUtils;

import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.router.CommonJumper;

import java.util.Map;

/**
 * desc : 打电话
 */
@BJAction(name = BizbaseSchemePath.CALL_PHONE)
public class CallPhone implements BJActionHandler {
    @Override
    public void doPerform(Context mContext, String actionUri, Map<String, String> uriData) {
        // A missing or empty phone does nothing at all; uriData itself must be non-null here.
        if (!TextUtils.isEmpty(uriData.get("phone"))) {
            CommonJumper.openCallPhone(mContext, uriData.get("phone"));
        }
    }
}
