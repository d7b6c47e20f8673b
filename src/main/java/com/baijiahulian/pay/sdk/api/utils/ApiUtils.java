/*
 * Empty class with no fields or methods.
 */
package com.baijiahulian.pay.sdk.api.utils;

public class ApiUtils {
}
