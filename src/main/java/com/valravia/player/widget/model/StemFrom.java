/*
 * Names three playback sources; each constant carries a string equal to its own name, which
 * getValue returns.
 */
package com.valravia.player.widget.model;

public enum StemFrom {

    VideoCourse("VideoCourse"),  //直播
    Playback("Playback"), //回放
    OfflineVideo("OfflineVideo"); //点播

    StemFrom(String value) {
        this.value = value;
    }

    String value;

    public String getValue() {
        return value;
    }
}
