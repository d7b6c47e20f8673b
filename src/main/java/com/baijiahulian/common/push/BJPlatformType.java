/*
 * Each push channel carries a fixed numeric id; getName returns the constant's own name.
 */
package com.baijiahulian.common.push;

/**
 * The push channels the app starts; getId is the number the server is told, getName the key the
 * channel's push id is saved under.
 */
public enum BJPlatformType {
    /**
     * Ids start at 1 and follow the order of the constants.
     */
    Xiaomi(1), Huawei(2), Jpush(3), Getui(4), Baidu(5);

    private final int id;

    BJPlatformType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name();
    }
}
