/*
 * Holds a knowledge-point practice result: the paper number, an int handleDegree with its
 * degreeInfo and tipsInfo texts, and a status string for each solution.
 */
package com.hk.brivonix.practice.model;

import java.util.List;

public class KPointResultModel {

    public String           paperNumber;
    public int              handleDegree;
    public String           degreeInfo;
    public String           tipsInfo;
    public List<Solutions> solutions;

    public static class Solutions {

        public String gsxappSolutionStatus;
    }
}
