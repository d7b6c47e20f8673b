/*
 * Serializable award rule: a title, a description and a rank award string, plus a list of awards,
 * each with a name, a ranking and a picture.
 */
package com.hk.brivonix.poetry.model;

import java.io.Serializable;
import java.util.List;

public class PoetryAwardRule implements Serializable {

    public String title;
    public String ruleDescription;
    public String rankAward;
    public List<Award> award;

    public static class Award implements Serializable{
        public String name;
        public String ranking;
        public String pic;
    }
}
