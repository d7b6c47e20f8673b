/*
 * Fills the registry map for the bizbase module. Each put pairs a handler's fully qualified class
 * name, written as a string, with an action name read from a BizbaseSchemePath constant. The
 * compiler does not check the strings, so moving or renaming a handler class means changing its
 * key here by hand.
 */
package com.hk.zenvenix.action;

import com.hk.zenvenix.action.interfaces.BJActionLoader;

import java.util.Map;

/**
 * The @BJAction handlers of the bizbase module: handler class name to action name.
 */
public class BJAction$$Loader$$bizbase implements BJActionLoader {
    @Override
    public void load(Map<String, String> actions) {
        // Values come from constants, so they follow any change made in BizbaseSchemePath. Map.put
        // replaces an existing value, so a class name already in the map keeps only the action put
        // last for it. The order of these entries matters only in that case.
        actions.put("com.hk.brivonix.bizbase.scheme.InterestLabel", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.GOOD_INTEREST_LABEL);
        actions.put("com.hk.brivonix.bizbase.scheme.Coupon", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.STUDENT_COUPON);
        actions.put("com.hk.brivonix.bizbase.scheme.Waiter", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.COURSE_CONSULTANT);
        actions.put("com.hk.brivonix.bizbase.scheme.ReceiveBookSuccess", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.RECEIVE_BOOK_SUCCESS);
        actions.put("com.hk.brivonix.bizbase.scheme.ShortVideoList", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.SHORT_VIDEO_LIST);
        actions.put("com.hk.brivonix.bizbase.scheme.ReceiveBook", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.AUDIOBOOKHOME);
        actions.put("com.hk.brivonix.bizbase.scheme.PoetryHome", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.POETRY_CONFERENCE);
        actions.put("com.hk.brivonix.bizbase.scheme.StudyJournal", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.STUDY_JOURNAL);
        actions.put("com.hk.brivonix.bizbase.scheme.WaiterOld", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.MESSAGE_DETAIL);
        actions.put("com.hk.brivonix.bizbase.scheme.StudentRecord", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.STUDENT_RECORD);
        actions.put("com.hk.brivonix.bizbase.scheme.MyBookList", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.AUDIOBOOKMYBOOKLIST);
        actions.put("com.hk.brivonix.bizbase.scheme.WebPage", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.WEB_URL);
        actions.put("com.hk.brivonix.bizbase.scheme.JoinQQGroup", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.JOIN_QQ_GROUP);
        actions.put("com.hk.brivonix.bizbase.scheme.VideoAccount", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.VIDEO_ACCOUNT);
        actions.put("com.hk.brivonix.bizbase.scheme.WxMiniAppScheme", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.MINIAPP);
        actions.put("com.hk.brivonix.bizbase.scheme.BindWX", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.GOOD_BIND_WX);
        actions.put("com.hk.brivonix.bizbase.scheme.CallPhone", com.hk.brivonix.bizbase.scheme.BizbaseSchemePath.CALL_PHONE);
    }
}
