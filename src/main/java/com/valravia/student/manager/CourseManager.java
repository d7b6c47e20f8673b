/*
 * Wraps each course-related CourseApi request so a caller fires it and later listens for a
 * broadcast instead of holding a callback. Each asynchronous method keeps its arguments as finals
 * so both listener branches can echo them back in the Bundle. A receiver can then match a reply to
 * the course or section it asked about. The key holding the course number differs by action: "id"
 * for some and "number" for others. fetchDownloadUrl is the exception: it takes the HttpResponse
 * that CourseApi returns directly and hands back the parsed model.
 */
package com.valravia.student.manager;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.valravia.student.api.CourseApi;
import com.valravia.student.common.Const;
import com.valravia.student.model.GroupCourseDetailModel;
import com.valravia.student.model.LiveCourseDetailResult;
import com.valravia.student.model.LiveSection;
import com.valravia.student.model.VideoCourseDetailResult;
import com.valravia.student.model.VideoInfoResult;
import com.common.lib.appcompat.AbstractManager;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

import java.util.ArrayList;

/**
 * Singleton that turns CourseApi callbacks into broadcasts; each request reports TYPE_OPERATION_SUCCEED on
 * success and TYPE_OPERATION_FAILED on failure under the same action string, so receivers tell the outcome apart
 * by that code.
 */
public class CourseManager extends AbstractManager
{
    /**
     * Lazily created single instance, reached only through getInstance; the private constructor
     * stops other code from building more.
     */
    private static CourseManager courseManager;

    private CourseManager()
    {}

    public static CourseManager getInstance()
    {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if(null == courseManager)
        {
            synchronized(CourseManager.class)
            {
                if(null == courseManager)
                {
                    courseManager = new CourseManager();
                }
            }
        }
        return courseManager;
    }

    /**
     * init, release, registerReceiver and setBroadcastFilter do no work here: no setup, no
     * teardown, false for receiver registration and no actions added to the filter.
     */
    @Override
    public void init()
    {}

    @Override
    public void release()
    {}

    @Override
    protected boolean registerReceiver()
    {
        return false;
    }

    @Override
    protected void setBroadcastFilter(IntentFilter filter)
    {}

