/*
 * Receives the finished province, city and county choice from the dialog.
 */
package com.hk.brivonix.bizbase.dialogFragment.citySelect;

public interface OnCitySelectListener {
    void onCitySelect(CitySelectDialogFragment.Area area);
}
