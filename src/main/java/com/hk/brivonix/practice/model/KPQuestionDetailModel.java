/*
 * Holds the detail of one knowledge-point question. QuestionInfo carries the type, content,
 * options, correct answer and analysis as item lists. Solution wraps the answer as a list of text
 * pieces together with a status string.
 */
package com.hk.brivonix.practice.model;

import java.util.ArrayList;
import java.util.List;

public class KPQuestionDetailModel {

    public QuestionInfo questionInfo;
    public Solution     solution;

    public static class QuestionInfo {
        public String                      type;
        public ArrayList<QuestionItem>       content;
        public ArrayList<QuestionOptionModel>  options;
        public ArrayList<QuestionItem>       correctAnswer;
        public ArrayList<QuestionItem>       analysis;
    }

    public static class Solution {
        public Content content;
        public String gsxappSolutionStatus;
    }

    public static class Content {
        public List<Text> texts;
    }

    public static class Text {
        public String text;
    }
}
