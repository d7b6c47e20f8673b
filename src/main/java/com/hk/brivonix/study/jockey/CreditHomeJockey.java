/*
 * Bridge handler that ignores the message contents entirely and opens the credit home screen
 * through StudyJumper.
 */
package com.hk.brivonix.study.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.study.common.StudyJumper;

import java.util.Map;

/**
 * <p/>
 * 跳转积分首页
 */
@BJJockey(name = StudyJockeyPath.JOCKEY_TOMYINTERGAL)
public class CreditHomeJockey extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> msg) {
        StudyJumper.creditMain();
    }
}