    /**
     * 获取视频直播课程详情
     */
    public void fetchLiveCourseDetail(final long number)
    {
        // On success the parsed LiveCourseDetailResult goes under "model" and the course number
        // under "id"; on failure "id" stays and "message" replaces the model, so receivers can
        // check "id" before reading either.
        CourseApi.fetchLiveCourseDetail(number, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                LiveCourseDetailResult courseDetailResult = result.getResult(LiveCourseDetailResult.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", number);
                bundle.putSerializable("model", courseDetailResult);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_LIVE_COURSE_DETAIL, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("id", number);
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_LIVE_COURSE_DETAIL, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }

    /**
     * 获取视频课程直播章节
     */
    public void fetchLiveCourseSection(final long number)
    {
        // Section replies key the course number as "number", not "id" as the live detail request
        // does, so receivers of the two actions must read different keys.
        CourseApi.fetchLiveCourseSection(number, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                // parseArray turns the raw result text into LiveSection items; the cast to
                // ArrayList is what lets the list pass to putSerializable, and any other List type
                // returned here would throw ClassCastException.
                ArrayList<LiveSection> sections = (ArrayList<LiveSection>)result.parseArray(result.result, LiveSection.class);
                Bundle bundle = new Bundle();
                bundle.putLong("number", number);
                bundle.putSerializable("list", sections);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_LIVE_COURSE_SECTION, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("number", number);
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_LIVE_COURSE_SECTION, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED,
                        bundle);
            }
        });
    }

    /**
     * 获取视频录播课程详情
     */
    public void fetchVideoCourseDetail(final long number)
    {
        // Delegates with the default action; the two-argument form lets a caller choose the action
        // under which both outcomes are sent, so the reply reaches that caller's own receivers.
        fetchVideoCourseDetail(number, Const.NOTIFY_ACTION.ACTION_VIDEO_COURSE_DETAIL);
    }

    /**
     * Whatever action is given, success carries "number" and "model" and failure carries "number"
     * and "message" under that same action.
     */
    public void fetchVideoCourseDetail(final long number, final String action)
    {
        CourseApi.fetchVideoCourseDetail(number, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                VideoCourseDetailResult videoCourseDetailResult = result.getResult(VideoCourseDetailResult.class);
                Bundle bundle = new Bundle();
                bundle.putLong("number", number);
                bundle.putSerializable("model", videoCourseDetailResult);
                sendBroadcast(action, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,
                        bundle);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("number", number);
                bundle.putString("message", message);
                sendBroadcast(action, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }

    /**
     * 获取播放音视频URL
     * 
     * @param number
     *            SKUID
     * @param sectionId
     *            录播章节ID
     * @param videoType
     *            直播/录播
     */
    public void fetchVideoInfo(final long number, final long sectionId, final int videoType)
    {
        // Both replies echo the course number as "id" and the section id as "flag", so a receiver
        // playing one section can drop replies for another; videoType is only passed to the
        // request and not echoed.
        CourseApi.fetchVideoInfo(number, sectionId, videoType, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                VideoInfoResult videoInfoResult = result.getResult(VideoInfoResult.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", number);
                bundle.putLong("flag", sectionId);
                bundle.putSerializable("model", videoInfoResult);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_VIDEO_INFO, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,
                        bundle);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("id", number);
                bundle.putLong("flag", sectionId);
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_VIDEO_INFO, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);

            }
        });
    }

    /**
     * 获取离线下载音视频URL
     * 
     * @param number
     *            SKUID
     * @param sectionId
     *            录播章节ID
     */
    public VideoInfoResult fetchDownloadUrl(final long number, final long sectionId)
    {
        // Runs without a listener: CourseApi hands back the HttpResponse itself, and a null
        // response makes this method return null instead of throwing, so callers must null-check
        // the result.
        VideoInfoResult result = null;
        HttpResponse response = CourseApi.fetchDownloadUrl(number, sectionId);
        if (response != null)
        {
            result = response.getResult(VideoInfoResult.class);
        }

        return result;
    }

    /**
     * 获取回放音视频信息
     * 
     * @param number
     *            SKUID
     * @param sectionId
     *            录播章节ID
     */
    public void fetchReplayInfo(final long number, final long sectionId)
    {
        // The keys shift again here: the course number is "number" and the section id is "id".
        // This is the reverse of fetchVideoInfo, where "id" holds the course number.
        CourseApi.fetchReplayInfo(number, sectionId, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                VideoInfoResult videoInfoResult = result.getResult(VideoInfoResult.class);
                Bundle bundle = new Bundle();
                bundle.putLong("number", number);
                bundle.putLong("id", sectionId);
                bundle.putSerializable("model", videoInfoResult);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_REPLAY_INFO, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,
                        bundle);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("number", number);
                bundle.putLong("id", sectionId);
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_REPLAY_INFO, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED,
                        bundle);

            }
        });
    }

    /**
     * 获取团购课程详情
     */
    public void fetchGroupCourseDetail(final long number)
    {
        // Same reply shape as the live course detail, under its own action: "id" plus "model" on
        // success, "id" plus "message" on failure.
        CourseApi.fetchGroupCourseDetail(number, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                GroupCourseDetailModel groupCourseDetailModel = result.getResult(GroupCourseDetailModel.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", number);
                bundle.putSerializable("model", groupCourseDetailModel);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_GROUP_COURSE_DETAIL, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,
                        bundle);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("id", number);
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_GROUP_COURSE_DETAIL, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }

    /**
     * 添加课程
     */
    public void addCourse(final long number)
    {
        // The response body is not read on success; only the course number is echoed, plus the
        // server message on failure.
        CourseApi.addCourse(number, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("number", number);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_COURSE_ADD, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("number", number);
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_COURSE_ADD, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }

    /**
     * 兑换课程码
     */
    public void exchangeCourseCode(String exchangeNum)
    {
        // TextUtils.isEmpty treats null and "" alike; either returns before any request, so the
        // caller gets no broadcast at all for that call.
        if (TextUtils.isEmpty(exchangeNum))
        {
            return;
        }
        CourseApi.exchangeCourseCode(exchangeNum, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                // Success sends a null Bundle, so receivers of this action must not read extras
                // unless the type is TYPE_OPERATION_FAILED.
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_EXCHANGE_COURSE_CODE, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, null);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_EXCHANGE_COURSE_CODE, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }
    
    /**
     * Reports the course and section being studied with both listener methods left empty, so
     * neither outcome is broadcast and callers learn nothing of success or failure; an empty
     * courseNumber sends no request.
     */
    public void setStudyCourse(String courseNumber,int courseType,long sectionNumber)
    {
        if (TextUtils.isEmpty(courseNumber))
        {
            return;
        }
        CourseApi.setStudyHistory(courseNumber, courseType, sectionNumber,new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {

            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {

            }
        });
    }
    
    /**
     * 评论点赞
     */
    public void commentThumbUp(String commentNumber)
    {
        // An empty comment number sends nothing, and success carries no Bundle. The comment number
        // is not echoed in either outcome, so a receiver cannot tell which comment a reply belongs
        // to.
        if (TextUtils.isEmpty(commentNumber))
        {
            return;
        }
        CourseApi.commentThumbUp(commentNumber, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_THUMB_UP, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, null);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_THUMB_UP, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }
    
    /**
     * 发表评论
     * @param orderId 订单号
     * @param content 评论内容
     * @param score 星级
     * @param anony 是否匿名
     */
    public void addComment(String orderId,String content,String score,String anony)
    {
        // None of the four string arguments is checked before the request; they go to CourseApi as
        // given, and success is broadcast with a null Bundle.
        CourseApi.addComment(orderId, content, score, anony, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_ADD_COMMENT, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, null);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_ADD_COMMENT, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }
}
