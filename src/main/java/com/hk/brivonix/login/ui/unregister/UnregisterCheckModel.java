/*
 * Eligibility check response parsed from JSON; isApiSuccess stays true unless the ViewModel marks
 * a failed request.
 */
package com.hk.brivonix.login.ui.unregister;

import com.alibaba.fastjson.annotation.JSONField;

public class UnregisterCheckModel {

    public boolean isApiSuccess = true;

    @JSONField(name = "check_result")
    public boolean canUnregister;

    @JSONField(name = "result_msg")
    public String message;

}
