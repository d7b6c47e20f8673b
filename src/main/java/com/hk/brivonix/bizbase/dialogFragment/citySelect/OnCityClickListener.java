/*
 * Callback an area adapter uses to report a tapped item's level, id and name.
 */
package com.hk.brivonix.bizbase.dialogFragment.citySelect;

public interface OnCityClickListener {
    void onCityClick(int type, String id, String name);
}
