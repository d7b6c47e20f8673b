/*
 * Registers the app module's handlers: each key is a handler's class name as a string and each
 * value is a literal action name. The compiler does not check these strings against the classes.
 */
package com.hk.zenvenix.action;

import com.hk.zenvenix.action.interfaces.BJActionLoader;

import java.util.Map;

/**
 * The @BJAction handlers of the app module: handler class name to action name.
 */
public class BJAction$$Loader$$app implements BJActionLoader {
    @Override
    public void load(Map<String, String> actions) {
        actions.put("com.valravia.jinyou.action.ToMainLogin", "studentMainLogin");
        actions.put("com.valravia.jinyou.action.KFIntentAction", "kfLogin");
        actions.put("com.valravia.jinyou.action.ToIndex", "student_index");
        actions.put("com.valravia.jinyou.action.StudentCourseAction", "learnCenter");
    }
}
