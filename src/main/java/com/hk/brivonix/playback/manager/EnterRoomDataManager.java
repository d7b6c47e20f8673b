/*
 * Builds the playlist data a playback room needs and hands it to an EnterRoomDataCallback, either
 * as a flat list of IVideoInfoParams or as a list of IChapterModel chapters. There are six entry
 * points: schedule action, button URL, premium course, course material, saved state and learning
 * center. All but the learning-center entry first store their arguments in the static sSaveModel,
 * so enterFromStateModel can replay the same entry later. Most of them then pack values into a
 * Bundle and route through handleData, which picks the material, online premium-course or
 * downloaded-video path. Downloaded videos come from IOfflineVideoService, obtained through
 * ARouter, and getIChapterModels and addChapterItem turn them into playback items. Because all
 * state is static, each new entry replaces the saved model, and the loading dialog is shared.
 */
package com.hk.brivonix.playback.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.live.EnterLiveRoomActivity;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live_common.api.CommonApi;
import com.hk.brivonix.live_common.model.ButtonUrlModel;
import com.hk.brivonix.live_common.model.ChapterModel;
import com.hk.brivonix.live_common.model.LessonModel;
import com.hk.brivonix.live_common.model.LiveBackVideoModel;
import com.hk.brivonix.live_common.model.VideoInfoParamsImpl;
import com.hk.brivonix.live_common.model.VideoMaterialModelParams;
import com.hk.brivonix.playback.callback.EnterRoomDataCallback;
import com.hk.brivonix.playback.infomodel.OffChapterModel;
import com.hk.brivonix.playback.infomodel.PlayBackInfoModel;
import com.hk.brivonix.playback.infomodel.SaveStateModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.model.OfflineVideo;
import com.hk.zenvenix.common.module.study.IOfflineVideoService;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.CacheParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used only through its static members; the saved entry state and the loading dialog live in
 * static fields, so they are shared by every caller.
 */
public class EnterRoomDataManager {
    /**
     * Bundle keys shared by the enter methods, which write them, and handleData, which reads them;
     * both sides must use the same key for a value to arrive.
     */
    private static String EXTRA_VIDEO_COURSE_NUMBER = "video_course_number";
    private static String IS_OFFLINE = "isOffline";
    private static String IS_GOOD_COURSE = "is_good_course";
    private static String ROOM_NUMBER = "room_no";
    private static String MODEL = "model";
    private static String LIST = "list";
    private static String SECOND = "second";
    private static String SESSION = "session";
    private static String MATERIAL_MODEL = "materialModel";
    /**
     * Marks that no start position was given. handleData uses it as the default for SECOND, and
     * the start time is written only when the value differs from -1.
     */
    private static int DEFAULT_PLAY_POSITION = -1;

    //UI
    private static LoadingDialog progressDialog;

