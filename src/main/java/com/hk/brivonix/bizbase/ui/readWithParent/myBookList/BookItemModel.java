/*
 * Holds one book entry of the list response. The presenter sorts entries into claimed and
 * unclaimed groups by comparing status with a fixed constant.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myBookList;

import com.hk.zenvenix.common.list.BaseItem;

public class BookItemModel extends BaseItem {

    public String name;//书名
    public String status;
    public String coverUrl;//封面图
    public String intro;//说明
    public String bookUrl;
    public int price;//价格
    public String rarity;
    public String number;
    public int planCount;
    public int publishedCount;

    public int isForAward;
}
