/*
 * Base for logs tied to a native handle: stores the handle and the creation time in epoch
 * milliseconds, and makes toString render the subclass's getLogContent output.
 */
package com.ixtavan.dov.media;

public abstract class HandleLog implements BaseLog {
    protected long handle;
    protected long createTime;

    protected HandleLog(long mHandle) {
        this.handle = mHandle;
        this.createTime = System.currentTimeMillis();
    }

    protected long getHandle() {
        return handle;
    }

    public void append(HandleLog log) {
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        getLogContent(stringBuilder);
        return stringBuilder.toString();
    }
}
