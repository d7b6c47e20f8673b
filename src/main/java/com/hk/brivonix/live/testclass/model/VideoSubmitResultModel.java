/*
 * Result of a video test submission, with the score kept as text.
 */
package com.hk.brivonix.live.testclass.model;

public class VideoSubmitResultModel {
	public String score;
}
