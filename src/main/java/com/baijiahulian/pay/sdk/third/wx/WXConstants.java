/*
 * Shared WeChat app id, replaced by the id from the server's pay reply.
 */
package com.baijiahulian.pay.sdk.third.wx;

public class WXConstants {

    public static String APP_ID = "";

}
