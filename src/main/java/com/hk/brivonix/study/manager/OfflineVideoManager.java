/*
 * Keeps a per-user record of downloaded courses and their lesson files in two greenDAO tables, and
 * removes table rows and files on disk together. A lazily built singleton holds one DaoSession and
 * the current user number; EventBus login and logout events replace that number, and most queries
 * filter by it, so results follow whichever user is active. Downloads enter through saveVideo,
 * which creates the course row when none exists and raises its cache count. Deletions go through
 * deleteVideo or deleteCourse, which remove rows, then files under several storage roots, then the
 * matching ZenbeRixDownloadManager entries. Rows of type 3 are the ones getMaterials returns, and
 * the video queries exclude them.
 */
package com.hk.brivonix.study.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.text.TextUtils;

import com.valravia.android.zenberix_download.download.Progress;
import com.hk.brivonix.study.common.StudyEvent;
import com.hk.brivonix.study.util.Aes;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.greendao.gen.DaoSession;
import com.hk.zenvenix.common.greendao.gen.OfflineCourseDao;
import com.hk.zenvenix.common.greendao.gen.OfflineVideoDao;
import com.hk.zenvenix.common.greendao.helper.AssistDbHelper;
import com.hk.zenvenix.common.manager.CommonStartManager;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.model.OfflineVideo;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton: getInstance creates it on first use, and release drops it so that the
 * next getInstance builds a new one that reads the session and user again.
 */
public class OfflineVideoManager {

    public static final String TEMP_USER_NUMBER = "888888888";

    /**
     * User number placed in nearly every query's filter. It is read from the logged-in user at
     * construction, cleared on logout and replaced with getUserId() on login.
     */
    private String mUserNumber;

    /**
     * Stays null if getDaoSession threw SQLiteException in the constructor; that exception goes to
     * the crash reporter and is not rethrown.
     */
    private DaoSession mDaoSession;

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile OfflineVideoManager offlineVideoManager;

