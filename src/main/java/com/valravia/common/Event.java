/*
 * Carries a network state change as an integer type that can be read with getType and replaced
 * with setType.
 */
package com.valravia.common;

public class Event {
    // 网络状态改变事件
    public static class NetworkChange {
        int type;

        public NetworkChange(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
