/*
 * Keeps a local record of downloaded course videos in the common database, which works without a
 * logged-in user, and removes the matching files when entries are deleted. One lazily created
 * instance holds the database handle. Saving a video writes the video row, inserts its course row
 * only once, and then raises that course's cached count. Deleting videos or courses removes the
 * rows first, then tries each video file under several storage roots, then broadcasts the course
 * numbers or section ids so listeners can refresh.
 */
package com.valravia.student.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.model.OfflineCourse;
import com.valravia.student.model.OfflineVideo;
import com.valravia.student.model.VideoDownloadItem;
import com.valravia.student.utils.ModelConversion;
import com.common.lib.appcompat.AbstractManager;
import com.common.lib.database.exception.DbException;
import com.common.lib.database.sqlite.WhereBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfflineVideoManager extends AbstractManager {

	private static OfflineVideoManager offlineVideoManager;
	private CustomerDBUtil mDb;

	private OfflineVideoManager() {
		mDb = CustomerDBUtil.newInstance(CustomerDBUtil.DBType.TYPE_COMMON);// 设置为common数据库，用户没登陆时也可以用
	}

	@Override
	public void init() {

	}

	/**
	 * Creates the instance under the class lock on first use; after releaseManager, the next call
	 * builds a new manager with a new database handle.
	 */
	public static OfflineVideoManager getInstance() {
		if (offlineVideoManager == null) {
			synchronized (OfflineVideoManager.class) {
				if (offlineVideoManager == null) {
					offlineVideoManager = new OfflineVideoManager();
				}
			}
		}
		return offlineVideoManager;
	}

	public static void releaseManager() {
		if (offlineVideoManager != null) {
			// Clears the old instance's handle as well as the static reference, so a caller still
			// holding the old object no longer has a database.
			offlineVideoManager.mDb = null;
			offlineVideoManager = null;
		}
	}

	@Override
	public void release() {
		releaseManager();
	}

	@Override
	protected boolean registerReceiver() {
		return false;
	}

	@Override
	protected void setBroadcastFilter(IntentFilter filter) {

	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {

	}

	/**
	 * 获取被缓存的课程（即cache_count>0）
	 */
	public List<OfflineCourse> getCourses() {
		// A course counts as cached only while cache_count is above zero; rows left at zero are
		// not returned.
		WhereBuilder whereBuilder = WhereBuilder.b("cache_count", ">", "0");
		List<OfflineCourse> list = mDb.find(OfflineCourse.class, whereBuilder);
		return list;
	}

	/**
	 * 获取某一个课程
	 */
	public OfflineCourse findCourse(long number) {
		// Course numbers must be positive; zero or a negative value returns null without querying.
		if (number <= 0) {
			return null;
		}
		return mDb.find(OfflineCourse.class, String.valueOf(number));
	}

	/**
	 * 获取某一个课程存在的文件
	 */
	public List<OfflineVideo> getExistFileVideos(long courseNumber) {
		// Returns null, not an empty list, for an invalid number or when no rows match; if rows
		// match but none of their files exist, the result is an empty list.
		List<OfflineVideo> _return = null;
		if (courseNumber <= 0) {
			return _return;
		}
		WhereBuilder whereBuilder = WhereBuilder.b("course_number", "=", courseNumber);
		List<OfflineVideo> _list = mDb.find(OfflineVideo.class, whereBuilder);
		if (_list != null && _list.size() > 0) {
			_return = new ArrayList<OfflineVideo>();
			for (OfflineVideo item : _list) {
				// A row is kept only while its savePath file exists; rows whose file is gone are
				// skipped but not deleted.
				File file = new File(item.savePath);
				if (file != null && file.exists()) {
					_return.add(item);
				}
			}
			// Sorts by index parsed as an integer, so "2" comes before "10" (2 - 10 = -8); an
			// index that is not a number throws NumberFormatException.
			Collections.sort(_return, new Comparator<OfflineVideo>() {
				public int compare(OfflineVideo lhs, OfflineVideo rhs) {
					int x = Integer.valueOf(lhs.index);
					int y = Integer.valueOf(rhs.index);
					return x - y;
				}
			});
		}
		return _return;
	}

	/**
	 * 获取某一个课程下面的所有视频
	 */
	public List<OfflineVideo> getVideos(long courseNumber) {
		List<OfflineVideo> _return = null;
		if (courseNumber <= 0) {
			return _return;
		}
		WhereBuilder whereBuilder = WhereBuilder.b("course_number", "=", courseNumber);
		// Unlike getExistFileVideos, this returns every row, including rows whose file no longer
		// exists, and sorts the database result in place.
		_return = mDb.find(OfflineVideo.class, whereBuilder);
		if (_return != null && _return.size() > 0) {
			Collections.sort(_return, new Comparator<OfflineVideo>() {
				public int compare(OfflineVideo lhs, OfflineVideo rhs) {
					int x = Integer.valueOf(lhs.index);
					int y = Integer.valueOf(rhs.index);
					return x - y;
				}
			});
		}
		return _return;
	}

	/**
	 * 保存一个课程信息
	 * 
	 * @param course
	 */
	public void saveCourse(OfflineCourse course) {
		// Only inserts: an existing course row is left as it is, so a later download never
		// overwrites its fields or its cache_count.
		OfflineCourse _old = mDb.find(OfflineCourse.class, String.valueOf(course.number));
		if (_old == null) {
			mDb.saveOrUpdate(course, null);
		}
	}

	/**
	 * 保存下载的视频
	 * 
	 * @param videoDownloadItem
	 */
	public void saveVideo(VideoDownloadItem videoDownloadItem) {
		OfflineVideo item = ModelConversion.convertOfflineVideo(videoDownloadItem);
		OfflineCourse course = ModelConversion.convertOfflineCourse(videoDownloadItem);
		// The course row must exist before updateVideoCount runs, because that method does nothing
		// when it cannot find the course; passing 0 makes it add one to the count rather than set
		// it.
		mDb.saveOrUpdate(item, null);
		saveCourse(course);
		updateVideoCount(videoDownloadItem.courseNumber, 0);
	}

	/**
	 * 查找下载的视频
	 * 
	 * @param sectionId
	 */
	public OfflineVideo findVideo(String sectionId) {
		OfflineVideo item = mDb.find(OfflineVideo.class, sectionId);
		return item;
	}

	/**
	 * 删除缓存的课程
	 * 
	 * @param list
	 */
	public void deleteCourse(List<OfflineCourse> list) {
		// 1.删除课程
		mDb.deleteAll(list);
		// 2.删除课程下的视频
		long[] numberArray = new long[list.size()];
		for (int i = 0; i < list.size(); i++) {
			OfflineCourse course = list.get(i);
			numberArray[i] = course.number;
		}
		// One "in" condition over all course numbers is used both to read the video rows and to
		// delete them.
		WhereBuilder whereBuilder = WhereBuilder.b("course_number", "in", numberArray);
		// 3.删除文件
		List<OfflineVideo> videoList = mDb.find(OfflineVideo.class, whereBuilder);
		// The rows are read before this delete so that their section ids are still known when the
		// files are removed.
		mDb.delete(OfflineVideo.class, whereBuilder);
		// Passes false so no per-video broadcast is sent; the single course broadcast below
		// carries every deleted number under "array".
		deleteFile(videoList, false);
		// 4.通知更新UI
		Bundle bundle = new Bundle();
		bundle.putLongArray("array", numberArray);
		sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_COURSE, Const.NOTIFY_TYPE.TYPE_OPERATION_DELETE, bundle);
	}

	/**
	 * 删除缓存的课程
	 * 
	 * @param courseNumber
	 */
	public void deleteCourse(long courseNumber) {
		String course = String.valueOf(courseNumber);
		WhereBuilder whereBuilder = WhereBuilder.b("course_number", "=", course);
		// The course row is deleted by its key, the course number as a string.
		mDb.delete(OfflineCourse.class, course);// 删除课程
		List<OfflineVideo> list = mDb.find(OfflineVideo.class, whereBuilder);
		mDb.delete(OfflineVideo.class, whereBuilder);// 删除这个课程下面的视频
		// Passes true, so listeners get the video-deletion broadcast with this course number and
		// the section ids; if the course had no videos, nothing is broadcast.
		deleteFile(list, true);
	}

	/**
	 * 删除缓存的视频
	 * 
	 * @param list
	 */
	public boolean deleteVideo(List<OfflineVideo> list) {
		boolean _return = false;
		try {
			if (list != null && list.size() > 0) {
				// Treats every video in the list as belonging to the first entry's course; only
				// that course's count is rechecked.
				long courseNumberLong = list.get(0).courseNumber;
				String courseNumber = String.valueOf(courseNumberLong);
				mDb.deleteAll(list);
				deleteFile(list, true);
				// Counts that course's remaining rows with del = 0. Example: 5 cached, 2 deleted,
				// 3 remain, so cache_count is set to 3; with 0 remaining, the course row itself is
				// removed.
				WhereBuilder whereBuilder = WhereBuilder.b("course_number", "=", courseNumber).and("del", "=", "0");
				int count = mDb.count(OfflineVideo.class, whereBuilder);
				if (count == 0) {
					mDb.delete(OfflineCourse.class, courseNumber);
				} else {
					updateVideoCount(courseNumberLong, count);
				}
				_return = true;
			}
		} catch (DbException e) {
			// A DbException after deleteAll still leaves those rows deleted, but the method
			// returns false.
			e.printStackTrace();
		}
		return _return;
	}

	/**
	 * 更新课程下面缓存了几个视频
	 * 
	 * @param courseNumberLong
	 * @param count
	 */
	private void updateVideoCount(long courseNumberLong, int count) {
		OfflineCourse course = mDb.find(OfflineCourse.class, String.valueOf(courseNumberLong));
		if (course != null) {
			// A positive count is written as is; 0 or less adds one to the stored value.
			if (count > 0) {
				course.cacheCount = count;
			} else {
				course.cacheCount++;
			}
			// Only the cache_count and content columns are written back.
			mDb.update(course, "cache_count", "content");
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param list
	 */
	private void deleteFile(List<OfflineVideo> list, boolean flag) {
		if (list != null && list.size() > 0) {
			Context context = AppContext.getInstance();
			ArrayList<Long> idList = new ArrayList<Long>();
			// Builds four candidate roots and tries each section's file under every non-empty one,
			// since the file may sit under any of them.
			File selfStorageDir = context.getExternalFilesDir(null);
			String selfStorage = selfStorageDir == null ? null : selfStorageDir.getPath();// 手机自带外部存储空间
																				// 优先
			String extend = context.getCacheDir().getPath();
			// If SECONDARY_STORAGE is unset, getenv returns null and the concatenation yields text
			// starting with "null", so this root is never empty and the attempt just finds no
			// file.
			String storage = System.getenv("SECONDARY_STORAGE") + String.format("/Android/data/%s/files", context.getPackageName());
			String selfStorageRoot = Environment.getExternalStorageDirectory().getPath();// 手机自带的外部存储卡根目录
			for (int i = 0; i < list.size(); i++) {
				OfflineVideo item = list.get(i);
				idList.add(Long.valueOf(item.sectionId));
				if (!TextUtils.isEmpty(selfStorage)) {
					deleteFile(selfStorage + "/v/" + item.sectionId);
				}
				if (!TextUtils.isEmpty(extend)) {
					deleteFile(extend + "/v/" + item.sectionId);
				}
				if (!TextUtils.isEmpty(storage)) {
					deleteFile(storage + "/v/" + item.sectionId);
				}
				if (!TextUtils.isEmpty(selfStorageRoot)) {
					deleteFile(selfStorageRoot + "/KaoYan/v//" + item.sectionId);
				}
			}
			// The broadcast uses the first item's course number for the whole list.
			if (flag) {
				Bundle bundle = new Bundle();
				bundle.putLong("number", list.get(0).courseNumber);
				bundle.putSerializable("list", idList);
				sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_VIDEO, Const.NOTIFY_TYPE.TYPE_OPERATION_DELETE, bundle);
			}
		}
	}

	private void deleteFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			// A missing file is only logged. The result of delete is not checked, so a failed
			// removal goes unreported.
			if (file != null && file.exists()) {
				file.delete();
			} else {
				Log.e("s_tag", "{OfflineVideoManager} deleteFile-> File does not exist! (" + path + ")");
			}
		}
	}

}
