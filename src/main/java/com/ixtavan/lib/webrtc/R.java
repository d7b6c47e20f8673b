package com.ixtavan.lib.webrtc;

public final class R {

    private R() {
    }

    public static final class raw {
        public static final int recorder = 2131820567;

        private raw() {
        }
    }
}
