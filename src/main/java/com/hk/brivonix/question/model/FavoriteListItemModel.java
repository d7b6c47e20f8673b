/*
 * List row for a favorite entry that extends BaseItem. It adds a count, name, open time, source id
 * and unlock state: a permission state, an opened flag, a remaining time and a free flag. It only
 * stores values; no method here derives one field from another.
 */
package com.hk.brivonix.question.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;

public class FavoriteListItemModel extends BaseItem implements Serializable {

    private int count;
    private String name;
    /**
     * Kept as a String and not parsed into a time value.
     */
    private String openTime;
    private int permissionState;//权限状态
    private int sourceId;
    private boolean hasOpened;//是否已打开
    /**
     * Plain int; this class neither counts it down nor ties it to hasOpened.
     */
    private int timeRemaining;//剩余解锁时间
    /**
     * The accessors are isFree and setFree, so by bean naming the property is free, not isFree.
     */
    private boolean isFree;//是否是免费试听

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(int timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    public boolean isHasOpened() {
        return hasOpened;
    }

    public void setHasOpened(boolean hasOpened) {
        this.hasOpened = hasOpened;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return this.name;
    }


    public String getOpenTime() {
        return openTime;
    }

    public int getPermissionState() {
        return permissionState;
    }

    public void setPermissionState(int permissionState) {
        this.permissionState = permissionState;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
