/*
 * Handles the "creditHome" action by opening the credit main screen through StudyJumper; no
 * parameters are read, so it acts the same as the toMyIntergal handler.
 */
package com.hk.brivonix.study.action;

import android.content.Context;

import com.hk.brivonix.study.common.StudyJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.Map;

@BJAction(name = "creditHome")
public class CreditHomeAction implements BJActionHandler {

    @Override
    public void doPerform(Context context, String actionName, Map<String, String> paramMap) {
        StudyJumper.creditMain();
    }

}
