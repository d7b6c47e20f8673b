/*
 * Handles the "wrongBook" scheme by opening the wrong-question list for a subject; both the
 * subject id and the subject name are required.
 */
package com.hk.brivonix.practice.action.bjaction;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.util.BJActionUtil;

import java.util.Map;

@BJAction(name = "wrongBook")
public class WrongBookAction extends BJActionUtil.ActionHandler {

    @Override
    public void handler(Context context, String schemeUrl, Map<String, String> paramsMap) {

        String subjectId = paramsMap.get("subjectId");
        String subjectName = paramsMap.get("subjectName");

        if (!TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(subjectName)) {
            // A subject id that is not an integer, such as "abc", throws here; the exception is
            // caught and printed and no page opens.
            try {
                PracticeJumper.wrongQuestionList(Integer.parseInt(subjectId), subjectName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
