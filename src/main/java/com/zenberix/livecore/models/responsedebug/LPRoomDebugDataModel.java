/*
 * Base debug payload holding the command_type string; subclasses in this package add a link_info
 * or runtime_info body, and the setter allows filling it by hand.
 */
package com.zenberix.livecore.models.responsedebug;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDataModel;

public class LPRoomDebugDataModel extends LPDataModel {

    /**
     * command_type : runtime_info
     */

    @SerializedName("command_type")
    public String command_type;

    public void setCommand_type(String command_type) {
        this.command_type = command_type;
    }

}
