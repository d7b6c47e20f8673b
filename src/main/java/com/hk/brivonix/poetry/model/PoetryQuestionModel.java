/*
 * Serializable question for one round: the round number, plus an id, title, options array, tag and
 * degree string.
 */
package com.hk.brivonix.poetry.model;

import java.io.Serializable;

public class PoetryQuestionModel implements Serializable {


    public int round;

    public Question question;

    public static class Question implements Serializable {
        public String id;
        public String title;
        public String[] options;
        public String tag;
        public String degree;
    }
}
