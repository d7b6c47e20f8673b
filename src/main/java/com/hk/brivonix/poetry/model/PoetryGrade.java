package com.hk.brivonix.poetry.model;

import java.io.Serializable;

/**
 * 诗词pk    返回结果
 */
public class PoetryGrade implements Serializable {

    public int combo;        //我的连击
    public int totalScore;   //我的总分
    public int enemyCombo;   //对方连击
    public int enemyTotalScore;  //对方总分
    public int score;                   //我本局的得分
    /**
     * Compare with option and enemyOption to see which side answered correctly.
     */
    public int correctOption;           //此题的正确答案
    public int option;                  //我选择的的答案
    public int enemyOption;             //对方选择的答案

}
