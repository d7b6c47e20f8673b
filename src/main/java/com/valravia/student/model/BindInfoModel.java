/*
 * Holds one boolean flag per named platform for the bind-info data.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

public class BindInfoModel implements BaseModel {
    public boolean sina;
    public boolean qq;
    public boolean wechat;
    public boolean alipay;
    public boolean renren;
}