    /**
     * Lazily creates one shared dialog for the context given, and shows it only if it is not
     * already showing, so repeated calls do not stack dialogs.
     */
    private static synchronized void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.showLoading();
        }
    }

    /**
     * Drops the reference after dismissing, so the next show builds a dialog for whatever context
     * is then passed.
     */
    private static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissLoading();
            progressDialog = null;
        }
    }

    /**
     * 来自课表
     */
    public static void enterFromAction(String course_no, String roomNo, boolean isOffline, EnterRoomDataCallback callback) {
        // The saved state is recorded before the network check, so it reflects this attempt even
        // when the method ends with the not-downloaded toast.
        sSaveModel = new SaveStateModel();
        sSaveModel.courseNumber = course_no;
        sSaveModel.roomNo = roomNo;
        sSaveModel.isOffline = isOffline;
        sSaveModel.entranceTag = ENTRANCE_TAG_FROM_ACTION;
        // Continues when the lesson is marked as downloaded or the device is online; otherwise it
        // shows a toast and no callback is called.
        if (isOffline || NetworkStatusUtil.isConnected(BaseApplication.getInstance())) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_VIDEO_COURSE_NUMBER, course_no);
            bundle.putBoolean(IS_OFFLINE, isOffline);
            bundle.putString(ROOM_NUMBER, roomNo);
            // No IS_GOOD_COURSE flag is set, so handleData goes to its non-premium branch, which
            // calls handleOffline whenever isOffline is set or course_no is non-empty.
            handleData(bundle, callback);
        } else {
            ToastUtils.showShortToast("该课节未下载，请联网观看");
        }
    }

    /**
     * URL重定向
     */
    public static void enterFromUrl(final Context context, final int type, final int customerType, final String buttonNumber,
                                    final int second, final String session, final EnterRoomDataCallback callback) {
        // Stores every argument needed to replay this entry, including the start second and the
        // session.
        sSaveModel = new SaveStateModel();
        sSaveModel.type = type;
        sSaveModel.courseType = customerType;
        sSaveModel.cellClazzLessonNumber = buttonNumber;
        sSaveModel.second = second;
        sSaveModel.session = session;
        sSaveModel.entranceTag = ENTRANCE_TAG_FROM_URL;
        // The dialog opened here is closed either on the offline early return or in both results
        // of the button URL request.
        showProgressDialog(context);

        // Starts as the caller's callback. For non-live types with a connection it is replaced by
        // a wrapper that merges downloaded lessons into the server result.
        EnterRoomDataCallback dataCallback = callback;
        if (type != 1) {//非现场课
            OfflineCourse course = null;
            OfflineVideo video = null;

            // Both maps are keyed by course number and filled during the scan below. The wrapper
            // later uses them to find downloaded videos for the course the server returns.
            final Map<String, List<OfflineVideo>> mVideoMap = new HashMap<>();
            final Map<String, OfflineCourse> mCoursesMap = new HashMap<>();

            List<OfflineVideo> videoList = null;

            List<OfflineCourse> courseList;
            // A missing service is reported to the crash reporter and replaced by an empty list,
            // so the scan is skipped and both maps stay empty.
            IOfflineVideoService offlineVideoService = ARouter.getInstance().navigation(IOfflineVideoService.class);
            if (offlineVideoService != null) {
                courseList = offlineVideoService.getCoursesByExpireTime();
            } else {
                courseList = new ArrayList<>();
                CrashReport.postCatchedException(new NullPointerException("offlineVideoService is null"));
            }
            // The scan stops once a matching course is found, so the maps hold only the courses up
            // to the match. For example, with courses A, B and C and the match in B, the maps hold
            // A and B. After the loop, videoList is the last scanned course's list.
            for (int i = 0; courseList != null && i < courseList.size() && course == null; i++) {
                OfflineCourse offlineCourse = courseList.get(i);
                videoList = ARouter.getInstance().navigation(IOfflineVideoService.class).getVideosByExpireTime(offlineCourse.number);
                if (videoList != null) {
                    mVideoMap.put(offlineCourse.number, videoList);
                }
                mCoursesMap.put(offlineCourse.number, offlineCourse);
                // Looks for the first downloaded video whose sectionId equals buttonNumber; an
                // empty sectionId never matches.
                for (int j = 0; videoList != null && j < videoList.size() && video == null; j++) {
                    OfflineVideo offlineVideo = videoList.get(j);
                    if (!TextUtils.isEmpty(offlineVideo.sectionId) && offlineVideo.sectionId.equals(buttonNumber)) {
                        course = offlineCourse;
                        video = offlineVideo;
                    }
                }
            }
            // Final copies let the dialog listener and wrapper callback below read the scan
            // result.
            final OfflineCourse tmpCourse = course;
            final OfflineVideo tmpvideo = video;
            final List<OfflineVideo> tmpList = videoList;
            // With no connection the request is not sent. A downloaded match asks the user whether
            // to continue, and anything else shows the not-downloaded toast.
            if (!NetworkStatusUtil.isConnected(context)) {
                dismissProgressDialog();
                if (tmpCourse != null) {
                    showTipDialog(context, "该课节已下载，课节观看进度和学分添加需联网之后再次同步，是否继续观看？", new OnButtonClickListener() {
                                @Override
                                public void onClick(DialogFragment dialogFragment) {
                                    dialogFragment.dismissAllowingStateLoss();
                                }
                            },
                            new OnButtonClickListener() {
                                @Override
                                public void onClick(DialogFragment dialogFragment) {
                                    // Builds chapters from the matched course's videos with true
                                    // as the premium flag, and passes the matched video's room_no
                                    // so that video is marked as default play.
                                    List<IChapterModel> list = getIChapterModels(true, session, tmpvideo.room_no, tmpCourse, tmpList);
                                    if (callback != null) {
                                        callback.onChapterDataReady(list);
                                    }
                                    dialogFragment.dismissAllowingStateLoss();
                                }
                            });
                } else {
                    ToastUtils.showShortToast("该课节未下载，请联网观看");
                }
                return;
            } else {
                dataCallback = new EnterRoomDataCallback() {
                    @Override
                    public void onVideoDataReady(List<IVideoInfoParams> videolist) {
                        // Builds downloaded items for the course named in the first server item's
                        // BIZ params, then replaces server entries that have the same lessonId
                        // with them.
                        List<IVideoInfoParams> offlineVideoList = new ArrayList<>();
                        if (videolist != null && !videolist.isEmpty() && !mCoursesMap.isEmpty() && !mVideoMap.isEmpty()) {
                            IVideoInfoParams videoInfoParamsModel = videolist.get(0);
                            if (videoInfoParamsModel.getBIZParams() != null) {
                                String courseNumber = videoInfoParamsModel.getBIZParams().courseNumber;
                                List<OfflineVideo> videos = mVideoMap.get(courseNumber);
                                OfflineCourse course = mCoursesMap.get(courseNumber);
                                if (course != null && videos != null) {
                                    for (int i = 0; i < videos.size(); i++) {
                                        OfflineVideo video = videos.get(i);
                                        addChapterItem(true, null, session, video, course, offlineVideoList);
                                    }
                                }
                            }
                        }
                        // Each downloaded item replaces at most one server entry, because of the
                        // remove and break. For example, server [L1, L2, L3] plus a local L2 gives
                        // [L1, local L2, L3].
                        if (videolist != null && !offlineVideoList.isEmpty()) {
                            //用接口数据更新离线条目，并替换接口中的同课节条目
                            Iterator iterator = offlineVideoList.iterator();
                            while (iterator.hasNext()) {
                                IVideoInfoParams item = (IVideoInfoParams) iterator.next();
                                for (int j = 0; j < videolist.size(); j++) {
                                    IVideoInfoParams model = videolist.get(j);
                                    if (model.getBIZParams() != null && item.getBIZParams() != null && TextUtils.equals
                                            (model.getBIZParams().lessonId, item.getBIZParams().lessonId)) {
                                        VideoInfoParams itemParams = item.getVideoInfoParams();
                                        if (itemParams != null) {
                                            // Keeps the server's choice of default item, since
                                            // addChapterItem was called with a null room and
                                            // marked no local item as default.
                                            itemParams.isDefPlay = model.getVideoInfoParams().isDefPlay;
                                        }
                                        videolist.set(j, item);
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onVideoDataReady(videolist);
                        }
                    }

                    @Override
                    public void onChapterDataReady(List<IChapterModel> chapterList) {
                        // Same merge for chapters. The course is taken from the first video of the
                        // first chapter, and every chapter is then searched for lessons to
                        // replace.
                        List<IVideoInfoParams> offlineVideoList = new ArrayList<>();
                        if (chapterList != null && !chapterList.isEmpty()) {
                            if (!mCoursesMap.isEmpty() && !mVideoMap.isEmpty()) {
                                IChapterModel chapterModel = chapterList.get(0);
                                if (chapterModel != null) {
                                    List<IVideoInfoParams> videoList = chapterModel.getParamsLists();
                                    if (videoList != null && !videoList.isEmpty()) {
                                        if (videoList.get(0) != null) {
                                            IVideoInfoParams videoInfoParamsModel = videoList.get(0);
                                            String courseNumber = videoInfoParamsModel.getBIZParams().courseNumber;
                                            List<OfflineVideo> videos = mVideoMap.get(courseNumber);
                                            OfflineCourse course = mCoursesMap.get(courseNumber);
                                            if (course != null && videos != null) {
                                                for (int j = 0; j < videos.size(); j++) {
                                                    OfflineVideo video = videos.get(j);
                                                    addChapterItem(true, null, session, video, course, offlineVideoList);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (!offlineVideoList.isEmpty()) {
                                //用接口数据更新离线条目，并替换接口中的同课节条目
                                for (int i = 0; i < chapterList.size(); i++) {
                                    IChapterModel chapterModel = chapterList.get(i);
                                    if (chapterModel != null) {
                                        List<IVideoInfoParams> videos = chapterModel.getParamsLists();

                                        if (videos != null && !videos.isEmpty()) {
                                            Iterator iterator = offlineVideoList.iterator();
                                            while (iterator.hasNext()) {
                                                IVideoInfoParams item = (IVideoInfoParams) iterator.next();
                                                for (int j = 0; j < videos.size(); j++) {
                                                    IVideoInfoParams model = videos.get(j);
                                                    if (model != null && model.getBIZParams() != null && item.getBIZParams() != null && TextUtils.equals(model.getBIZParams().lessonId, item.getBIZParams().lessonId)) {
                                                        VideoInfoParams itemParams = item.getVideoInfoParams();
                                                        VideoInfoParams newParams = model.getVideoInfoParams();
                                                        if (itemParams != null) {
                                                            // Timing and partner data come from the server entry
                                                            // so that a local copy starts and syncs like the
                                                            // online lesson it replaces.
                                                            itemParams.isDefPlay = newParams.isDefPlay;
                                                            itemParams.syncTimestamp = newParams.syncTimestamp;
                                                            itemParams.startTime = newParams.startTime;
                                                            itemParams.partnerType = newParams.partnerType;
                                                            // A CacheParams item takes the encryption flag and
                                                            // session id as fields; other parameter types reset
                                                            // their session from the session id's string form.
                                                            if (itemParams instanceof CacheParams) {
                                                                CacheParams cacheParams = (CacheParams) itemParams;
                                                                cacheParams.isEncrypted = newParams.isEncrypted();
                                                                cacheParams.sessionId = newParams.getSessionId();
                                                            } else {
                                                                itemParams.resetSession(String.valueOf(newParams.getSessionId()));
                                                            }
                                                        }
                                                        // Replaced in place, so the chapter order and
                                                        // structure from the server stay unchanged.
                                                        videos.set(j, item);
                                                        iterator.remove();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The list is forwarded even when nothing was merged, so callers always
                        // receive the server's chapters.
                        if (callback != null) {
                            callback.onChapterDataReady(chapterList);
                        }
                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                };
            }
        }
        // Final copy so the API listener can use whichever callback was chosen above.
        final EnterRoomDataCallback resultCallback = dataCallback;
        // Asks the server what this button leads to: an app action, a live room, or replay data.
        CommonApi.getButtonUrl(context, type, buttonNumber, customerType, new ApiListener<ButtonUrlModel>() {
            @Override
            public void onSuccess(ButtonUrlModel model, String resultMessage, String loggerId) {
                // The dialog is closed first, before any branch, on success and on failure.
                finishProgressDialog();
                // If there is no model or no url, nothing further happens and no callback is
                // called.
                if (model != null && model.url != null) {
                    // A non-empty app action takes priority and is dispatched instead of opening
                    // playback.
                    if (!TextUtils.isEmpty(model.url.app)) {
                        BJActionUtil.sendToTarget(context, model.url.app);
                    } else {
                        if (model.url.liveInfo != null) {
                            // Type 1 opens the live room directly, and the callbacks are never
                            // called.
                            if (type == 1) {
                                EnterLiveRoomActivity.start(context, model.url.extraData, model.url.liveInfo, model.url.isZPlan);
                            } else {
                                // Other types are sent to handleData's online premium branch.
                                // IS_OFFLINE is not set, so that branch builds chapters from the
                                // play list rather than from downloads.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(MODEL, model.url.liveInfo);
                                bundle.putBoolean(IS_GOOD_COURSE, true);
                                bundle.putString("logger_id", loggerId);
                                if (model.url.playList != null && model.url.playList.size() > 0) {
                                    // Copied into an ArrayList because handleData casts the
                                    // serialized value back to ArrayList<ChapterModel>.
                                    ArrayList<ChapterModel> playList = new ArrayList<>(model.url.playList);
                                    bundle.putSerializable(LIST, playList);
                                }
                                bundle.putInt(SECOND, second);
                                bundle.putString(SESSION, session);
                                handleData(bundle, resultCallback);
                            }
                        } else {
                            ToastUtils.showLongToast(context, "无效的播放信息(liveInfo null)");
                        }
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String resultMessage) {
                // Failure only shows the server message; the callback gets no onError here.
                finishProgressDialog();
                ToastUtils.showShortToast(context, resultMessage);
            }
        });
    }

    /**
     * 来自精品课
     */
    public static void enterFromGoodCoursePlay(final String lessonId, final boolean isOffline, EnterRoomDataCallback callback) {
        // The lesson id is saved as roomNo because handleData and handleOffline look lessons up by
        // room number.
        sSaveModel = new SaveStateModel();
        sSaveModel.roomNo = lessonId;
        sSaveModel.isOffline = isOffline;
        sSaveModel.entranceTag = ENTRANCE_TAG_FROM_GOOD_COURSE_PLAY;
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_GOOD_COURSE, true);
        bundle.putBoolean(IS_OFFLINE, isOffline);
        // An empty id is left out, so handleData reads a null roomNo.
        if (!TextUtils.isEmpty(lessonId)) {
            bundle.putString(ROOM_NUMBER, lessonId);
        }
        // Online premium playback here has no MODEL or LIST in the bundle, so handleData ends with
        // onError; offline goes to handleOffline.
        handleData(bundle, callback);
    }

    /**
     * 来自课程资料
     */
    public static void enterFromMaterial(CourseMaterialModelV1.VideoMaterialModel model, EnterRoomDataCallback callback) {
        sSaveModel = new SaveStateModel();
        sSaveModel.materialModel = model;
        sSaveModel.entranceTag = ENTRANCE_TAG_FROM_MATERIAL;

        // Materials need a connection; offline, only the toast is shown, but the saved state is
        // still recorded.
        if (!NetworkStatusUtil.isConnected(BaseApplication.getInstance())) {
            ToastUtils.showShortToast("该课节未下载，请联网观看");
        } else {
            Bundle bundle = new Bundle();
            // handleData sees MATERIAL_MODEL, converts it with VideoMaterialModelParams and
            // returns a one-item video list.
            bundle.putSerializable(MATERIAL_MODEL, model);
            handleData(bundle, callback);
        }
    }

    /**
     * 来自上次浏览回放页面信息
     */
    public static void enterFromStateModel(Context context, SaveStateModel model, EnterRoomDataCallback callback) {
        // Replays the entry named by the tag. Each replayed method stores a fresh SaveStateModel,
        // so the passed model is not kept. An unknown tag matches no case and calls nothing.
        if (model != null && !TextUtils.isEmpty(model.entranceTag)) {
            String entranceTag = model.entranceTag;
            switch (entranceTag) {
                case ENTRANCE_TAG_FROM_ACTION:
                    enterFromAction(model.courseNumber, model.roomNo, model.isOffline, callback);
                    break;
                case ENTRANCE_TAG_FROM_URL:
                    // A context is required here because this path shows a dialog and sends a
                    // request.
                    enterFromUrl(context, model.type, model.courseType, model.cellClazzLessonNumber, model.second, model.session, callback);
                    break;
                case ENTRANCE_TAG_FROM_GOOD_COURSE_PLAY:
                    enterFromGoodCoursePlay(model.roomNo, model.isOffline, callback);
                    break;
                case ENTRANCE_TAG_FROM_MATERIAL:
                    enterFromMaterial(model.materialModel, callback);
                    break;
            }
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * 公共处理逻辑
     */
    private static void handleData(Bundle bundle, EnterRoomDataCallback callback) {
        // Keys that are absent give null, false or DEFAULT_PLAY_POSITION, which decides the branch
        // taken below.
        String course_no = bundle.getString(EXTRA_VIDEO_COURSE_NUMBER);
        boolean isOffline = bundle.getBoolean(IS_OFFLINE, false);
        boolean is_good_course = bundle.getBoolean(IS_GOOD_COURSE, false);
        String roomNo = bundle.getString(ROOM_NUMBER);
        int second = bundle.getInt(SECOND, DEFAULT_PLAY_POSITION);
        ButtonUrlModel.LiveInfo model = (ButtonUrlModel.LiveInfo) bundle.getSerializable(MODEL);
        ArrayList<ChapterModel> playList = (ArrayList<ChapterModel>) bundle.getSerializable(LIST);
        String session = bundle.getString(SESSION);
        Serializable materialSer = bundle.getSerializable(MATERIAL_MODEL);
        IVideoInfoParams itemModel = null;
        // A material model takes priority over every other key in the bundle.
        if (materialSer != null) {
            CourseMaterialModelV1.VideoMaterialModel materialModel = (CourseMaterialModelV1.VideoMaterialModel) materialSer;
            itemModel = new VideoMaterialModelParams(materialModel).makeData();
        }
        if (itemModel != null) {
            List<IVideoInfoParams> list = new ArrayList<>();
            list.add(itemModel);
            if (callback != null) {
                callback.onVideoDataReady(list);
            }
        } else {
            List<IChapterModel> chapterList = null;
            List<IVideoInfoParams> videoList = null;
            if (is_good_course) {
                if (isOffline) { //如果是精品课的离线回放
                    handleOffline(is_good_course, roomNo, session, callback);
                } else {
                    videoList = new ArrayList<>();
                    chapterList = new ArrayList<>();
                    // The lesson to start from is matched by roomNumber when present, otherwise by
                    // fid. enterFromUrl always puts MODEL together with LIST, so model is set
                    // whenever playList is.
                    String key = "";
                    if (playList != null && playList.size() != 0) {
                        if (TextUtils.isEmpty(model.roomNumber)) {//fid
                            key = model.fid;
                        } else {
                            key = model.roomNumber;
                        }

                        for (ChapterModel chapterModel : playList) {
                            List<LessonModel> lessonList;
                            lessonList = chapterModel.schedules;
                            if (lessonList != null && lessonList.size() > 0) {
                                for (LessonModel item : chapterModel.schedules) {
                                    // Each lesson is given user, session, partner and course
                                    // before makeData, so the built parameters carry them.
                                    item.userNumber = UserHolderUtil.getUserHolder().getUser().number;
                                    // The session comes from the passed session if non-empty, else
                                    // from cloudTimeData, else "0". For example, an empty session
                                    // and cloudTimeData.sessionId 7 give "7".
                                    if (item.cloudTimeData != null && TextUtils.isEmpty(session)) {
                                        item.sessionId = item.cloudTimeData != null ? String.valueOf(item.cloudTimeData.sessionId) : "0";
                                    } else if (!TextUtils.isEmpty(session)) {
                                        item.sessionId = session;
                                    } else {
                                        item.sessionId = "0";
                                    }

                                    // is_good_course is always true in this branch, so the premium
                                    // partner id is used.
                                    item.partnerId = String.valueOf(is_good_course ? getGoodCoursePartnerId() : getPartnerId());
                                    item.courseNumber = model.courseNumber;
                                    // The lesson matching the key decides roomNo: its sub room
                                    // number when isPlayBack holds, otherwise its entity number.
                                    if (key != null && key.equals(item.entityNumber)) {
                                        if (isPlayBack(item)) {
                                            roomNo = item.subRoomNumber;
                                        } else {
                                            roomNo = item.entityNumber;
                                        }
                                    }
                                    // The first makeData builds the parameters so their entity
                                    // number can be compared with roomNo. The start time is then
                                    // patched, and makeData is called again so the added item
                                    // includes it.
                                    item.makeData();
                                    VideoInfoParams videoInfoParams = item.getVideoInfoParams();
                                    if (videoInfoParams != null && !TextUtils.isEmpty(videoInfoParams.getEntityNumber()) && videoInfoParams.getEntityNumber().equals(roomNo)) {
                                        if (item.cloudTimeData != null && second != -1) {//指定了起播位置时，写入起播时间
                                            item.cloudTimeData.startTime = second;
                                            // Seconds since the epoch, stamped when the start
                                            // position was set.
                                            item.cloudTimeData.syncTimestamp = (int) (System.currentTimeMillis() / 1000);
                                        }
                                    }
                                    videoList.add(item.makeData());
                                }
                            }
                            // Every chapter is added, even one with no schedules; only chapterList
                            // is delivered, not videoList.
                            chapterList.add(chapterModel);
                        }
                        if (callback != null) {
                            callback.onChapterDataReady(chapterList);
                        }
                    } else if (model != null) {
                        videoList.add(model);
                        if (callback != null) {
                            callback.onVideoDataReady(videoList);
                        }
                    } else if (callback != null) {
                        callback.onError();
                    }
                }
            } else {
                // course_no 为空时为异常拉起
                if (isOffline || !TextUtils.isEmpty(course_no)) {
                    // Downloads are searched even when course_no is set and isOffline is false;
                    // handleOffline calls onError when nothing matches.
                    handleOffline(false, roomNo, session, callback);
                } else {
                    ToastUtils.showShortToast("无效的回放");
                }
            }
        }
    }

    /**
     * Finds the downloaded video for the room, then its course and all of that course's videos by
     * expiry time. It builds chapters with that room as the default item, or calls onError when no
     * download matches.
     */
    private static void handleOffline(boolean is_good_course, String roomNo, String session, EnterRoomDataCallback callback) {
        List<IChapterModel> chapterModels = null;
        OfflineCourse course;
        OfflineVideo video;
        video = ARouter.getInstance().navigation(IOfflineVideoService.class).findVideo(roomNo);
        if (video != null) {
            course = ARouter.getInstance().navigation(IOfflineVideoService.class).findCourseByNumber(video.number);
            List<OfflineVideo> offlineVideoList = ARouter.getInstance().navigation(IOfflineVideoService.class).getVideosByExpireTime(video.number);
            chapterModels = getIChapterModels(is_good_course, session, video.room_no, course, offlineVideoList);
            if (callback != null) {
                callback.onChapterDataReady(chapterModels);
            }
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Groups videos into chapters whenever chapterIndex changes from the previous video. For
     * example, indexes [1,1,2] give two chapters of two and one items, and [1,2,1] gives three.
     * Each chapter takes its index and title from its first video, and an empty input gives an
     * empty list.
     */
    private static List<IChapterModel> getIChapterModels(boolean is_good_course, String session, String roomNo, OfflineCourse course,
                                                         List<OfflineVideo> offlineVideoList) {
        List<IChapterModel> chapterList = new ArrayList<>();
        List<IVideoInfoParams> videoList = new ArrayList<>();
        OffChapterModel chapterModel = null;
        for (int i = 0; i < offlineVideoList.size(); i++) {
            OfflineVideo video = offlineVideoList.get(i);
            if (((i - 1) >= 0 && !video.chapterIndex.equals(offlineVideoList.get(i - 1).chapterIndex)) || chapterList.size() == 0) {
                if (chapterModel != null) {
                    // Closes the previous chapter by attaching its collected items before a new
                    // list starts.
                    chapterModel.setParamsLists(videoList);
                }
                videoList = new ArrayList<>();
                chapterModel = new OffChapterModel();
                chapterModel.index = video.index;
                chapterModel.displayTitle = video.title;
                addChapterItem(is_good_course, roomNo, session, video, course, videoList);
                chapterList.add(chapterModel);
            } else {
                if (videoList != null)
                    addChapterItem(is_good_course, roomNo, session, video, course, videoList);
            }
            // After the last video, the open chapter still needs its items attached.
            if (i == offlineVideoList.size() - 1 && chapterModel != null) {
                chapterModel.setParamsLists(videoList);
            }
        }
        return chapterList;
    }

    /**
     * Turns one downloaded video into a playback item and appends its built parameters to
     * videoList. The nested bj_cloud_params carries the lesson id, sub room, token and offline
     * room number.
     */
    private static void addChapterItem(boolean is_good_course, String roomNo, String session, OfflineVideo video, OfflineCourse course, List<IVideoInfoParams> videoList) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        PlayBackInfoModel item = new PlayBackInfoModel();
        item.title = video.title;
        item.room_num = video.vid;
        PlayBackInfoModel playBackInfoModel = new PlayBackInfoModel();
        item.bj_cloud_params = playBackInfoModel;
        item.bj_cloud_params.lessonId = video.sectionId;
        // Downloads with fid "zenberix" use room_no as the sub room and keep savePath unchanged,
        // while other downloads get the sub room appended to the path below.
        item.bj_cloud_params.sub_room_no = "zenberix".equals(video.fid) ? video.room_no : video.sectionId;

        int type = 2;
        item.bj_cloud_params.token = video.token;
        item.bj_cloud_params.offlinRoomNo = video.room_no;


        item.bj_cloud_params.course_time = video.display_time;
        // Outside premium courses the type is always 1. Premium courses keep video.type when it is
        // 1 or 2 and use 3 otherwise, so a premium video of type 5 becomes 3.
        if (video.type == 1 || video.type == 2) {
            type = is_good_course ? video.type : 1;
        } else {
            type = is_good_course ? 3 : 1;
        }
        item.type = type;
        // expireTime is in seconds and is multiplied by 1000 for the millisecond date formatter.
        item.expire_time = format.format(video.expireTime * 1000L);
        item.course_name = course.title;
        item.course_cover_url = course.photoUrl;
        item.definition = video.definition;
        item.path = video.savePath;
        item.suffix = video.suffix;
        if (!TextUtils.isEmpty(session)) {
            item.sessionId = session;
        } else {
            item.sessionId = "0";
        }
        // Only the video whose room number equals roomNo becomes the default item; a null roomNo
        // marks none.
        item.isDefPlay = roomNo != null && roomNo.equals(item.bj_cloud_params.offlinRoomNo);

        item.partnerId = String.valueOf(is_good_course ? getGoodCoursePartnerId() : getPartnerId());
        // For other fids and types other than 2, the file name is appended to savePath. For
        // example, "/d/v" with sub room "S1" and suffix "flv" gives "/d/v/S1.flv", while suffix
        // "mp4" or an empty suffix gives "/d/v/S1".
        if (!"zenberix".equals(video.fid) && item.type != 2) {
            if (!TextUtils.isEmpty(item.suffix) && !item.suffix.equals("mp4")) {//非mp4结尾文件
                item.path = item.path + File.separator + item.bj_cloud_params.sub_room_no + "." + item.suffix;
            } else {
                item.path = item.path + File.separator + item.bj_cloud_params.sub_room_no;
            }
        }
        // Downloaded items are always marked as playable.
        PlayBackInfoModel.CanPlayBack canPlayBack = new PlayBackInfoModel.CanPlayBack();
        canPlayBack.flag = true;
        item.can_playback = canPlayBack;
        item.userNumber = UserHolderUtil.getUserHolder().getUserId();
        item.courseNumber = course.number;
        item.isOffline = true;
        videoList.add(item.makeData());
    }

    /**
     * 提示弹窗
     */
    private static void showTipDialog(Context context, String content, OnButtonClickListener leftClickListener, OnButtonClickListener rightClickListener) {
        // The context must be a FragmentActivity, because the dialog is shown through its support
        // fragment manager. The left button cancels and the right one continues.
        DialogFactory.newTipBuilder().content(content).autoClose(true).dimAmount(0.5f)
                .width(context.getResources().getDimensionPixelSize(R.dimen.resource_library_270dp))
                .left(context.getResources().getString(R.string.live_cancel)).leftClickListener(leftClickListener)
                .right("继续观看").rightClickListener(rightClickListener)
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Picks one of two partner ids from AppParam.APP_CONFIG_STATUS: statuses 2, 3 and 4 give the
     * second value.
     */
    private static long getPartnerId() {
        int status = AppParam.APP_CONFIG_STATUS;
        if (status != 2 && status != 3 && status != 4) {
            return 32891392L;
        }
        return 32891152L;
    }

    /**
     * Only statuses 3 and 4 give the second value here; status 2 gives the first, unlike
     * getPartnerId.
     */
    public static long getGoodCoursePartnerId() {
        int status = AppParam.APP_CONFIG_STATUS;
        if (status != 3 && status != 4) {
            return 53864840L;
        }
        return 37151240L;
    }

    /**
     * Package-visible way to close the shared loading dialog.
     */
    static void finishProgressDialog() {
        dismissProgressDialog();
    }

    /**
     * Arguments of the most recent entry; null before any entry and after clearSaveStateModel.
     */
    private static SaveStateModel sSaveModel;

    public static SaveStateModel getSaveStateModel() {
        return sSaveModel;
    }

    /**
     * Stored in SaveStateModel.entranceTag and matched in enterFromStateModel's switch, so each
     * value must stay a unique compile-time constant.
     */
    public static final String ENTRANCE_TAG_FROM_ACTION = "ENTRANCE_TAG_FROM_ACTION";
    public static final String ENTRANCE_TAG_FROM_URL = "ENTRANCE_TAG_FROM_URL";
    public static final String ENTRANCE_TAG_FROM_GOOD_COURSE_PLAY = "ENTRANCE_TAG_FROM_GOOD_COURSE_PLAY";
    public static final String ENTRANCE_TAG_FROM_MATERIAL = "ENTRANCE_TAG_FROM_MATERIAL";

    public static void clearSaveStateModel() {
        sSaveModel = null;
    }

    /**
     * A lesson counts as a replay only with entity type 3 and non-empty subRoomNumber and appSign;
     * null is not a replay.
     */
    private static boolean isPlayBack(LessonModel lessonModel) {
        if (lessonModel == null) {
            return false;
        }
        return lessonModel.entityType == 3 && !TextUtils.isEmpty(lessonModel.subRoomNumber)
                && !TextUtils.isEmpty(lessonModel.appSign);
    }

    /**
     * 来自学习中心
     */
    public static void enterFromCourseCenter(String newData, EnterRoomDataCallback callback) {
        // This entry does not update sSaveModel, so enterFromStateModel cannot replay it.
        LiveBackVideoModel liveBackVideoModel = JsonParse.parseJavaObject(newData, LiveBackVideoModel.class);
        // Requires a parsed model with course number, lesson id and at least one item; otherwise
        // it shows a toast and returns without calling the callback.
        if (liveBackVideoModel == null || TextUtils.isEmpty(liveBackVideoModel.cellClazzNumber) || TextUtils.isEmpty(liveBackVideoModel.lessonId) || liveBackVideoModel.itemLists == null || liveBackVideoModel.itemLists.isEmpty()) {
            ToastUtils.showShortToast("数据错误");
            return;
        }

        String courseNumber = liveBackVideoModel.cellClazzNumber;
        String lessonId = liveBackVideoModel.lessonId;
        List<IVideoInfoParams> videoList = new ArrayList<>();
        boolean flag = false;
        for (int i = 0; i < liveBackVideoModel.itemLists.size(); i++) {
            LiveBackVideoModel.ItemBean item = liveBackVideoModel.itemLists.get(i);
            // Only play buttons of type 2 or 3 with play info are considered.
            if (item != null && item.playButton != null
                    && (item.playButton.type == 2 || item.playButton.type == 3) && item.playButton.playInfo != null) {
                VideoInfoParamsImpl playInfo = item.playButton.playInfo;
                VideoInfoParamsImpl.PreClassBean preClass = playInfo.preClass;
                VideoInfoParamsImpl.InClassBean inClass = playInfo.inClass;
                VideoInfoParamsImpl.PostClassBean postClass = playInfo.postClass;
                // At least one of the pre-class, in-class or post-class phases must have URLs.
                if ((preClass != null && preClass.urls != null && preClass.urls.length > 0) || (inClass != null && inClass.urls != null && inClass.urls.length > 0) ||
                        (postClass != null && postClass.urls != null && postClass.urls.length > 0)) {
                    // The lesson named by lessonId becomes the default item.
                    if (lessonId.equals(playInfo.lessonId)) {
                        playInfo.setDefPlay(true);
                        flag = true;
                    }
                    playInfo.setCourseNumber(courseNumber);
                    playInfo.setPlayType(item.playButton.type);
                    int courseType = -1;
                    // A missing or non-numeric courseType leaves -1, and that item is left out of
                    // the list.
                    try {
                        courseType = Integer.parseInt(item.courseType);
                    } catch (Exception e) {
                    }
                    if (courseType != -1) {
                        playInfo.setCourseType(courseType);
                        videoList.add(playInfo.makeData());
                    }
                }
            }
        }

        // Delivers the list only if it is non-empty and some item matched lessonId; otherwise it
        // shows a toast.
        if (videoList.isEmpty() || !flag) {
            ToastUtils.showShortToast("无可播放数据");
            return;
        }
        if (callback != null) {
            callback.onVideoDataReady(videoList);
        }
    }
}
