/*
 * Wraps one SpokenPaperBean, a plain holder of the paper's content, cover URL, limit, number and
 * push count fields.
 */
package com.hk.brivonix.live.language.model;

public class LanguageModel {
    public SpokenPaperBean spokenPaper;

    public static class SpokenPaperBean {
        public String content;
        public String coverUrl;
        public int limitSecond;
        public String number;
        public int pushNum;
    }
}
