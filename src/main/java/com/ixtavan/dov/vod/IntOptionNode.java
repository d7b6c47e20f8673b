/*
 * Option holding an int, returned boxed as an Integer.
 */
package com.ixtavan.dov.vod;

public class IntOptionNode extends OptionNode {
    private int mValue;
    public IntOptionNode(int name, int value) {
        super(name);
        mValue = value;
    }

    @Override
    public Object getValue(){
        return mValue;
    }
}
