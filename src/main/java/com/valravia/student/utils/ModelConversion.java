/*
 * Copies fields between download models: a video section becomes a download item, and a download
 * item becomes either an offline video record or an offline course record. Each method builds a
 * fresh object, copies selected fields and leaves the rest at their defaults; a null argument
 * throws NullPointerException on the first field read.
 */
package com.valravia.student.utils;

import com.valravia.student.model.OfflineCourse;
import com.valravia.student.model.OfflineVideo;
import com.valravia.student.model.VideoDownloadItem;
import com.valravia.student.model.VideoSection;

public class ModelConversion {

	public static VideoDownloadItem convertVideoDownloadItem(VideoSection section){
		VideoDownloadItem item = new VideoDownloadItem();
		item.index = section.index;
		item.payStatus = section.payStatus;
		item.courseNumber = section.number;
		item.sectionId = section.sectionId;
		item.title = section.title;
		item.cover = section.preface;

		return item;
	}

	public static OfflineVideo convertOfflineVideo(VideoDownloadItem downloadItem){
		OfflineVideo offlineVideo = new OfflineVideo();
		offlineVideo.courseNumber = downloadItem.courseNumber;
		offlineVideo.fileSize = downloadItem.fileSize;
		offlineVideo.index = downloadItem.index;
		offlineVideo.title = downloadItem.title;
		offlineVideo.sectionId = downloadItem.sectionId;
		offlineVideo.payState = downloadItem.payStatus;
		offlineVideo.savePath = downloadItem.savePath;
		// The confusion array is assigned, not copied, so both objects share the same array.
		offlineVideo.confusion = downloadItem.confusion;
		offlineVideo.cover = downloadItem.cover;
		offlineVideo.definition = downloadItem.definition;

		return offlineVideo;
	}

	public static OfflineCourse convertOfflineCourse(VideoDownloadItem downloadItem){
		OfflineCourse course = new OfflineCourse();
		// Course data comes from course-level fields the item carries, and the item's videoSize
		// supplies the course's video total.
		course.videoTotal = downloadItem.videoSize;
		course.number = downloadItem.courseNumber;
		course.expireTime = downloadItem.courseExpireTime;
		course.teacherName = downloadItem.teacherName;
		course.title = downloadItem.courseTitle;
		course.photoUrl = downloadItem.courseCover;

		return course;
	}
}
