/*
 * Declares host-to-address lookup both as a blocking call that returns an array and as a call that
 * reports through DomainCallback.
 */
package com.ixtavan.dov.vod;

public interface DomainParser {
    public boolean supportSynchronized();
    public String[]  getAllByName(String host);
    public int getAllByName(String host, DomainCallback callback);
    interface  DomainCallback {
        void onDomainAddress(String host, String[] addresses);
    }
}
