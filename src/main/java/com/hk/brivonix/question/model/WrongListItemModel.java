/*
 * Serializable list entry extending BaseItem, describing one wrong-answer set. It holds an id,
 * name, amount, free flag, permission state, remaining time, opened flag and open time.
 */
package com.hk.brivonix.question.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;

public class WrongListItemModel extends BaseItem implements Serializable {
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPermissionState() {
        return permissionState;
    }

    public void setPermissionState(int permissionState) {
        this.permissionState = permissionState;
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

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Under the bean naming convention the isFree()/setFree pair exposes this field as the
     * property "free".
     */
    private boolean isFree;

    private int amount;

    private int id;
    private String name;
    private int permissionState;
    /**
     * Stored as a bare int, with no unit fixed by the code here.
     */
    private int timeRemaining;
    private boolean hasOpened;
    /**
     * Kept as a String, so any parsing of the open time is left to callers.
     */
    private String openTime;
}
