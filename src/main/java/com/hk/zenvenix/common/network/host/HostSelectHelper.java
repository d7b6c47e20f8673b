/*
 * Pings each address on a small thread pool and reports one HostStatus per address, holding min,
 * average and max round-trip times parsed from the ping summary. setIPData must be called before
 * startSelect, which queues one task per address. Each task builds its own result and adds it to a
 * shared list under that list's lock. A failed or unparsable ping still adds an entry marked
 * unusable, so the count can reach the number of addresses and the callback can fire.
 */
package com.hk.zenvenix.common.network.host;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HostSelectHelper {
    /**
     * ThreadPoolExecutor fills its queue before starting threads beyond the core, so the pool runs
     * one thread and grows toward processors plus one only after the 64-slot queue is full; extra
     * idle threads end after 10 seconds.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAXIMUM_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    private static final int KEEP_ALIVE = 10;

    private ThreadPoolExecutor mExecutor = null;


    /**
     * Static, so every instance's executor shares this one queue.
     */
    private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(64);

    /**
     * The counter is shared by all pools, naming threads "Trace #1", "Trace #2" and so on, each at
     * minimum priority.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Trace #" + mCount.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };

    private void createThealPool() {
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                TimeUnit.SECONDS, sWorkQueue, sThreadFactory);
    }

    /**
     * Creates the executor on first use; the lock is the class, shared by all instances.
     */
    public ThreadPoolExecutor getThreadPoolExecutor() {
        if (mExecutor == null) {
            synchronized (HostSelectHelper.class) {
                if (mExecutor == null) {
                    createThealPool();
                }
            }
        }
        return mExecutor;
    }

    private ArrayList<String> listIP;


    public void setIPData(ArrayList<String> listIP) {
        this.listIP = listIP;
    }

    public void startSelect(final HostDataCallBack callBack) {
        HostLogUtil.log(HostSelectHelper.class, "startSelect");
        if (listIP != null && listIP.size() > 0) {
            final ArrayList<HostStatus> results = new ArrayList<HostStatus>();
            // Captures the current list, so a later setIPData does not change what already queued
            // tasks read.
            final ArrayList<String> hosts = listIP;
            final int size = hosts.size();
            for (int i = 0; i < size; i++) {
                final int index = i;
                getThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String IP = hosts.get(index);
                        HostLogUtil.log(HostSelectHelper.this.getClass(), "开始ping index：" + index + "__IP:" + IP);
                        HostStatus hs = new HostStatus();
                        hs.setHost(IP);
                        hs.setHostUse(false);
                        String pingString = PingUtil.pingIP(IP);
                        if (!TextUtils.isEmpty(pingString)) {
                            try {
                                // For a summary like "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2
                                // ms", the value starts 19 characters past the label, skipping
                                // "min/avg/max/mdev = ", and split gives 10.1, 12.3, 15.0 and "1.2
                                // ms"; a missing part or a bad number throws and leaves the host
                                // unusable.
                                String[] aryTime = (pingString.substring(pingString.indexOf("min/avg/max/mdev") + 19)).split("/");
                                hs.setMinTime(Float.parseFloat(aryTime[0]));
                                hs.setAvgTime(Float.parseFloat(aryTime[1]));
                                hs.setMaxTime(Float.parseFloat(aryTime[2]));
                                HostLogUtil.log(HostSelectHelper.this.getClass(), "开始ping __IP:" + IP + "___" + "成功");
                                hs.setHostUse(true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                HostLogUtil.log(HostSelectHelper.this.getClass(), "开始ping __IP:" + IP + "___" + "失败");
                                hs.setHostUse(false);
                            }

                        } else {
                            // An empty ping result adds an entry marked unusable, which sortIP
                            // later drops.
                            HostLogUtil.log(HostSelectHelper.this.getClass(), "pingString _null");
                        }
                        // Each run collects into its own list, written under that list's
                        // lock; the callback fires from a worker thread once the count reaches
                        // size.
                        synchronized (results) {
                            results.add(hs);
                            if (results.size() == size) {
                                callBack.getIPData(results);
                            }
                        }
                    }
                });
            }
        } else {
            HostLogUtil.log(HostSelectHelper.class, "Ip_list_null");
        }

    }
}
