/*
 * Callback interface that receives a selected item's price, down payment and factorage as floats.
 */
package com.baijiahulian.pay.sdk.listener;

public interface IItemSelectedListener {
    void onItemSelected(float price, float downPayment, float factorage);
}
