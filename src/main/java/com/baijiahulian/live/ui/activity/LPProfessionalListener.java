/*
 * Callback that receives a web dialog fragment to show, tagged with its event type.
 */
package com.baijiahulian.live.ui.activity;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.base.BaseWebDialogFragment;

public interface LPProfessionalListener {

    /**
     * 显示信息面板
     */
    void showFragment(BaseWebDialogFragment fragment, LiveSDKWithUI.LPEvent type);
}
