/*
 * Serializable holder for a red-envelope record: the public string fields carry packet, class,
 * lesson and entity identifiers plus redType, while a statistics map is stored and returned
 * through the IStatistics interface.
 */
package com.hk.brivonix.live.redbag.model;

import com.hk.brivonix.live_common.interfaces.IStatistics;

import java.io.Serializable;
import java.util.HashMap;

public class RedBagCreditModel implements Serializable, IStatistics<HashMap<String,String>> {
    public static final String REDENVELOPE_TYPE_SPEED = "speedRedEnvelope";
    public static final String REDENVELOPE_TYPE_SYSTEM = "systemRedEnvelope";

    public String packetNumber;
    public String clazzType;
    public String cellClazzNumber;
    public String cellSubClazzNumber;
    public String cellLessonNumber;
    public String redType;
    public String entityNumber;
    private HashMap<String,String> mStatistics;

    @Override
    public void createStatistics(HashMap<String,String> statistics) {
        // Keeps the caller's map reference, so later changes to that map show through
        // getStatistics.
        mStatistics = statistics;
    }

    @Override
    public HashMap<String,String> getStatistics() {
        return mStatistics;
    }
}
