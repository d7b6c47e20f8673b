// Stand-in for Xiaomi MiPush SDK: com.xiaomi.mipush.sdk.MiPushCommandMessage (not served).
package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * Result of a MiPush command such as "register"; the stand-in never delivers one.
 */
public class MiPushCommandMessage {

    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    /**
     * Always 0 here; MiPush reports the command's result.
     */
    public long getResultCode() {
        return resultCode;
    }
}
