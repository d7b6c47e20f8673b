/*
 * Pretty-prints a JSON object or array with an indent of 4 and logs it at debug level, header
 * first. Each line goes out as its own logcat entry prefixed with "║ ", between
 * BJLogUtil.printLine calls with true before and false after.
 */
package com.valravia.android.bjlog;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLog {

    public static void printJson(String tag, String msg, String headString) {
        String message;
        try {
            // Text that starts with anything else, including leading spaces, or that fails to
            // parse is printed unchanged.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(BJLogConstants.JSON_INDENT);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(BJLogConstants.JSON_INDENT);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        BJLogUtil.printLine(tag, true);
        message = headString + BJLogConstants.LINE_SEPARATOR + message;
        String[] lines = message.split(BJLogConstants.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "║ " + line);
        }
        BJLogUtil.printLine(tag, false);
    }
}
