/*
 * Holds the default connect, read and write timeouts in milliseconds, each 60000 unless changed,
 * in one shared instance returned by with(). RequestCall falls back to these values for any
 * timeout it was not given, so changes affect only Calls built afterwards.
 */
package com.valravia.plugins.rxnetwork.reconsitution.util;

public class OkhttpConfig {

    protected long connectTimeOut = 60000L;

    protected long readTimeOut = 60000L;

    protected long writeTimeOut = 60000L;

    public static OkhttpConfig with() {
        return Config.OKHTTP_CONFIG;
    }

    public long getConnectTimeOut() {
        return connectTimeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setConnectTimeOut(long connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    /**
     * Holder class: the shared instance is created when with() first touches it.
     */
    private static class Config {
        public static OkhttpConfig OKHTTP_CONFIG = new OkhttpConfig();
    }
}
