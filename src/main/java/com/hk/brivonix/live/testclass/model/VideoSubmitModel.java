/*
 * Body of a video test submission: the exam number, per-question solutions holding text answers,
 * and the class and lesson they are committed to.
 */
package com.hk.brivonix.live.testclass.model;

import java.util.List;

public class VideoSubmitModel {

	public List<Solution> solutions;
	public long examNumber;
	public CommitAddress commitAddress;

	public static class Solution {
		public long questionNumber;
		public Content content;
	}

    public static class Content {
		public List<Text> texts;
	}

	public static class Text {
		public String text;
    }

	public static class CommitAddress {
		public String clazzLessonNumber;
		public String clazzNumber;
    }
}
