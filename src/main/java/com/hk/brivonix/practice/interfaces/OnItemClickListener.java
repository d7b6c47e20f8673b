/*
 * Reports a click on an item of type T together with its position.
 */
package com.hk.brivonix.practice.interfaces;

public interface OnItemClickListener<T> {

    void onItemClick(T item, int position);
}