    private OfflineVideoManager() {
        try {
            mDaoSession = CommonStartManager.getInstance().getDaoSession();
        } catch (SQLiteException e) {
            CrashReport.postCatchedException(new HKCustomException(e));
        }
        // 当前用户编号
        mUserNumber = UserHolderUtil.getUserHolder().getUser() == null ? "" : UserHolderUtil.getUserHolder().getUser().number;
        // Registering lets EventBus deliver LoginEvent and LogoutEvent to the onEventMainThread
        // handlers below; release is the matching unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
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

    public static void release() {
        // Unregistering before clearing the field means the old instance stops reacting to login
        // changes once it is dropped.
        EventBus.getDefault().unregister(offlineVideoManager);
        offlineVideoManager = null;
    }

      /**
       * EventBus runs onEventMainThread methods on the main thread for the parameter's event type.
       * After this, queries filtered by user number no longer return the previous user's rows.
       */
      public void onEventMainThread(LogoutEvent event) {
          //  在用户状态变更的时候，清空用户信息
        mUserNumber = "";
    }
   /**
    * Takes getUserId() here, while the constructor reads getUser().number.
    */
   public void onEventMainThread(LoginEvent event) {
       //  在用户状态变更的时候，以用户主体为准
        mUserNumber = UserHolderUtil.getUserHolder().getUserId();
    }
    /**
     * Joins the number and type with an underscore, e.g. "C100" and 2 give "C100_2". saveVideo
     * stores it on new courses, and the CourseKey queries later match video rows by it.
     */
    public String getCourseKey(String courseNumber, int type) {
        return courseNumber + "_" + String.valueOf(type);
    }

    /**
     * 根据课程号获取下载的课程，并把资料课合并到普通课程中
     *
     * @param number
     * @param courseType
     * @return
     */
    private OfflineCourse getDownloadCourseByNumber(String number, int courseType) {
        // A null or empty number returns null without touching the database.
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        List<OfflineCourse> courses = null;
        // On SQLiteException the table helper is called and courses stays null, so the method
        // falls through and returns null.
        try {
            courses = mDaoSession.getOfflineCourseDao().queryBuilder().where(OfflineCourseDao.Properties.Number.eq(number), OfflineCourseDao.Properties.UserNumber.eq(mUserNumber)).list();
        } catch (SQLiteException e) {
            AssistDbHelper.createTableIfNeed(e);
        }
        OfflineCourse courseData = null;
        OfflineCourse materialData = null;
        if (courses != null && courses.size() > 0) {
            // If several rows match, the last type-3 row becomes materialData and the last row of
            // any other type becomes courseData.
            for (OfflineCourse course : courses) {
                if (course.courseType == 3) {
                    materialData = course;
                } else {
                    courseData = course;
                }
            }
            if (materialData != null) {
                // Folds the material row into the ordinary one, e.g. course cacheCount 4 plus
                // material cacheCount 2 leaves a single row with 6, and the material row is
                // deleted.
                if (courseData != null) {
                    courseData.cacheCount += materialData.cacheCount;
                    mDaoSession.getOfflineCourseDao().update(courseData);
                    mDaoSession.getOfflineCourseDao().delete(materialData);
                } else {
                    // With no ordinary row, the material row is retyped to courseType and saved.
                    // courseData is still null here, so the caller gets null back.
                    materialData.courseType = courseType;
                    mDaoSession.getOfflineCourseDao().update(materialData);
                }
            }
        }
        return courseData;
    }

    /**
     * 根据课程号获取下载的课程
     *
     * @param number
     * @return
     */
    public OfflineCourse findCourseByNumber(String number) {

        OfflineCourse data = null;
        // A null or empty number returns null before any query runs.
        if (TextUtils.isEmpty(number)) {
            return data;
        }

        List<OfflineCourse> courses = null;
        // Only SQLiteException is caught here, and it leaves courses null. Any other exception
        // reaches the caller.
        try {
            courses = mDaoSession.getOfflineCourseDao().queryBuilder().where(OfflineCourseDao.Properties.Number.eq(number), OfflineCourseDao.Properties.UserNumber.eq(mUserNumber)).list();
        } catch (SQLiteException e) {
            AssistDbHelper.createTableIfNeed(e);
        }
        OfflineCourse courseData = null;
        OfflineCourse materialData = null;
        if (courses != null && courses.size() > 0) {
            // The loop stops at the first row that is not type 3, so the first ordinary row wins.
            // A type-3 row seen earlier is kept only as a fallback, e.g. rows [type 3, type 1]
            // give the type-1 row and [type 3] alone gives the type-3 row.
            for (OfflineCourse course : courses) {
                if (course.courseType == 3) {
                    materialData = course;
                } else {
                    courseData = course;
                    break;
                }
            }
        }
        //没有普通课程时取资料课
        if (courseData != null) {
            data = courseData;
        } else if (materialData != null) {
            data = materialData;
        }
        return data;
    }

    /**
     * 根据课程号查找下载列表
     *
     * @param number
     * @return
     */
    public List<OfflineVideo> getVideos(String number) {
        List<OfflineVideo> listData = null;
        // Only null returns early; an empty string is still queried.
        if (null == number) {
            return listData;
        }
        try {
            // Conditions in where() are ANDed: same course number, type not 3, current user,
            // ordered by Index in SQL.
            listData = mDaoSession.getOfflineVideoDao().queryBuilder().where(OfflineVideoDao.Properties.Number.eq(number), OfflineVideoDao.Properties.Type.notEq(3), OfflineVideoDao.Properties.UserNumber.eq(mUserNumber)).orderAsc(OfflineVideoDao.Properties.Index).list();
            if (listData != null && listData.size() > 0) {
                // Sorts again in memory by the numeric value of index before the chapter sort
                // runs.
                Collections.sort(listData, new Comparator<OfflineVideo>() {
                    @Override
                    public int compare(OfflineVideo lhs, OfflineVideo rhs) {
                        return Integer.valueOf(lhs.index) - Integer.valueOf(rhs.index);
                    }
                });
                // The chapter sort runs only when the first row has a chapterId. Collections.sort
                // is stable, so rows keep their index order within a chapter, e.g. (chapter 2,
                // index 1), (chapter 1, index 3), (chapter 1, index 2) becomes (1,2), (1,3),
                // (2,1). A pair with an empty chapterId on either side compares as equal.
                if (!TextUtils.isEmpty(listData.get(0).chapterId)) {
                    Collections.sort(listData, new Comparator<OfflineVideo>() {
                        @Override
                        public int compare(OfflineVideo lhs, OfflineVideo rhs) {
                            if (!TextUtils.isEmpty(lhs.chapterId) && !TextUtils.isEmpty(rhs.chapterId)) {
                                return (int) (Long.parseLong(lhs.chapterId) - Long.parseLong(rhs.chapterId));
                            }
                            return 0;
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure, including a chapterId or index that is not numeric, is printed and
            // swallowed, and listData is returned as it stands.
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * 根据课程号查找下载的资料列表
     *
     * @param number
     * @return
     */
    public List<OfflineVideo> getMaterials(String number) {
        // Same flow as getVideos, but it keeps only type-3 rows.
        List<OfflineVideo> listData = null;
        if (null == number) {
            return listData;
        }
        try {
            listData = mDaoSession.getOfflineVideoDao().queryBuilder().where(OfflineVideoDao.Properties.Number.eq(number), OfflineVideoDao.Properties.Type.eq(3), OfflineVideoDao.Properties.UserNumber.eq(mUserNumber)).orderAsc(OfflineVideoDao.Properties.Index).list();
            if (listData != null && listData.size() > 0) {
                // Orders by the numeric index, then stably by numeric chapterId when the first row
                // has one, as in getVideos.
                Collections.sort(listData, (lhs, rhs) -> Integer.valueOf(lhs.index) - Integer.valueOf(rhs.index));
                if (!TextUtils.isEmpty(listData.get(0).chapterId)) {
                    Collections.sort(listData, (lhs, rhs) -> {
                        if (!TextUtils.isEmpty(lhs.chapterId) && !TextUtils.isEmpty(rhs.chapterId)) {
                            return (int) (Long.parseLong(lhs.chapterId) - Long.parseLong(rhs.chapterId));
                        }
                        return 0;
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;

    }

    /**
     * 根据课程号查找下载列表
     * 只返回未过期或没有过期时间的视频
     *
     * @param number
     * @return
     */
    public List<OfflineVideo> getVideosByExpireTime(String number) {
        List<OfflineVideo> listData = null;
        if (null == number) {
            return listData;
        }
        // Expiry times are compared in whole seconds since the epoch.
        long currentTime = System.currentTimeMillis() / 1000;
        try {
            // The whereOr group is ANDed with the where conditions: number AND type not 3 AND
            // current user AND (ExpireTime later than now OR ExpireTime 0). Ordering by
            // ChapterIndex then Index happens in SQL, so there is no in-memory sort.
            listData = mDaoSession.getOfflineVideoDao().queryBuilder()
                    .where(OfflineVideoDao.Properties.Number.eq(number)
                            , OfflineVideoDao.Properties.Type.notEq(3), OfflineVideoDao.Properties.UserNumber.eq(mUserNumber))
                    .whereOr(OfflineVideoDao.Properties.ExpireTime.gt(currentTime)
                            , OfflineVideoDao.Properties.ExpireTime.eq(0))
                    .orderAsc(OfflineVideoDao.Properties.ChapterIndex, OfflineVideoDao.Properties.Index).list();
            // Writes the whole result as JSON to the remote log at each call.
            BJRemoteLog.w("OfflineVideo getVideosByExpireTime = " + JsonParse.parseString(listData), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listData;
    }

    /**
     * 根据CourseKey查找下载列表
     *
     * @param courseKey
     * @return
     */
    public List<OfflineVideo> getExistFileVideos(String courseKey) {
        // Returns null when courseKey is null or no row matches.
        List<OfflineVideo> listData = null;
        if (null == courseKey) {
            return listData;
        }
        try {
            // This query has no type filter, so ordinary and type-3 rows for the key both come
            // back.
            List<OfflineVideo> list = mDaoSession.getOfflineVideoDao().queryBuilder().where(OfflineVideoDao.Properties.CourseKey.eq(courseKey), OfflineVideoDao.Properties.UserNumber.eq(mUserNumber)).orderAsc(OfflineVideoDao.Properties.Index).list();
            if (list != null && list.size() > 0) {
                listData = new ArrayList<>();
                // Keeps only rows whose savePath currently exists on disk, so a row whose file was
                // removed outside this class is left out.
                for (OfflineVideo item : list) {
                    File file = new File(item.savePath);
                    if (file.exists()) {
                        listData.add(item);
                    }
                }


                // Same two-stage index then chapter sort as getVideos, except that chapterId is
                // parsed as an int here.
                Collections.sort(listData, new Comparator<OfflineVideo>() {
                    @Override
                    public int compare(OfflineVideo lhs, OfflineVideo rhs) {
                        return Integer.valueOf(lhs.index) - Integer.valueOf(rhs.index);
                    }
                });
                if (!TextUtils.isEmpty(listData.get(0).chapterId)) {
                    Collections.sort(listData, new Comparator<OfflineVideo>() {
                        @Override
                        public int compare(OfflineVideo lhs, OfflineVideo rhs) {
                            if (!TextUtils.isEmpty(lhs.chapterId) && !TextUtils.isEmpty(rhs.chapterId)) {
                                return Integer.valueOf(lhs.chapterId) - Integer.valueOf(rhs.chapterId);
                            }
                            return 0;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * 保存下载任务
     *
     * @param data
     */
    public void saveCourse(OfflineCourse data) {
        // The log call runs before the null check, so a null argument is logged too.
        BJRemoteLog.w("OfflineVideo saveCourse = " + JsonParse.parseString(data), 2);
        try {
            if (data != null) {
                // Inserts only when the current user has no row with this number yet. An existing
                // row is left unchanged, so saving the same number twice is a no-op.
                List<OfflineCourse> list = mDaoSession.getOfflineCourseDao().queryBuilder().where(OfflineCourseDao.Properties.Number.eq(data.number), OfflineCourseDao.Properties.UserNumber.eq(mUserNumber)).list();

                if (list == null || list.size() == 0) {
                    mDaoSession.getOfflineCourseDao().save(data);
                }
            }
        } catch (Exception e) {
            // Failures are logged remotely and sent to the crash reporter but not rethrown, so
            // callers cannot tell the save failed.
            BJRemoteLog.w("OfflineVideo saveCourse Exception " + e.getMessage(), 2);
            CrashReport.postCatchedException(new HKCustomException(e));
            e.printStackTrace();
        }
    }

    /**
     * 删除课程
     *
     * @param number
     */
    public void deleteCourse(String number) {
       // Removes only the one row findCourseByNumber picks (an ordinary row first, else a type-3
       // row), together with that row's videos and files.
       deleteCourse(findCourseByNumber(number));
    }

    public void deleteCourse(List<OfflineCourse> courses) {
        // A null or empty list does nothing and posts no event. Otherwise each course is deleted
        // by number, and one CommonEvent with code 100010 is posted after the whole list.
        if (courses != null && courses.size() > 0) {
            for (OfflineCourse course : courses) {
                deleteCourse(course.number);
            }
            CommonEvent event = new CommonEvent(100010);
            EventBus.getDefault().post(event);
        }
    }

    public void saveVideo(Progress progress) {
        if (progress == null) {
            return;
        }
        // progress.extra is parsed as a JSON map. Its "object" entry is serialised again and
        // parsed into the OfflineVideo, and its "course" entry is used the same way below.
        Map<String, String> extras = JsonParse.parseJavaObject(progress.extra, Map.class);
        OfflineVideo data = JsonParse.parseJavaObject(JsonParse.parseString(extras.get("object")), OfflineVideo.class);
        if (data == null) {
            return;
        }
        // The course row is built from the "course" extra only when the current user has no row
        // for this number, and its courseKey comes from getCourseKey.
        OfflineCourse course = findCourseByNumber(data.number);
        if (course == null) {
            course = JsonParse.parseJavaObject(JsonParse.parseString(extras.get("course")), OfflineCourse.class);
            course.courseKey = getCourseKey(course.number, course.courseType);
            saveCourse(course);
        }

        // fileSize comes from the download's total size, and fid is set to a fixed label.
        data.fileSize = progress.totalSize;
        data.fid = "zenberix";
        // Deduplicates by sectionId among the current user's non-type-3 rows. When a row exists
        // nothing is saved and the cache count stays as it was.
        OfflineVideo video = findVideo(data.sectionId);
        if (video != null) {
            return;
        }
        try {
            BJRemoteLog.w("OfflineVideo saveVideo = " + JsonParse.parseString(data), 2);
            mDaoSession.getOfflineVideoDao().save(data);
            // Passing 0 makes updateVideoCount add one, e.g. cacheCount 2 becomes 3 for each newly
            // saved video.
            updateVideoCount(course.number, 0);
        } catch (Exception e) {
            BJRemoteLog.w("OfflineVideo saveVideo Exception " + e.getMessage(), 2);
            CrashReport.postCatchedException(new HKCustomException(e));
            e.printStackTrace();
        }

    }

    /**
     * Deletes each row and its savePath file on its own, so one failure does not stop the rest.
     * Returns true if at least one row went through. Course counts are not updated and no event is
     * posted.
     */
    public boolean deleteVideo(List<OfflineVideo> lessons) {
        boolean result = false;
        for (OfflineVideo lesson : lessons) {
            try {
                mDaoSession.getOfflineVideoDao().delete(lesson);

                deleteFile(lesson.savePath);

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }



    /**
     * Assumes every lesson belongs to the course number of the first element. Rows are deleted in
     * one transaction, then files under every storage root for the given type, then the
     * download-manager entries.
     */
    public boolean deleteVideo(List<OfflineVideo> lessons, int type) {
        boolean result = false;
        if (lessons != null && lessons.size() > 0) {
            try {
                String number = lessons.get(0).number;
                BJRemoteLog.w("OfflineVideo deleteVideo = " + JsonParse.parseString(lessons), 2);
                mDaoSession.getOfflineVideoDao().deleteInTx(lessons);
                deleteFile(lessons, type);
                deleteZenbeRixDatabase(lessons);
                // Recounts the rows left for this number and user across all types. For example,
                // deleting 2 of 5 leaves 3, and the course cacheCount is then set to 3.
                int count = (int) mDaoSession.getOfflineVideoDao().queryBuilder().where(OfflineVideoDao.Properties.Number.eq(number), OfflineVideoDao.Properties.UserNumber.eq(mUserNumber)).count();
                // When nothing is left, every course row for the number is deleted, both the
                // ordinary row and the type-3 row.
                if (count == 0) {
                    //课程已经删完了
                    List<OfflineCourse> courses = mDaoSession.getOfflineCourseDao().queryBuilder().where(OfflineCourseDao.Properties.Number.eq(number), OfflineCourseDao.Properties.UserNumber.eq(mUserNumber)).list();
                    mDaoSession.getOfflineCourseDao().deleteInTx(courses);
                } else {
                    updateVideoCount(number, count);
                }
                // The event carries the course number so listeners can refresh that course. It is
                // posted only when every earlier step succeeded, because an exception skips it and
                // leaves result false.
                StudyEvent event = new StudyEvent(100010);
                event.addParmas("course_number", lessons.get(0).number);
                EventBus.getDefault().post(event);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 原文件可能存在于多个目录下，需要获取所有可能路径进行删除
     */
    private void deleteFile(List<OfflineVideo> lessons, int type) {
        // Builds each candidate path as root, then the type's first directory from
        // VideoDownloadManager, then the current user number, then getFileName.
        if (lessons != null && lessons.size() > 0) {
            Context context = BaseApplication.getInstance();
            String pathExternalFiles = "";
            // The external files root is skipped when getExternalFilesDir returns null.
            if (context.getExternalFilesDir(null) != null) {
                pathExternalFiles = context.getExternalFilesDir(null).getPath();
            }
            String pathFiles = context.getFilesDir().getPath();
            // When SECONDARY_STORAGE is unset, getenv returns null and the concatenation produces
            // a path that starts with "null". That path does not exist, so the delete call does
            // nothing.
            String pathOldExternalFiles = System.getenv("SECONDARY_STORAGE")
                    + String.format("/Android/data/%s/files", context.getPackageName());
            String pathCache = Environment.getExternalStorageDirectory().getPath() ;
            // Here a null getenv result is caught by TextUtils.isEmpty, so this root is skipped.
            String pathOldCache = System.getenv("SECONDARY_STORAGE") ;
            for (OfflineVideo lesson : lessons) {
                if (!TextUtils.isEmpty(pathExternalFiles)) {
                    deleteFile(pathExternalFiles + VideoDownloadManager.getFirstDirectory(type)+ mUserNumber + getFileName(lesson, type));
                }
                if (!TextUtils.isEmpty(pathFiles)) {
                    deleteFile(pathFiles + VideoDownloadManager.getFirstDirectory(type)+ mUserNumber + getFileName(lesson, type));
                }
                if (!TextUtils.isEmpty(pathOldExternalFiles)) {
                    deleteFile(pathOldExternalFiles + VideoDownloadManager.getFirstDirectory(type)+ mUserNumber + getFileName(lesson, type));
                }
                if (!TextUtils.isEmpty(pathCache)) {
                    deleteFile(pathCache + "/dralania" + VideoDownloadManager.getFirstDirectory(type) + mUserNumber + getFileName(lesson, type));
                }

                if (!TextUtils.isEmpty(pathOldCache)) {
                    deleteFile(pathOldCache + "/dralania" + VideoDownloadManager.getFirstDirectory(type) + mUserNumber + getFileName(lesson, type));
                }
                // The stored savePath is deleted as well, in case the file lives outside the paths
                // built above.
                if (!TextUtils.isEmpty(lesson.savePath)) {
                    deleteFile(lesson.savePath);
                }
            }
        }
    }

    public String getFileName(OfflineVideo lesson, int type) {
        // Type 3 gives a two-level name, e.g. number "C1" and title "Intro.pdf" become
        // "/C1/Intro.pdf". Every other type gives "/" plus the sectionId, e.g. "/S9".
        if (type == 3) {
            return "/" + lesson.number + "/" + lesson.title;
        } else {
            return "/" + lesson.sectionId;
        }
    }

    /**
     * Deletes recursively, children first, because File.delete fails on a directory that still has
     * entries. The results of delete are ignored, so a failed removal is silent. A null listFiles
     * result falls through to a single delete attempt.
     */
    private void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            deleteFile(files[i].getPath());
                        }
                        file.delete();
                    } else {
                        file.delete();
                    }
                } else {
                    file.delete();
                }
            }
        }
    }


    /**
     * Returns the first match, or null when there is no match or the query throws. Type-3 rows are
     * excluded, so materials are never found here. saveVideo uses it for deduplication and
     * decodeVideo for lookup.
     */
    public OfflineVideo findVideo(String sectionId) {
        OfflineVideo video = null;
        try {
            List<OfflineVideo> list = mDaoSession.getOfflineVideoDao().queryBuilder().where(OfflineVideoDao.Properties.SectionId.eq(sectionId), OfflineVideoDao.Properties.UserNumber.eq(mUserNumber), OfflineVideoDao.Properties.Type.notEq(3)).list();
            if (list != null && list.size() > 0) {
                video = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return video;
    }

    /**
     * Starts from an empty list so that a SQLiteException returns an empty list instead of null.
     * Other exceptions are not caught here.
     */
    public List<OfflineVideo> getLessonsByChapterMode(String courseKey) {
        List<OfflineVideo> li = new ArrayList<>();
        try {
            li = mDaoSession.getOfflineVideoDao().queryBuilder().where(OfflineVideoDao.Properties.CourseKey.eq(courseKey), OfflineVideoDao.Properties.Type.notEq(3), OfflineVideoDao.Properties.UserNumber.eq(mUserNumber)).orderAsc(OfflineVideoDao.Properties.ChapterIndex, OfflineVideoDao.Properties.Index).list();
        } catch (SQLiteException e) {
            AssistDbHelper.createTableIfNeed(e);
            e.printStackTrace();
        }
        return li;
    }

    public List<OfflineVideo> getMaterialByChapterMode(String courseKey) {
        List<OfflineVideo> li = new ArrayList<>();
        try {
            // Type-3 rows only, ordered by Index alone with no chapter ordering.
            li = mDaoSession.getOfflineVideoDao().queryBuilder().where(OfflineVideoDao.Properties.CourseKey.eq(courseKey), OfflineVideoDao.Properties.Type.eq(3), OfflineVideoDao.Properties.UserNumber.eq(mUserNumber)).orderAsc(OfflineVideoDao.Properties.Index).list();
        } catch (SQLiteException e) {
            AssistDbHelper.createTableIfNeed(e);
            e.printStackTrace();
        }
        return li;
    }

    /**
     * 当前用户有缓存且未过期的课程
     *
     * @return
     */
    public List<OfflineCourse> getCoursesByExpireTime() {
        // Uses raw SQL because it needs GROUP BY, which the query builder calls here do not
        // express.
        List<OfflineCourse> offlineCourses = new ArrayList<>();

        long currentTime = System.currentTimeMillis() / 1000;
        String numberGroupBy = OfflineCourseDao.Properties.Number.columnName;
        String courseTypeGroupBy = OfflineCourseDao.Properties.CourseType.columnName;
        String id = OfflineCourseDao.Properties.Id.columnName;
        String cache_count = OfflineCourseDao.Properties.CacheCount.columnName;
        String video_total = OfflineCourseDao.Properties.VideoTotal.columnName;
        String number = OfflineCourseDao.Properties.Number.columnName;
        String course_key = OfflineCourseDao.Properties.CourseKey.columnName;
        String title = OfflineCourseDao.Properties.Title.columnName;
        String photo_url = OfflineCourseDao.Properties.PhotoUrl.columnName;
        String expire_time = OfflineCourseDao.Properties.ExpireTime.columnName;
        String user_number = OfflineCourseDao.Properties.UserNumber.columnName;

        // Groups the user's rows with a positive cacheCount by course number, so each course
        // appears once. In SQLite, the bare columns next to min() take their values from the row
        // that holds the minimum. For example, rows of type 1 and type 3 for number C1 yield the
        // type-1 row's values. Unlike getVideosByExpireTime, an ExpireTime of 0 does not pass the
        // filter here.
        String sql = "SELECT min(" + courseTypeGroupBy + ")," +
                id + "," + cache_count + "," + video_total + "," +
                number + "," + course_key + "," + title + "," +
                photo_url + "," + expire_time + "," + user_number +
                " FROM offline_course" +
                " WHERE " + OfflineCourseDao.Properties.CacheCount.columnName + " > 0" +
                " AND " + OfflineCourseDao.Properties.UserNumber.columnName + " = ?" +
                " AND " + OfflineCourseDao.Properties.ExpireTime.columnName + " > " + currentTime +
                " GROUP BY " + numberGroupBy;

        Cursor cursor = null;
        try {
            // The user number is bound through the ? placeholder. The time is a long and is placed
            // directly into the SQL text.
            cursor = mDaoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(mUserNumber)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OfflineCourse course = new OfflineCourse();
                    // Column 0 is the unnamed min(courseType) result, so it is read by position.
                    // The others are looked up by column name.
                    course.setCourseType(cursor.getInt(0));
                    course.setId(cursor.getLong(cursor.getColumnIndex(id)));
                    course.setCacheCount(cursor.getInt(cursor.getColumnIndex(cache_count)));
                    course.setVideoTotal(cursor.getInt(cursor.getColumnIndex(video_total)));
                    course.setNumber(cursor.getString(cursor.getColumnIndex(number)));
                    course.setCourseKey(cursor.getString(cursor.getColumnIndex(course_key)));
                    course.setTitle(cursor.getString(cursor.getColumnIndex(title)));
                    course.setPhotoUrl(cursor.getString(cursor.getColumnIndex(photo_url)));
                    course.setExpireTime(cursor.getLong(cursor.getColumnIndex(expire_time)));
                    course.setUserNumber(cursor.getString(cursor.getColumnIndex(user_number)));
                    offlineCourses.add(course);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            AssistDbHelper.createTableIfNeed(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return offlineCourses;
    }

    /**
     * 当前用户有缓存的课程
     *
     * @return
     */
    public List<OfflineCourse> getCourses() {
        List<OfflineCourse> offlineCourses = new ArrayList<>();

        String numberGroupBy = OfflineCourseDao.Properties.Number.columnName;
        String courseTypeGroupBy = OfflineCourseDao.Properties.CourseType.columnName;
        String id = OfflineCourseDao.Properties.Id.columnName;
        String cache_count = OfflineCourseDao.Properties.CacheCount.columnName;
        String video_total = OfflineCourseDao.Properties.VideoTotal.columnName;
        String number = OfflineCourseDao.Properties.Number.columnName;
        String course_key = OfflineCourseDao.Properties.CourseKey.columnName;
        String title = OfflineCourseDao.Properties.Title.columnName;
        String photo_url = OfflineCourseDao.Properties.PhotoUrl.columnName;
        String expire_time = OfflineCourseDao.Properties.ExpireTime.columnName;
        String user_number = OfflineCourseDao.Properties.UserNumber.columnName;

        // Same grouped query as getCoursesByExpireTime without the expiry condition, so expired
        // courses are included.
        String sql = "SELECT min(" + courseTypeGroupBy + ")," +
                id + "," + cache_count + "," + video_total + "," +
                number + "," + course_key + "," + title + "," +
                photo_url + "," + expire_time + "," + user_number +
                " FROM offline_course" +
                " WHERE " + OfflineCourseDao.Properties.CacheCount.columnName + " > 0" +
                " AND " + OfflineCourseDao.Properties.UserNumber.columnName + " = ?" +
                " GROUP BY " + numberGroupBy;

        Cursor cursor = null;
        try {
            cursor = mDaoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(mUserNumber)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OfflineCourse course = new OfflineCourse();
                    course.setCourseType(cursor.getInt(0));
                    course.setId(cursor.getLong(cursor.getColumnIndex(id)));
                    course.setCacheCount(cursor.getInt(cursor.getColumnIndex(cache_count)));
                    course.setVideoTotal(cursor.getInt(cursor.getColumnIndex(video_total)));
                    course.setNumber(cursor.getString(cursor.getColumnIndex(number)));
                    course.setCourseKey(cursor.getString(cursor.getColumnIndex(course_key)));
                    course.setTitle(cursor.getString(cursor.getColumnIndex(title)));
                    course.setPhotoUrl(cursor.getString(cursor.getColumnIndex(photo_url)));
                    course.setExpireTime(cursor.getLong(cursor.getColumnIndex(expire_time)));
                    course.setUserNumber(cursor.getString(cursor.getColumnIndex(user_number)));
                    offlineCourses.add(course);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            // This variant also sends the SQLiteException to the crash reporter.
            AssistDbHelper.createTableIfNeed(e);
            CrashReport.postCatchedException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return offlineCourses;
    }

    /**
     * 更新course信息
     *
     * @param list
     */
    public void updateCourseExpireTime(List<OfflineCourse> list) {

        try {
            // Writes every field of each entity in one transaction, matched by key, so any field
            // changed on the objects is saved, not just the expiry time.
            mDaoSession.getOfflineCourseDao().updateInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新视频过期时间
     *
     * @param videos
     */
    public void updateVideoExpireTime(List<OfflineVideo> videos) {
        try {
            // Same whole-entity transactional update for video rows.
            mDaoSession.getOfflineVideoDao().updateInTx(videos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新课程的过期时间
     *
     * @param number
     * @param expireTime
     */
    public void updateVideoExpireTime(String number, long expireTime) {
        try {
            // Updates only the row findCourseByNumber picks, and posts CommonEvent 100002 only
            // when such a row exists.
            OfflineCourse data = findCourseByNumber(number);
            if (data != null) {
                data.expireTime = expireTime;
                mDaoSession.getOfflineCourseDao().update(data);
                CommonEvent event = new CommonEvent(100002);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteCourse(OfflineCourse course) {

        try {
            // The course row is deleted first. Its videos are then matched by its own courseKey
            // and its stored userNumber, not the current user number, and video rows under a
            // different courseKey for the same number stay. No event is posted here;
            // deleteCourse(List) posts one.
            mDaoSession.getOfflineCourseDao().delete(course);
            List<OfflineVideo> list = mDaoSession.getOfflineVideoDao().queryBuilder().where(OfflineVideoDao.Properties.CourseKey.eq(course.courseKey), OfflineVideoDao.Properties.UserNumber.eq(course.userNumber)).list();
            if (list != null && list.size() > 0) {
                mDaoSession.getOfflineVideoDao().deleteInTx(list);
                // Files are located using the course's type, so a type-3 course deletes by number
                // and title paths.
                deleteFile(list, course.courseType);
                deleteZenbeRixDatabase(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<OfflineVideo> getAllVideos() {
        List<OfflineVideo> listData = null;
        try {
            // Every non-type-3 video of the current user across all courses, ordered by chapter
            // then index. Returns null if the query throws.
            listData = mDaoSession.getOfflineVideoDao().queryBuilder()
                    .where(OfflineVideoDao.Properties.Type.notEq(3), OfflineVideoDao.Properties.UserNumber.eq(mUserNumber))
                    .orderAsc(OfflineVideoDao.Properties.ChapterIndex, OfflineVideoDao.Properties.Index).list();
            BJRemoteLog.w("OfflineVideo getAllVideos = " + JsonParse.parseString(listData), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * 更新视频完成数
     *
     * @param number
     * @param count  > 0 直接赋值 = 0 +1
     */
    private void updateVideoCount(String number, int count) {
        // Rows are found through findCourseByNumber, so the ordinary row is updated when both
        // kinds exist.
        try {
            OfflineCourse course = findCourseByNumber(number);
            if (course != null) {
                // A positive count replaces cacheCount, e.g. 7 gives 7; 0 or a negative count adds
                // one, e.g. 4 becomes 5.
                if (count > 0) {
                    course.cacheCount = count;
                } else {
                    course.cacheCount++;
                }
                mDaoSession.getOfflineCourseDao().update(course);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the start of the caller's temp array in place with the Aes.decode result of the
     * video's stored confusion bytes. It copies min(decoded length, temp length) bytes, e.g. 16
     * decoded bytes into a 10-byte temp replace temp[0..9]. Nothing changes when the video, temp
     * or the stored bytes are missing, or when the decode yields nothing.
     */
    public void decodeVideo(String sectionId, byte[] temp) {
        OfflineVideo video = findVideo(sectionId);
        if (video != null && temp != null && video.confusion != null && video.confusion.length > 0) {
            byte[] decipher = Aes.decode(video.confusion);
            if (decipher != null && decipher.length > 0) {
                for (int i = 0; i < decipher.length; i++) {
                    if (i < temp.length) {
                        temp[i] = decipher[i];
                    } else {
                        break;
                    }
                }
            }
        }

    }

    private void deleteZenbeRixDatabase(List<OfflineVideo> lessons) {
        if (lessons != null && lessons.size() > 0) {
            // The key joins room_no with the holder's getUserId(), not mUserNumber, e.g. "R5" and
            // "u7" give "R5u7", with one delete call per lesson.
            String userId = UserHolderUtil.getUserHolder().getUserId();
            for (OfflineVideo lesson : lessons) {
                ZenbeRixDownloadManager.getInstance().delete(lesson.room_no + userId);
            }
        }
    }

}
