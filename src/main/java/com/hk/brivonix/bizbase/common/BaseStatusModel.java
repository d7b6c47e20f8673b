/*
 * Status holder whose isApiSuccess starts true until code sets it false.
 */
package com.hk.brivonix.bizbase.common;

public class BaseStatusModel {
    public boolean isApiSuccess = true;

    //后台返回的错误提示信息可以直接展示
    public String msg;
}
