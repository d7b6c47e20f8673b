package com.ixtavan.net.diagnose;

public final class R {

    private R() {
    }

    public static final class layout {
        public static final int net_diagnose_view = 2131493335;

        private layout() {
        }
    }

    public static final class id {
        public static final int net_diagnose_content_sv = 2131298433;

        public static final int net_diagnose_content_tv = 2131298434;

        public static final int net_diagnose_copy_tv = 2131298435;

        public static final int net_diagnose_upload_tv = 2131298436;

        private id() {
        }
    }
}
