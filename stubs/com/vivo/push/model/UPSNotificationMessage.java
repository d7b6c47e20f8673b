// Stand-in for vivo push SDK: com.vivo.push.model.UPSNotificationMessage (not served).
package com.vivo.push.model;

/**
 * A vivo notification message; the stand-in never delivers one.
 */
public class UPSNotificationMessage {
}
