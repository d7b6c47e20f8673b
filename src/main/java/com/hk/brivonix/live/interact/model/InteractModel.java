/*
 * Holds a live-room command together with extra fields that InteractUtil passes to statistics.
 */
package com.hk.brivonix.live.interact.model;

import com.zenberix.livecore.models.LPCommendModel;

import java.util.HashMap;

public class InteractModel {

    public LPCommendModel lpCommendModel;

    public HashMap<String, String> extraMap;

}
