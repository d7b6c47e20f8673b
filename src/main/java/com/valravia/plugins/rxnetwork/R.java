package com.valravia.plugins.rxnetwork;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name=2131886152;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config=2132082689;

        private xml() {
        }
    }
}
