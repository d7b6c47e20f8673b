// Stand-in for Meizu push SDK: com.meizu.cloud.pushsdk.handler.MzPushMessage (not served).
package com.meizu.cloud.pushsdk.handler;

/**
 * A Meizu notification message; the stand-in never delivers one.
 */
public class MzPushMessage {
}
