/*
 * Builds an event that carries fixed type and id strings plus a map of custom parameters. The map
 * comes from an assignment's context or, for test events, from the client params plus five
 * experiment keys.
 */
package com.ixtavan.rock;

import com.ixtavan.rock.http.pojo.Assignment;

import java.util.HashMap;

public class RockEvent {

    private String eventType = "7";
    private String eventId = "5724022787106816";
    private HashMap<String, String> customParam ;

    public RockEvent(Assignment assignment) {
        if (assignment != null) {
            // A null assignment leaves customParam null.
            this.customParam = assignment.getContext();
        }
    }

    public static RockEvent createTestEvent(String namespace,String name,String version,String subject,String group) {
        RockEvent rockEvent = new RockEvent(null);
        HashMap<String, String> hashMap = new HashMap<>();
        // Requires RockClient.init to have run, since getInstance throws otherwise; the _exp_ keys
        // are written after the params, so they override same-named entries.
        hashMap.putAll(RockClient.getInstance().getParams());
        hashMap.put("_exp_namespace",namespace);
        hashMap.put("_exp_name",name);
        hashMap.put("_exp_version",version);
        hashMap.put("_exp_subject",subject);
        hashMap.put("_exp_group",group);
        rockEvent.customParam = hashMap;
        return rockEvent;
    }


    public HashMap<String, String> getCustomParam() {
        return customParam;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }
}
