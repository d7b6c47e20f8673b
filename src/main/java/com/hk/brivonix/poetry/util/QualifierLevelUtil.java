/*
 * Builds, once when the class loads, a fixed table of twelve qualifier level models and a matching
 * list of twelve level name keys, then serves them to callers. getData takes the player's grade,
 * star count and gold and rewrites the shared models in place, marking each level as cleared,
 * current or locked. It returns the cleared levels, the current one and at most two locked levels
 * after it. getLevel turns a one-based grade into its name key. Every getData call edits the same
 * static objects, so the values in an earlier returned list change when getData runs again.
 */
package com.hk.brivonix.poetry.util;

import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.model.QualifierLevelModel;
import com.hk.brivonix.poetry.model.QualifierModel;
import com.hk.brivonix.poetry.model.StarModel;

import java.util.ArrayList;
import java.util.List;

public class QualifierLevelUtil {
    /**
     * Shared level table in ascending order, with position i holding level i+1; getData returns
     * these same instances, so its edits persist from one call to the next.
     */
    private static List<QualifierLevelModel> list = new ArrayList<>();
    /**
     * Name keys in the same order as the table, read by getLevel with a one-based grade.
     */
    private static List<String> level = new ArrayList<>();

    static {

        // Each level starts locked with no stars lit: hasStars is 0 and every StarModel type is 0.
        // The loop count sets how many stars the level has. Across the twelve levels the counts
        // run 1, 2, 3, 3, 4, 4, 5, 5, 7, 7, 7, 1, and the fee rises from 20 to 900.
        QualifierLevelModel model0 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model0.level = 1;
        model0.hasStars = 0;
        model0.starModels = new ArrayList<>();
        for (int j = 0; j < 1; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model0.starModels.add(starModel);
        }
        model0.isLock = true;
        model0.appearanceFee = 20;
        list.add(model0);

        QualifierLevelModel model1 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model1.level = 2;
        model1.hasStars = 0;
        model1.starModels = new ArrayList<>();
        for (int j = 0; j < 2; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model1.starModels.add(starModel);
        }
        model1.isLock = true;
        model1.appearanceFee = 50;
        list.add(model1);

        QualifierLevelModel model2 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model2.level = 3;
        model2.hasStars = 0;
        model2.starModels = new ArrayList<>();
        for (int j = 0; j < 3; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model2.starModels.add(starModel);
        }
        model2.isLock = true;
        model2.appearanceFee = 90;
        list.add(model2);

        QualifierLevelModel model3 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model3.level = 4;
        model3.hasStars = 0;
        model3.starModels = new ArrayList<>();
        for (int j = 0; j < 3; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model3.starModels.add(starModel);
        }
        model3.isLock = true;
        model3.appearanceFee = 140;
        list.add(model3);

        QualifierLevelModel model4 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model4.level = 5;
        model4.hasStars = 0;
        model4.starModels = new ArrayList<>();
        for (int j = 0; j < 4; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model4.starModels.add(starModel);
        }
        model4.isLock = true;
        model4.appearanceFee = 200;
        list.add(model4);

        QualifierLevelModel model5 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model5.level = 6;
        model5.hasStars = 0;
        model5.starModels = new ArrayList<>();
        for (int j = 0; j < 4; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model5.starModels.add(starModel);
        }
        model5.isLock = true;
        model5.appearanceFee = 270;
        list.add(model5);

        QualifierLevelModel model6 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model6.level = 7;
        model6.hasStars = 0;
        model6.starModels = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model6.starModels.add(starModel);
        }
        model6.isLock = true;
        model6.appearanceFee = 350;
        list.add(model6);

