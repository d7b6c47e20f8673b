/*
 * Holds a single count; as an int it stays 0 if the answer never sets it.
 */
package com.hk.brivonix.bizbase.ui.index.model;

/**
 * Number of courses in the shopping cart.
 */
public class IndexCartModel {
    public int count;
}
