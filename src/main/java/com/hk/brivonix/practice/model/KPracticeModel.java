/*
 * Holds a Serializable practice set: an exam number and an ordered list of question numbers.
 */
package com.hk.brivonix.practice.model;

import java.io.Serializable;
import java.util.List;

public class KPracticeModel implements Serializable {

    public String                 examNumber;
    public List<QuestionModel> questionList;

    public static class QuestionModel implements Serializable {

        public String number;
    }
}
