/*
 * Saved video test answers: each question number with its chosen option indexes.
 */
package com.hk.brivonix.live.testclass.model;

import java.util.List;

public class VideoTestRecordModel {

	public List<UserAnswer> records;

	public static class UserAnswer {
		public long questionNumber;
		public List<String> optionIndexs;
	}
}
