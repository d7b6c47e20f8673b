/*
 * Lets a list loader block until page data arrives from another thread. getList clears the shared
 * buffer and, unless the subclass reports the page as ready, waits on a private lock until
 * setListData fills the buffer and sets dataSet. Both fields are touched only under that lock.
 */
package com.hk.brivonix.study.interfaces.impl;

import android.text.TextUtils;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListDataInterceptor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListDataInterceptor implements ListDataInterceptor {

    private List listData;

    private boolean dataSet;

    /**
     * Returning false obliges some caller to invoke setListData later; otherwise getList keeps
     * waiting until the thread is interrupted.
     */
    protected abstract boolean isPageReady(IPager pager);

    private final Object lock = new Object();

    public BaseListDataInterceptor() {
        listData = new ArrayList();
    }

    @Override
    public synchronized List getList(IPager pager) {

        synchronized (lock) {
            listData.clear();
            dataSet = false;
        }

        boolean ready = isPageReady(pager);
        if (!ready) {
            // 等待setListData填充数据后唤醒
            synchronized (lock) {
                try {
                    // Looping on the flag guards against spurious wakeups; an interrupt ends the
                    // wait, and the method returns whatever has been added so far.
                    while (!dataSet) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }

        return listData;
    }

    public void setListData(List<? extends BaseItem> newList) {
        setListData(newList, null);

    }

    /**
     * 通常来讲，只要调一次setListData就可以了。
     * 但是如果你想要显示两个adapter，就会有两次请求，那么最终的结果里面就会有两个adapter出现的类型。
     * 这个时候就要给所有的新列表增加一个外部的loggerId。
     *
     * @param newList
     * @param loggerId
     */
    public void setListData(List<? extends BaseItem> newList, String loggerId) {
        synchronized (lock) {
            if (newList != null && newList.size() > 0) {
                if (!TextUtils.isEmpty(loggerId)) {
                    for (int i = 0; i < newList.size(); i++) {
                        newList.get(i).setLoggerId(loggerId);
                    }
                }
                listData.addAll(newList);
            }
            // The flag is set even for a null or empty list, so an empty result still releases the
            // waiting getList.
            dataSet = true;
            lock.notify();
        }


    }

}
