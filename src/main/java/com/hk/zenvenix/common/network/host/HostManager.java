/*
 * Keeps the ordered list of usable IPs for the rewritten domain, moving data from fetch through
 * ping to cache. handleIP starts a server fetch and loads the cached list so lookups have an IP at
 * once; the fetch result goes into listHost, a Handler message then starts pinging through
 * HostSelectHelper, and the ping result triggers sortIP. sortIP filters out failed hosts, sorts by
 * average ping time, replaces listHostStatuses in place and posts a cache save. getNiceIP returns
 * the head of listHostStatuses, while getSecondIP and delHost remove an entry and re-save the
 * cache.
 */
package com.hk.zenvenix.common.network.host;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.OkHttpDns;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HostManager {


    private HostSelectHelper hostSelectHelper = new HostSelectHelper();
    /**
     * Keyed by address; seeded from the cache in handleIP and replaced by each fetch, then read
     * for the httpDns flag and by isContainHost.
     */
    private Map<String, HostModule.HostBean> listHost;//接口返回的原始数据
    /**
     * Written by the ping callback on a pool thread and read by sortIP on the handler thread.
     */
    private ArrayList<HostStatus> tempListHostStatuses;//请求完ip用来存储临时变量
    /**
     * Sorted fastest first; index 0 is the IP that getNiceIP hands out.
     */
    private ArrayList<HostStatus> listHostStatuses = new ArrayList<>();//最终的ip列表

    public static final int Ip_request = 0x01;//请求Ip
    public static final int Ip_ping = 0x02;//Ping IP
    public static final int Ip_cache = 0x03;//缓存

    /**
     * The no-argument Handler binds to the looper of the thread that constructs HostManager, so
     * pinging, sorting and saving are started there in the order request, ping, cache.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Ip_request: {
                    if (listHost != null && listHost.size() > 0) {
                        pingIPList();
                    }
                }
                break;
                case Ip_ping: {
                    if (tempListHostStatuses != null && tempListHostStatuses.size() > 0) {
                        sortIP();
                    }
                }
                break;
                case Ip_cache: {
                    if (listHostStatuses != null && listHostStatuses.size() > 0) {
                        HostCacheHelper.saveCacheData(listHostStatuses);
                    }
                }
                break;
            }

        }
    };

    //开始ping ip。
    private void pingIPList() {
        HostLogUtil.log(HostManager.class, "pingIPList");
        ArrayList<String> listIP = new ArrayList<String>();
        for (Map.Entry<String, HostModule.HostBean> entry : listHost.entrySet()) {
            listIP.add(entry.getKey());
        }

        hostSelectHelper.setIPData(listIP);
        hostSelectHelper.startSelect(new HostDataCallBack<ArrayList<HostStatus>>() {
            @Override
            public void getIPData(ArrayList<HostStatus> listIP) {
                tempListHostStatuses = listIP;
                mHandler.sendEmptyMessage(Ip_ping);
            }


        });
    }


    //ip排序
    private void sortIP() {
        if (tempListHostStatuses != null && tempListHostStatuses.size() > 0) {
            int size = tempListHostStatuses.size();
            HostLogUtil.log(HostManager.class, "tempListHostStatuses——" + size);
            // Drops null entries and hosts whose ping failed, so only usable hosts can be sorted
            // or handed out.
            Iterator<HostStatus> iterator = tempListHostStatuses.iterator();
            while (iterator.hasNext()) {
                HostStatus hostStatus = iterator.next();
                if (hostStatus != null) {
                    String host = hostStatus.getHost();
                    boolean isUse = hostStatus.isHostUse();
                    HostLogUtil.log(HostManager.class, "hostStatus——" + host + "——" + isUse);
                }
                if (hostStatus == null || !hostStatus.isHostUse()) {
                    iterator.remove();
                }
            }
            int size2 = tempListHostStatuses.size();
            HostLogUtil.log(HostManager.class, "tempListHostStatuses——" + size2);
            //冒泡
            HostLogUtil.log(HostManager.class, "sortIP_ip排序");
            size = tempListHostStatuses.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    //添加是否是httpDns,
                    HostModule.HostBean hostBean = listHost.get(tempListHostStatuses.get(i).getHost());
                    if (hostBean != null) {
                        tempListHostStatuses.get(i).setHttpDns(hostBean.isHttpDns());
                    }
                }
                // Bubble sort ascending by average time; e.g. times 30, 12, 20 end up as 12, 20,
                // 30, so the 12 ms host becomes getNiceIP's choice, and equal times keep their
                // order.
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < size - 1 - i; j++) {
                        if (tempListHostStatuses.get(j + 1).getAvgTime() < tempListHostStatuses.get(j).getAvgTime()) {
                            HostStatus temp = tempListHostStatuses.get(j + 1);
                            tempListHostStatuses.set(j + 1, tempListHostStatuses.get(j));
                            tempListHostStatuses.set(j, temp);
                        }
                    }
                }
                //拷贝
                listHostStatuses.clear();
                listHostStatuses.addAll(tempListHostStatuses);

                // Sends each host with its average time as one analytics event.
                HashMap<String, String> extra = new HashMap<>();
                if (listHostStatuses != null && listHostStatuses.size() > 0) {
                    for (HostStatus hostStatus : listHostStatuses) {
                        extra.put(hostStatus.getHost(), String.valueOf(hostStatus.getAvgTime()));

                        String json2 = String.valueOf(hostStatus.toJson());
                        HostLogUtil.log(HostManager.class, "新的集合——" + json2);
                    }
                }


                HubbleUtil.onEvent(BaseApplication.getInstance(), "6770726124283904", "6", extra);
                mHandler.sendEmptyMessage(Ip_cache);
            }
        }

    }


    /**
     * Builds a map keyed by addr, where a duplicate addr keeps the last bean; HostGetHelper never
     * calls back with an empty list.
     */
    private void startRequestIP() {
        HostLogUtil.log(HostManager.class, "startRequestIP");
        // 从线上获取IP数据
        HostGetHelper mIPGetHelper = new HostGetHelper();
        mIPGetHelper.getIPList(new HostDataCallBack<ArrayList<HostModule.HostBean>>() {
            @Override
            public void getIPData(ArrayList<HostModule.HostBean> iPData) {
                HostLogUtil.log(HostManager.this.getClass(), "mIPGetHelper—接口回来了");

                if (iPData != null && iPData.size() > 0) {
                    Map<String, HostModule.HostBean> listHostTemp = new HashMap<>();
                    for (HostModule.HostBean mHostBean : iPData) {
                        listHostTemp.put(mHostBean.addr, mHostBean);
                    }
                    listHost = listHostTemp;
                    mHandler.sendEmptyMessage(Ip_request);
                }
            }
        });
    }


    //销毁操作
    synchronized public void delHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            HostLogUtil.log(getClass(), "删除host——" + host);
            Iterator<HostStatus> iterator = listHostStatuses.iterator();
            while (iterator.hasNext()) {
                String url = host;
                if (url.equals(iterator.next().getHost())) {
                    iterator.remove();
                }
            }
            handlerIpFail(host);
        }
    }

    public ArrayList<HostStatus> getListHostStatuses() {
        return listHostStatuses;
    }

    //得到Ip列表里最好的IP
    public String getNiceIP() {
        if (isIPExist()) {
            HostStatus hostStatus = listHostStatuses.get(0);
            String host = hostStatus.getHost();
            boolean isUse = hostStatus.isHostUse();
            HostLogUtil.log(HostManager.class, "getNiceIP——" + host + "——" + isUse);
            OkHttpDns.isCloseHttpDNS = !hostStatus.isHttpDns();
            return hostStatus.getHost();
        }
        return null;
    }

    //删除指定的IP，并给出新的IP
    synchronized public String getSecondIP(String host) {
        if (isIPExist() && !TextUtils.isEmpty(host)) {
            Iterator<HostStatus> iterator = listHostStatuses.iterator();
            while (iterator.hasNext()) {
                String url = host;
                if (url.equals(iterator.next().getHost())) {
                    iterator.remove();
                }
            }
            handlerIpFail(host);

            return getNiceIP();
        }

        return null;
    }


    //初始化
    public void handleIP() {
        startRequestIP();
        //第一次进来，从缓存中获取IP
        ArrayList<HostStatus> tempListHostStatuses = HostCacheHelper.getCacheData();
        if (tempListHostStatuses != null && tempListHostStatuses.size() > 0) {
            listHostStatuses.addAll(tempListHostStatuses);
        }

        if (listHostStatuses != null && listHostStatuses.size() > 0) {
            for (HostStatus hostStatus : listHostStatuses) {
                String json = String.valueOf(hostStatus.toJson());
                HostLogUtil.log(HostManager.class, "缓存的集合——" + json);

                // Cached hosts also go into listHost with a bare bean whose dns is -1, so
                // isContainHost recognises them before a fetch arrives.
                if (listHost == null) {
                    listHost = new HashMap<>();
                }

                HostModule.HostBean mHB = new HostModule.HostBean();
                mHB.addr = hostStatus.getHost();
                listHost.put(hostStatus.getHost(), mHB);
            }
        }
    }

    //登录重新请求IP
    public void handleRequestIP() {
        startRequestIP();
    }


    //ip请求失败之后，重新缓存数据
    public void handlerIpFail(String url) {
        HostCacheHelper.saveCacheData(listHostStatuses);
    }

//是否包含这个host

    public boolean isContainHost(String host) {
        if (null != listHost) {
            HostModule.HostBean serverBean = listHost.get(host);
            return serverBean != null;
        }

        return false;
    }

    //是否存在IP
    public boolean isIPExist() {
        if (listHostStatuses == null || listHostStatuses.size() <= 0) {
            HostLogUtil.log(HostManager.class, "listHostStatuses集合为null");
        }
        return listHostStatuses != null && listHostStatuses.size() > 0;
    }


}
