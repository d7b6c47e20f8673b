/*
 * Holds the endpoint reply: a list of addresses, each with a type and a dns setting that decides
 * whether httpDns stays on for that address.
 */
package com.hk.zenvenix.common.network.host;

import java.util.ArrayList;

public class HostModule {
    public ArrayList<HostBean> endPoints;
    public static class HostBean {
        public String addr;
        public int type;
        //-1(没有值), 0 关闭httpdns, 1 开启httpdns
        public int dns = -1;

        /**
         * Only -1 (no value) and 1 count as on; 0 or any other value turns httpDns off.
         */
        public boolean isHttpDns() {
            return dns == -1 || dns == 1;
        }
    }
}
