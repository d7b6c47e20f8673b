/*
 * Serializable record of an iframe operation with type, URL, operation, sender and a string
 * payload; without annotations, JSON keys match the field names.
 */
package com.zenberix.livecore.models.roomresponse;

import com.zenberix.livecore.models.LPDataModel;

import java.io.Serializable;

public class LPIFrameOperationModel extends LPDataModel implements Serializable{

    /**
     * type : iframe
     * operation : delete
     */

    public String type;
    public String iframeUrl;
    public String operation;
    public String from;
    public String data;

}
