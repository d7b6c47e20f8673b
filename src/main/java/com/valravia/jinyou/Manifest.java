package com.valravia.jinyou;

/**
 * Custom permission name constants, all prefixed with the application package com.valravia.jinyou, for
 * use wherever a permission string is needed.
 */
public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.valravia.jinyou.permission.C2D_MESSAGE";

        public static final String MESSAGE = "com.valravia.jinyou.push.permission.MESSAGE";

        public static final String MIPUSH_RECEIVE = "com.valravia.jinyou.permission.MIPUSH_RECEIVE";

        public static final String PROCESS_PUSH_MSG = "com.valravia.jinyou.permission.PROCESS_PUSH_MSG";

        public static final String PUSH_PROVIDER = "com.valravia.jinyou.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.valravia.jinyou.permission.PUSH_WRITE_PROVIDER";
        public static final String XGPUSH_RECEIVE = "com.valravia.jinyou.permission.XGPUSH_RECEIVE";
    }
}
