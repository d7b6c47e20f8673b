// Stand-in for Meizu push SDK: com.meizu.cloud.pushsdk.platform.message.SubAliasStatus (not served).
package com.meizu.cloud.pushsdk.platform.message;

/**
 * A Meizu push status; the stand-in never delivers one.
 */
public class SubAliasStatus {
}
