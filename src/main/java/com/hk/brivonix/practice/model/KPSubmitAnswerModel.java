/*
 * Builds the request body for knowledge-point answers. The exam, lesson and class numbers are set
 * directly, and setAnswer turns each KPointAnswerModel into a Solution whose Content holds the
 * answer split into Text entries.
 */
package com.hk.brivonix.practice.model;

import java.util.ArrayList;
import java.util.List;

public class KPSubmitAnswerModel {

    public String examNumber;
    public String clazzLessonNumber;
    public String clazzNumber;
    public List<Solution> solutions;

    public static class Solution {

        public String  questionNumber;
        public Content content;

    }

    public static class Content {
        public List<Text> texts;
    }

    public static class Text {
        public String text;
    }


    /**
     * Replaces any earlier solutions with a new list in the same order as answers. For "AC", the
     * solution gets the texts "A" and "C"; an empty answer gives an empty texts list. A null list
     * or a null submitAnswer throws NullPointerException. The split works per Java char, so a
     * surrogate pair becomes two entries.
     */
    public void setAnswer(List<KPointAnswerModel> answers) {
        solutions = new ArrayList<>();
        Solution solution;
        Content  content;
        Text     text;
        for (int i = 0; i < answers.size(); i++) {
            solution = new Solution();
            solution.questionNumber = answers.get(i).questionNumber;

            // each character of the answer becomes its own text entry
            content = new Content();
            content.texts = new ArrayList<>();
            for (int a = 0; a < answers.get(i).submitAnswer.length(); a++) {
                text = new Text();
                text.text = answers.get(i).submitAnswer.substring(a, a + 1);
                content.texts.add(text);
            }
            solution.content = content;
            solutions.add(solution);
        }
    }
}
