/*
 * Lets a pay SDK screen report its own tag string.
 */
package com.baijiahulian.pay.sdk.listener;

/**
 * A screen or fragment of the pay SDK that names itself, for logs and dialog tags.
 */
public interface IGetTagListener {

    String getTAG();
}
