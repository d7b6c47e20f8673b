/*
 * Response wrapper pairing a status code with a ResultDataModel; toString prints the data, then
 * the status.
 */
package com.hk.zenvenix.common.model;

import java.io.Serializable;

public class ResultModel extends BaseResultModel<ResultDataModel> implements Serializable {
    public int status;
    public ResultDataModel data;


    @Override
    public String toString() {
        return "ResultModel{" +
                ", data=" + data +
                ", status=" + status +

                '}';
    }
}
