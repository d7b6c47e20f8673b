/*
 * Requests each given URL through the shared player client, one after another on the task's
 * background thread, and discards the responses. The task is built without a handler, so no
 * success or failure message is posted. An exception from one request stops the remaining ones.
 */
package com.valravia.player.sdk.base.task;

import com.valravia.player.sdk.base.api.exception.ParseException;
import com.valravia.player.sdk.base.api.exception.PlayerException;
import com.valravia.player.sdk.manager.AppContext;

import java.io.IOException;

public class PingbackAsyncTask extends PlayerAsyncTask<String> {

    private String[] pingbacks;
    public PingbackAsyncTask(String... url) {
        super(null,null);
        pingbacks = url;
    }

    @Override
    public String excuteSync(Object... params) throws ParseException, com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException, IOException {
        if (pingbacks != null) {
            for (String p : pingbacks) {
                AppContext.getInstance().getPlayerClient().request(
                        p);
            }
        }
        // The empty result is never delivered, since there is no handler.
        return "";
    }
}
