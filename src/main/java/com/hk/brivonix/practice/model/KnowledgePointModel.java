/*
 * Describes a knowledge point map for a class. It holds color strings, explanation entries, and
 * for each lesson a list of knowledge points with their handlePercent and masterLevel. It also
 * holds the class number and name, the lesson type, the latest lesson and the guide texts. Only
 * Explains and ExplainContent are Serializable.
 */
package com.hk.brivonix.practice.model;

import java.io.Serializable;
import java.util.List;

public class KnowledgePointModel {

    public ColorInfo color;
    public List<ExplainContent> explainContent;
    public List<LessonInfo>   lessonInfo;
    public String             clazzNumber;
    public String             clazzName;
    public String             lessonType;
    public String             latestLesson;
    public List<String>       guideText;

    /**
     * Wraps a list of ExplainContent in a Serializable holder. Its field is package-private, so
     * code outside the package reaches it through the getter and setter.
     */
    public static class Explains implements Serializable {
        List<ExplainContent> explainContents;

        public List<ExplainContent> getExplainContents() {
            return explainContents;
        }

        public void setExplainContents(List<ExplainContent> explainContents) {
            this.explainContents = explainContents;
        }
    }

    public static class ExplainContent implements Serializable {
        public String title;
        public String content;
    }


    public static class LessonInfo {

        public String                lessonIdx;
        public String                clazzLessonNumber;
        public List<KnowledgeInfo> knowledgeInfo;
    }

    /**
     * handlePercent is an int and masterLevel is a string, each set independently.
     */
    public static class KnowledgeInfo {

        public int knowledgePointId;
        public String knowledgePointName;
        public int     handlePercent;
        public String masterLevel;
    }

    /**
     * Every color is a plain string, and nothing here parses it into a color value.
     */
    public static class ColorInfo {

        public String masterColor;
        public String ignoranceColor;
        public String unknownColor;
        public String emptyContentColor;
        public String courseViewColor;
        public String evenViewColor;
        public String oddViewColor;

    }
}
