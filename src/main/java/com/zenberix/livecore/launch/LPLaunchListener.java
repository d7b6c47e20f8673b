/*
 * A launch reports progress through onLaunchSteps as step of totalStep, for example 3 of 8. The
 * per-step start, finish and retry calls fall between them, and then onLaunchError or
 * onLaunchSuccess ends the reports.
 */
package com.zenberix.livecore.launch;

import com.zenberix.livecore.context.LPError;
import com.zenberix.livecore.context.LiveRoom;

/**
 * Told how entering a room goes: each step of the launch queue as it starts, ends or is tried
 * again, the error that stops it, or the room once it is entered.
 */
public interface LPLaunchListener {

    void onLaunchSteps(int step, int totalStep, String msg);

    void onItemStart(String msg);

    void onItemFinish(String msg);

    /**
     * A step failed and is tried again after reconnectTimer seconds.
     */
    void onReconnectTimes(String msg, int reconnectTimer);

    void onLaunchError(LPError error, String msg);

    void onLaunchSuccess(LiveRoom liveRoom, String msg);
}
