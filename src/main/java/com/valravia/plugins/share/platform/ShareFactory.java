/*
 * Declares no fields or methods, so it holds no state or behaviour.
 */
package com.valravia.plugins.share.platform;

public class ShareFactory {
}
