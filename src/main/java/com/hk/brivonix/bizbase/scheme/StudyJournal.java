/*
 * Handles the studyJournal action by calling BizBaseJumper.studyJournal, ignoring context, uri and
 * params, so every such link opens the same page.
 */
package com.hk.brivonix.bizbase.scheme;

import android.content.Context;

import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.Map;

/**
 * desc : 学习志
 */
@BJAction(name = BizbaseSchemePath.STUDY_JOURNAL)
public class StudyJournal implements BJActionHandler {

    @Override
    public void doPerform(Context mContext, String uri, Map<String, String> params) {
        BizBaseJumper.studyJournal();
    }

}
