/*
 * BaseItem subclass holding a text, the current round and that round's grade.
 */
package com.hk.brivonix.poetry.model;

import com.hk.zenvenix.common.list.BaseItem;

public class FightingContentModel extends BaseItem {
    public String text;
    public int currentRound;         //当前回合
    public PoetryGrade poetryGrade;  //成绩

}
