/*
 * Compile-time switches; MDS_OLD_REPORT_OPEN gates MediaData.report, and is enabled.
 */
package com.ixtavan.dov.data;

public class VarValue {
    public class Switch {
        public static final boolean MDS_OLD_REPORT_OPEN = true;
        public static final boolean MDS_REPORT_OPEN = false;
        public static final boolean MDS_DEMOTE_OPEN = false;
    }
}
