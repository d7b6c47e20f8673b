/*
 * Carries an action code and a window id; the action key lands in the field named number.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDataModel;

public class LPStageWindowModifyModel extends LPDataModel {

    /**
     * 0 显示 1 隐藏 2 关闭
     */
    @SerializedName("action")
    public int number;

    @SerializedName("window_id")
    public String windowId;

}
