/*
 * Handles the action named by TO_CREDIT_STORE ("creditStore") by opening the credit shopping
 * screen through StudyJumper, ignoring the context, action name and every parameter.
 */
package com.hk.brivonix.study.action;

import android.content.Context;

import com.hk.brivonix.study.common.StudyJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.Map;

@BJAction(name = StudyActionConst.TO_CREDIT_STORE)
public class CreditStoreAction implements BJActionHandler {
    @Override
    public void doPerform(Context context, String action, Map<String, String> param) {
        StudyJumper.creditShopping();
    }
}
