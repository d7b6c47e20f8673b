/*
 * Room reply holding only an integer code, exposed through IFreeCallResultModel's getCode.
 */
package com.zenberix.livecore.models.roomresponse;

import com.zenberix.livecore.models.imodels.IFreeCallResultModel;

/**
 * 请求无响应
 */
public class LPResRoomCodeOnlyModel extends LPResRoomModel implements IFreeCallResultModel {


    /**
     * Without an annotation, the JSON key code matches this field name.
     */
    public int code;

    @Override
    public int getCode() {
        return code;
    }
}
