/*
 * Handles the action named by TO_MY_INTERGAL ("toMyIntergal") by opening the credit main screen,
 * ignoring parameters; CreditHomeAction reaches the same screen under another name.
 */
package com.hk.brivonix.study.action;

import android.content.Context;

import com.hk.brivonix.study.common.StudyJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.Map;

@BJAction(name = StudyActionConst.TO_MY_INTERGAL)
public class CreditMainAction implements BJActionHandler {
    @Override
    public void doPerform(Context context, String action, Map<String, String> param) {
        StudyJumper.creditMain();
    }
}