        QualifierLevelModel model7 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model7.level = 8;
        model7.hasStars = 0;
        model7.starModels = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model7.starModels.add(starModel);
        }
        model7.isLock = true;
        model7.appearanceFee = 440;
        list.add(model7);

        QualifierLevelModel model8 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model8.level = 9;
        model8.hasStars = 0;
        model8.starModels = new ArrayList<>();
        for (int j = 0; j < 7; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model8.starModels.add(starModel);
        }
        model8.isLock = true;
        model8.appearanceFee = 540;
        list.add(model8);

        QualifierLevelModel model9 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model9.level = 10;
        model9.hasStars = 0;
        model9.starModels = new ArrayList<>();
        for (int j = 0; j < 7; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model9.starModels.add(starModel);
        }
        model9.isLock = true;
        model9.appearanceFee = 650;
        list.add(model9);

        QualifierLevelModel model10 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        model10.level = 11;
        model10.hasStars = 0;
        model10.starModels = new ArrayList<>();
        for (int j = 0; j < 7; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model10.starModels.add(starModel);
        }
        model10.isLock = true;
        model10.appearanceFee = 770;
        list.add(model10);

        QualifierLevelModel model11 = new QualifierLevelModel();//每个等级为一个模型类，里面包含这个等级的所有数据
        // Level 12, the last, has a single star; getData handles it separately and lights that
        // star whenever hasStar is above zero.
        model11.level = 12;
        model11.hasStars = 0;
        model11.starModels = new ArrayList<>();
        for (int j = 0; j < 1; j++) {
            StarModel starModel = new StarModel();
            starModel.type = 0;
            model11.starModels.add(starModel);
        }
        model11.isLock = true;
        model11.appearanceFee = 900;
        list.add(model11);

        // Twelve keys, one per level; the order must follow levels 1 to 12, since getLevel maps
        // grade n to position n-1.
        level.add("XUE_TONG");
        level.add("RU_SHENG");
        level.add("XIU_CAI");
        level.add("JU_REN");
        level.add("GONG_SHENG");
        level.add("JIN_SHI");
        level.add("DA_XUE_SHI");
        level.add("WEN_SHI_DA_SHI");
        level.add("WAN_JUAN_ZONG_SHI");
        level.add("BO_XUE_SHI_SHI");
        level.add("BAI_JIA_CHUAN_SHUO");
        level.add("SHI_CI_WANG_ZHE");

    }

    /**
     * Grades 1 to 12 are valid, and grade n returns the key at position n-1, so getLevel(3)
     * returns "XIU_CAI". A grade of 0 or above 12 makes List.get throw IndexOutOfBoundsException.
     */
    public static String getLevel(int index) {
        return level.get(index - 1);
    }

    /**
     * Walks the table in level order and compares each level with model.grade. Lower levels get
     * all stars lit and are unlocked, the equal level gets model.hasStar stars lit and is
     * unlocked, and higher levels are locked with no stars lit. Each included model also receives
     * the user and model.gold. Example: grade 3 with hasStar 2 returns five models: levels 1 and 2
     * fully lit, level 3 with 2 of its 3 stars lit, and levels 4 and 5 locked.
     */
    public static List<QualifierLevelModel> getData(QualifierModel model, PoetryUser user) {
        List<QualifierLevelModel> levelModels = new ArrayList<>();
        // Counts down the locked levels allowed after the current grade, so at most two appear.
        // With a grade below 1 the first two levels come back locked; with a grade above 12 all
        // twelve come back unlocked.
        int index = 2;
        for (int i = 0; i < list.size(); i++) {
            QualifierLevelModel tempModel = list.get(i);
            if (tempModel.level < model.grade) {
                for (StarModel starModel : tempModel.starModels) {
                    starModel.type = 1;
                }
                tempModel.hasStars = tempModel.starModels.size();
                tempModel.user = user;
                tempModel.hasMoney = model.gold;
                tempModel.isLock = false;
                levelModels.add(tempModel);
            } else if (tempModel.level == model.grade) {
                // For any grade but 12, the first hasStar stars are lit and the rest are cleared;
                // hasStar must not exceed this level's star count, because get(j) is called for
                // every j below it.
                if (model.grade != 12) {
                    for (int j = 0; j <  model.hasStar; j++) {
                        tempModel.starModels.get(j).type = 1;
                    }
                    for (int j =  model.hasStar; j < tempModel.starModels.size();  j++) {
                        tempModel.starModels.get(j).type = 0;
                    }
                }else{
                    // Level 12 has one star, so any positive hasStar lights it, and zero or less
                    // leaves it dark.
                    if (model.hasStar > 0){
                        for (StarModel starModel : tempModel.starModels) {
                            starModel.type = 1;
                        }
                    }else{
                        for (StarModel starModel : tempModel.starModels) {
                            starModel.type = 0;
                        }
                    }
                }
                // hasStars takes the raw hasStar value, even for level 12, where it can differ
                // from the one star that is lit.
                tempModel.hasStars = model.hasStar;
                tempModel.user = user;
                tempModel.hasMoney = model.gold;
                tempModel.isLock = false;
                levelModels.add(tempModel);
            } else {
                // Resetting type, hasStars and isLock matters because an earlier call may have
                // unlocked or lit this same shared model.
                if (index > 0) {
                    if (tempModel.level > model.grade) {
                        if (tempModel.level > model.grade) {
                            for (StarModel starModel : tempModel.starModels) {
                                starModel.type = 0;
                            }
                            tempModel.user = user;
                            tempModel.isLock = true;
                            tempModel.hasMoney = model.gold;
                            tempModel.hasStars = 0;
                            levelModels.add(tempModel);
                            index--;
                        }
                    }
                }
            }
        }
        return levelModels;
    }
}
