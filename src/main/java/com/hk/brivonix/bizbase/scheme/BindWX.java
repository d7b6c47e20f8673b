/*
 * Handles the bindWX action by ignoring the incoming context, uri and params and delegating
 * entirely to CommonJumper.thirdApprove, so every bindWX link behaves the same.
 */
package com.hk.brivonix.bizbase.scheme;

import android.content.Context;

import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.router.CommonJumper;

import java.util.Map;

/**
 * desc : 绑定微信
 */
@BJAction(name = BizbaseSchemePath.GOOD_BIND_WX)
public class BindWX implements BJActionHandler {

    @Override
    public void doPerform(Context context, String uri, Map<String, String> params) {
        CommonJumper.thirdApprove();
    }

}
