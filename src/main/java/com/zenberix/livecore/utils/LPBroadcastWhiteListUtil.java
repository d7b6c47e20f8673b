/*
 * getList builds a new empty ArrayList on every call. A caller can add to its copy without
 * touching anyone else's.
 */
package com.zenberix.livecore.utils;

import com.zenberix.livecore.models.LPKVModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The broadcasts, beyond those that LPGlobalViewModel handles by name, whose cache the room asks
 * for and which it passes on to getObservableOfBroadcast (a value "*" passes any value of its key).
 * None is known to the room here.
 */
public class LPBroadcastWhiteListUtil {

    public static List<LPKVModel> getList() {
        return new ArrayList<>();
    }
}
