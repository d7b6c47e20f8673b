/*
 * Handles the "commentHome" action by routing to the "/student/comment/my" path; the context,
 * action name and parameter map are all ignored.
 */
package com.hk.brivonix.study.action;

import android.content.Context;

import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.router.BJRouter;

import java.util.Map;

@BJAction(name = "commentHome")
public class CommentHomeAction implements BJActionHandler {

    @Override
    public void doPerform(Context context, String actionName, Map<String, String> paramMap) {
        BJRouter.navigation("/student/comment/my");
    }

}
