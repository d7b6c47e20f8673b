/*
 * Base for a named option: an int name plus a value that each subclass supplies.
 */
package com.ixtavan.dov.vod;

abstract class OptionNode {
    private int mName;
    abstract Object getValue();
    public OptionNode(int name) {
        mName = name;
    }
    public int getName(){
        return mName;
    }
}
