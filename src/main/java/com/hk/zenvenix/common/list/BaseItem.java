/*
 * Base for list items that carry a logger id, which BaseListDataInterceptor.setListData may
 * overwrite on each item it receives.
 */
package com.hk.zenvenix.common.list;

public abstract class BaseItem {

    private String loggerId;

    public String getLoggerId() {
        return loggerId;
    }

    public void setLoggerId(String loggerId) {
        this.loggerId = loggerId;
    }
}
