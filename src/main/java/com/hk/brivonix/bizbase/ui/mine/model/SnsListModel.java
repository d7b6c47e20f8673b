/*
 * Serializable holder for three boolean flags named qq, wechat and sina. toString prints them in
 * qq, sina, wechat order.
 */
package com.hk.brivonix.bizbase.ui.mine.model;

import java.io.Serializable;

public class SnsListModel implements Serializable {
    public boolean qq;
    public boolean wechat;
    public boolean sina;

    @Override
    public String toString() {
        return "SnsListModel [qq=" + qq + ", sina=" + sina + ", wechat=" + wechat + "]";
    }


}
