/*
 * BaseItem subclass for one qualifier level: its lock state, appearance fee, star count, a long
 * money amount, the user and that level's star models.
 */
package com.hk.brivonix.poetry.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.util.List;

public class QualifierLevelModel extends BaseItem {

    public boolean isLock;
    public int level;
    public int appearanceFee;   //出场费
    public int hasStars;        //我在本等级拥有的六角星
    public long hasMoney;       //奖金
    public PoetryUser user;
    public List<StarModel> starModels;
}
