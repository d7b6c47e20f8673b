/*
 * Serializable match result: gold and experience earned, a counterattack flag, both total scores
 * and an integer result code.
 */
package com.hk.brivonix.poetry.model;

import java.io.Serializable;

public class PoetryPKResult implements Serializable {
    public int gold;    //对局挣的金币
    public int exp;     //对局挣的经验
    public boolean counterattack;   //是否是反戈一击
    public int totalScore;          //我的分数
    public int enemyTotalScore;     //对方的分数
    public int result;              //对局结果

}
