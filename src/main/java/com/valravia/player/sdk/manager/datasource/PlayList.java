/*
 * An ArrayList that also tracks a current play position and moves it forward or backward depending
 * on the order type. Next and previous move one step in the play direction, so with ORDER_DESC
 * next means a lower index. Every non-null get also moves the position to the index it read.
 */
package com.valravia.player.sdk.manager.datasource;

import java.util.ArrayList;

/**
 * 播放列表对象，提供按方向顺序或逆序遍历播放列表功能
 */
public class PlayList<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;

    public static final int ORDER_ASC = 0;

    public static final int ORDER_DESC = 1;

    /**
     * 播放顺序设置，ORDER_ASC是按列表顺序播放，反之则逆序播放
     */
    private int playOrderType = ORDER_ASC;
    /**
     * 当前播放索引，与声明的播放顺序相关
     */
    private int playOrder = 0;

    @Override
    public T get(int index) {
        T item = super.get(index);
        // A null element leaves the position where it was.
        if (item != null)
            playOrder = index;

        return item;
    }

    /**
     * 获取剩余的可播放节目个数<br>
     * 为0表示当前节为目播放列表的最后
     *
     * @return 可播放节目个数
     */
    public int leftOver() {
        // Ascending with 5 items at position 4 gives 0; descending counts the items below, so
        // position 4 gives 4.
        if (playOrderType == ORDER_ASC)
            return (size() - 1) - playOrder;
        else
            return playOrder;
    }

    /**
     * 判断是否有下一个节目
     *
     * @return 如果有则返回true，否则返回false
     */
    public boolean hasNext() {
        int index = getNextIndex();
        // Both bounds are checked because the step can go below 0 or past the end; e.g. ascending
        // at position 4 of 5 gives 5, so false.
        return index >= 0 && index < size();
    }

    /**
     * 判断是否有上一个节目
     *
     * @return 如果有则返回true，否则返回false
     */
    public boolean hasPreviouse() {
        int index = getPreviousIndex();
        return index >= 0 && index < size();
    }

    /**
     * 获取当前播放索引对应的节目，索引越界时返回null
     */
    public T getCurrentItem() {
        T item = null;
        // 记录索引下标
        int index = Math.max(0, playOrder);

        if (index >= 0 && index < size()) {
            playOrder = index;
            item = get(index);
        }

        return item;
    }

    @Override
    public void clear() {
        // The position resets to 0 so the next walk starts at the front of a refilled list.
        setPlayOrder(0);
        super.clear();
    }

    /**
     * 获得上一个节目对象
     *
     * @return 按当前播放顺序的上一个节目，不存在时返回null
     */
    public T getPreviousItem() {
        T item = null;
        // 记录索引下标
        int index = getPreviousIndex();

        if (index >= 0 && index < size()) {
            playOrder = index;
            item = get(index);
        }

        return item;
    }

    public int getPreviousIndex() {
        // Descending order reverses the step: position 3 gives 2 when ascending and 4 when
        // descending.
        return playOrderType == ORDER_ASC ? playOrder - 1 : playOrder + 1;
    }

    public int getNextIndex() {
        return playOrderType == ORDER_ASC ? playOrder + 1 : playOrder - 1;
    }

    /**
     * 获得下一个节目
     *
     * @return 按当前播放顺序的下一个节目，不存在时返回null
     */
    public T getNextItem() {
        // 记录索引下标
        int index = getNextIndex();
        T item = null;
        if (index >= 0 && index < size()) {
            playOrder = index;
            item = get(index);
        }
        return item;
    }

    /**
     * 返回当前播放索引
     *
     * @return 当前播放索引
     */
    public int getPlayOrder() {
        return playOrder;
    }

    /**
     * 设置当前播放索引
     *
     * @param playOrder 播放索引
     */
    public void setPlayOrder(int playOrder) {
        // The value is not range-checked; getCurrentItem returns null while the position is at or
        // past the end.
        this.playOrder = playOrder;
    }

    /**
     * 获取当前播放列表播放顺序
     *
     * @return 当正常播放时返回ORDER_ASC，反之则返回ORDER_DESC
     */
    public int getPlayOrderType() {
        return playOrderType;
    }

    /**
     * 设置播放顺序，是否按播放列表播放
     *
     * @param order 播放顺序
     */
    public void setPlayOrderType(int order) {
        // Only ORDER_ASC is tested for, so any other value behaves as descending.
        this.playOrderType = order;
    }

}
