/*
 * Turns a page that is delivered asynchronously into a blocking getList call. getList clears the
 * shared list and resets the delivered flag. Unless the subclass's isPageLoaded reports that the
 * page is already present, it then waits on a private lock until setListData adds items and sets
 * the flag. setListData must therefore run on a different thread from the one waiting in getList.
 * getList is synchronized, so concurrent callers are handled one at a time.
 */
package com.hk.zenvenix.common.list;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListDataInterceptor implements ListDataInterceptor {
    private List listData;
    private final Object lock = new Object();
    private boolean dataDelivered;

    public BaseListDataInterceptor() {
        listData = new ArrayList();
    }

    @Override
    public synchronized List getList(IPager iPager) {
        listData.clear();
        synchronized (lock) {
            dataDelivered = false;
        }
        // Blocks until setListData delivers the page unless it is already available
        if (!isPageLoaded(iPager)) {
            synchronized (lock) {
                try {
                    // This waits with no timeout until setListData has delivered since the reset above.
                    while (!dataDelivered) {
                        lock.wait();
                    }
                } catch (InterruptedException ie) {
                    // If the wait is interrupted, the list is returned with whatever it holds at
                    // that moment.
                    ie.printStackTrace();
                }
            }
        }
        return listData;
    }

    protected abstract boolean isPageLoaded(IPager iPager);

    public void setListData(List<? extends BaseItem> listData) {
        setListData(listData, null);
    }

    /**
     * The flag is always set and the waiter notified, even for a null or empty list, so a waiting
     * getList returns an empty list instead of blocking. A non-empty loggerId is written onto
     * every delivered item.
     */
    public void setListData(List<? extends BaseItem> listData, String loggerId) {
        if (listData != null && listData.size() > 0) {
            if(!TextUtils.isEmpty(loggerId)){
                for(int i=0; i<listData.size(); i++){
                    listData.get(i).setLoggerId(loggerId);
                }
            }
            this.listData.addAll(listData);
        }
        synchronized (lock) {
            dataDelivered = true;
            lock.notify();
        }
    }
}
