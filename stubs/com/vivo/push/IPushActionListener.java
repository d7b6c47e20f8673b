// Stand-in for vivo push SDK: com.vivo.push.IPushActionListener (not served).
package com.vivo.push;

/**
 * Outcome of turning vivo push on or off: state 0 is success, any other state a failure.
 */
public interface IPushActionListener {

    void onStateChanged(int state);
}
