/*
 * Receives the confirmed year, 1-based month and day from the date picker.
 */
package com.hk.brivonix.bizbase.dialogFragment.datepicker;

public interface OnDateSelectListener {
    void onDateSelect(int year, int month, int day);
}
