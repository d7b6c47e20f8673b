/*
 * Drives one channel page of the index screen. A full load issues five independent requests:
 * banner, public courses, good courses, video list and channel data. When preloaded data exists,
 * the same five results arrive through an IndexDataManager callback instead. Each result, success
 * or failure, stores its model, sets its completion flag and calls handleData, which acts only
 * after all five flags are set and then chooses between the content, empty and retry states. Good
 * and public course lists page onward using the cursor and record returned with the previous page,
 * and each request handle is kept in list so destroy can cancel those still in flight.
 */
package com.hk.brivonix.bizbase.ui.index.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.helper.ChannelDataHelper;
import com.hk.brivonix.bizbase.manager.IndexDataManager;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.index.ChannelContract;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.ChannelData;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.list.Pager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.MyLog;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.ArrayList;
import java.util.List;

public class ChannelPresenter implements ChannelContract.Presenter {

    /**
     * View that supplies the channel id, context and channel and receives every display call; set
     * once in the constructor.
     */
    private ChannelContract.View mView;
    /**
     * Every request issued here, including load-more pages, is appended; entries are removed only
     * in destroy.
     */
    private List<IRequest> list = new ArrayList<>();

    /**
     * 是否完成
     */
    private boolean isCompletePublic, isCompleteGood, isCompleteBanner, isCompleteVideoList, isCompleteKingKong;
    private VideoModel mVideoModel;
    private BannerModel mBannerModel;
    private CourseV1Model mPublicCourses, mGoodCourses;
    private ChannelData mChannelData;
    private CourseV1Model.Pager mGoodCoursePager;
    private String preferTags = "";
    /**
     * Holds the latest error message from any source. Each failure overwrites it, so handleData
     * reports only the last one; getData resets it to empty.
     */
    public String mErrorInfo;
    /**
     * Record value returned with the latest good-course page, sent back when the next page is
     * requested.
     */
    public String mGoodRecord;
    private String mPublicRecord;

    /**
     * Pager of the last public-course page; its cursor is where requestPublicCourseMoreData
     * continues from.
     */
    private Pager publicPager;

    // 记录上一次滑到的位置
    private long mLastLoadDataCursor = 0;

    public ChannelPresenter(ChannelContract.View view) {
        this.mView = view;
    }

    @Override
    public void destroy() {
        // Cancel each tracked request so no callback reaches the view after teardown; null entries
        // are skipped. Clearing afterwards stops a second destroy from cancelling the same handles
        // again.
        for (int i = 0; i < list.size(); i++) {
            IRequest iRequest = this.list.get(i);
            if (iRequest != null) {
                iRequest.cancel();
            }
        }
        this.list.clear();
    }


    @Override
    public void getAllData() {
        HttpParams params = new HttpParams();
        params.add("channelID", mView.getChannelId());
        // Fetches channel-level data, which holds the famous-teacher and kingKong lists checked by
        // handleData. A failure stores the error but still marks this source complete, so the page
        // does not wait on it.
        IRequest iRequest = Request.get(mView.getC(), BizBaseUrlConstant.getChannelData(), params, ChannelData.class, new ApiListener<ChannelData>() {

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                isCompleteKingKong = true;
                mErrorInfo = errorMsg;
                handleData();
            }

            @Override
            public void onSuccess(ChannelData channelData, String msg, String loggerId) {

                isCompleteKingKong = true;

                // A null body keeps any earlier mChannelData rather than clearing it.
                if (channelData != null) {
                    mChannelData = channelData;
                }
                handleData();
            }
        });
        this.list.add(iRequest);
    }

    public ChannelData getChannelData() {
        return mChannelData;
    }

    public BannerModel getBannerModel() {
        return mBannerModel;
    }

    public CourseV1Model.Pager getGoodCoursePager() {
        return mGoodCoursePager;
    }

    public CourseV1Model getGoodCourses() {
        return mGoodCourses;
    }

    public CourseV1Model getPublicCourses() {
        return mPublicCourses;
    }

    @Override
    public void getData(boolean isNeedLoading) {
        // Clearing all five flags makes handleData wait again for every source, so a refresh
        // cannot finish early on flags left over from the previous load.
        isCompleteBanner = false;
        isCompletePublic = false;
        isCompleteGood = false;
        isCompleteVideoList = false;
        isCompleteKingKong = false;
        preferTags = "";
        mErrorInfo = "";
        if (isNeedLoading) {
            mView.showLoading();
            // A false state falls through to the network requests below; a true state switches to
            // the preloaded results.
            if (!ChannelDataHelper.getChannelIDState(mView.getChannelId())) {
                BJRemoteLog.w(ChannelPresenter.class, mView.getChannel().name + "开始第一次加载", 2);
            } else {
                //利用预加载的数据
                BJRemoteLog.w(ChannelPresenter.class, mView.getChannel().name + "开始预加载", 2);
                IndexDataManager.getInstance().setChannelDataCallBack(new IndexDataManager.ChannelDataCallBack() {
                    @Override
                    public void handleChannelDetailData(String key, Object data, String errorMsg) {
                        handleChannelData(key, data, errorMsg);
                    }
                });
                // Returning here skips getLearningTargets and all five requests, so preferTags
                // stays empty on this path and the results arrive through handleChannelData.
                return;
            }

        } else {
            BJRemoteLog.w(ChannelPresenter.class, "开始刷新数据", 2);
        }
        // Must run before the course requests, because the public and good course calls read
        // preferTags when they build their parameters.
        getLearningTargets();
        requestChannelBannerList();
        requestChannelPublicClazzs();
        requestChannelGoodClazzs();
        requestVideo();
        getAllData();
    }

    /**
     * 处理预加载回调的数据
     */
    private void handleChannelData(String key, Object data, String errorMsg) {
        // Each key maps to one of the five sources and mirrors that source's network callbacks:
        // store the model or the error, set the flag, then call handleData. An unrecognised key
        // sets no flag and is ignored.
        switch (key) {
            case "channelBanner":
                if (data != null) {
                    mBannerModel = (BannerModel) data;
                } else {
                    mErrorInfo = errorMsg;
                }
                isCompleteBanner = true;
                handleData();
                break;
            case "channelPublicClazzs":
                if (data != null) {
                    handleChannelPublicClazzs((CourseV1Model) data);
                } else {
                    mErrorInfo = errorMsg;
                }
                isCompletePublic = true;
                handleData();
                break;
            case "channelGoodClazzs":
                if (data != null) {
                    handleChannelGoodClazzs((CourseV1Model) data);
                } else {
                    mErrorInfo = errorMsg;
                }
                isCompleteGood = true;
                handleData();
                break;
            case "channelVideo":
                if (data != null) {
                    handleVideoItem((VideoModel) data);
                } else {
                    mErrorInfo = errorMsg;
                }
                isCompleteVideoList = true;
                handleData();
                break;
            // As in getAllData's success path, a null value here records no error.
            case "kingKong":
                if (data != null) {
                    mChannelData = (ChannelData) data;
                }
                isCompleteKingKong = true;
                handleData();
                break;
            default:
                break;
        }
    }

    /**
     * Builds preferTags as the comma-joined ids of the saved learning targets. For example, tags
     * with ids 3 and 7 give "3,7," and the trailing comma is then cut to "3,7". A null list leaves
     * the empty value set by getData.
     */
    private void getLearningTargets() {
        //课程目标
        List<LearningTargetModel.Tag> learningTargets = BizBaseSpHolder.getInstance().getLearningTargets();
        if (learningTargets != null) {
            StringBuilder stringBuffer = new StringBuilder();
            for (int i = 0; i < learningTargets.size(); i++) {
                LearningTargetModel.Tag tag = learningTargets.get(i);
                stringBuffer.append(tag.id).append(",");
            }
            preferTags = stringBuffer.toString();
            // An empty list produces an empty string, and this check avoids calling substring(0,
            // -1) on it.
            if (!TextUtils.isEmpty(preferTags)) {
                preferTags = preferTags.substring(0, preferTags.length() - 1);
            }
        }
    }

    /**
     * Does nothing until all five sources have reported. The page counts as empty only when
     * banners, public courses, good courses, videos, famous teachers and kingKong items are all
     * null or empty. In that case it shows the empty view if no error was recorded, or the error
     * with a retry option otherwise. When any content is present, a recorded error is still shown
     * as a message over the content.
     */
    private void handleData() {

        if (isCompleteBanner && isCompleteGood && isCompletePublic && isCompleteVideoList && isCompleteKingKong) {
            mView.loadComplete();
            mView.showContent();
            // Reached once every source is complete, on both the preloaded and the network path.
            IndexDataManager.getInstance().destroy();
            if ((null == mBannerModel || null == mBannerModel.banners || mBannerModel.banners.isEmpty())
                    && (null == mPublicCourses || null == mPublicCourses.items || mPublicCourses.items.isEmpty())
                    && (null == mGoodCourses || null == mGoodCourses.items || mGoodCourses.items.isEmpty())
                    && (null == mVideoModel || null == mVideoModel.videoList || mVideoModel.videoList.size() == 0)
                    && (null == mChannelData || null == mChannelData.mFamousTeacherData || null == mChannelData.mFamousTeacherData.teachers || mChannelData.mFamousTeacherData.teachers.size() == 0)
                    && (null == mChannelData || null == mChannelData.mKingKongItems || mChannelData.mKingKongItems.size() == 0)) {
                if (TextUtils.isEmpty(mErrorInfo)) {
                    mView.showEmpty();
                } else {
                    mView.showMsg(mErrorInfo);
                    mView.showRetry();
                }
            } else {
                if (!TextUtils.isEmpty(mErrorInfo)) {
                    mView.showMsg(mErrorInfo);
                }
            }
        }
    }

    @Override
    public void requestVideo() {
        HttpParams params = new HttpParams();
        params.addV1("channelId", mView.getChannelId());
        params.addV1("videoDisplayLocation", 1);
        params.addV1("random", 1);
        IRequest iRequest = Request.get(mView.getC(), BizBaseUrlConstant.getVideoList(), params, VideoModel.class, new ApiListener<VideoModel>() {
            @Override
            public void onFailed(int errorNo, String errorMsg) {
                mErrorInfo = errorMsg;
                isCompleteVideoList = true;
                handleData();
            }

            @Override
            public void onSuccess(VideoModel videoModel, String msg, String loggerId) {
                if (videoModel == null) { //为空的情况下
                    isCompleteVideoList = true;
                    handleData();
                    return;
                }
                handleVideoItem(videoModel);
                isCompleteVideoList = true;
                handleData();
            }
        });
        list.add(iRequest);
    }

    public VideoModel getVideoModel() {
        return mVideoModel;
    }

    /**
     * Requires a non-null model, so both callers check for null first. Login state is read once
     * and copied onto each item together with the channel id, and the model's videoDataKey is set
     * to the same channel id.
     */
    public void handleVideoItem(VideoModel videoModel) {
        mVideoModel = videoModel;
        boolean login = UserHolderUtil.getUserHolder().checkLogin();
        mVideoModel.videoDataKey = mView.getChannelId(); //小视频列表的Id
        List<VideoModel.VideoItem> videoList = videoModel.getList();
        for (int i = 0; i < videoList.size(); i++) {
            VideoModel.VideoItem videoItem = videoList.get(i);
            videoItem.channelID = mView.getChannelId();
            videoItem.isLogin = login;
        }
    }

    @Override
    public void requestChannelBannerList() {
        HttpParams params = new HttpParams();
        params.addV1("channelId", mView.getChannelId());
        params.addV1("dsp", "app");
        IRequest iRequest = Request.get(mView.getC(), BizBaseUrlConstant.getChannelBannerList(), params, BannerModel.class, new ApiListener<BannerModel>() {

            @Override
            public void onFailed(int errorCode, String msg) {
                mErrorInfo = msg;
                isCompleteBanner = true;
                handleData();
            }

            @Override
            public void onSuccess(BannerModel bannerModel, String msg, String loggerId) {
                mBannerModel = bannerModel;
                isCompleteBanner = true;
                handleData();
            }

        });
        list.add(iRequest);
    }

    @Override
    public void requestChannelGoodClazzs() {
        // Resetting the cursor guard lets load-more run again after a refresh replaces the
        // good-course pager.
        mLastLoadDataCursor = 0;
        HttpParams params = new HttpParams();
        params.addV1("channelId", mView.getChannelId());
        params.addV1("dsp", "app");
        params.addV1("termina", "android");
        params.addV1("preferIds", preferTags);
        // Sends preferTags, so getLearningTargets must have run before this call for the user's
        // targets to be included.
        IRequest iRequest = Request.get(mView.getC(), BizBaseUrlConstant.getChannelGoodClazzs(), params, CourseV1Model.class, new ApiListener<CourseV1Model>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                mErrorInfo = msg;
                isCompleteGood = true;
                handleData();
            }

            @Override
            public void onSuccess(CourseV1Model courseV1Model, String msg, String loggerId) {

                if (courseV1Model != null) {
                    handleChannelGoodClazzs(courseV1Model);
                }
                isCompleteGood = true;
                handleData();
            }
        });
        list.add(iRequest);
    }

    /**
     * Tags each item with the response's logger id and the channel id, then keeps the pager and
     * record for requestChannelGoodClazzsMore. It dereferences t.items, so callers pass a non-null
     * model. Unlike the public list, no belong or flowId is set here.
     */
    private void handleChannelGoodClazzs(@NonNull CourseV1Model t) {
        if (!t.items.isEmpty()) {
            for (CourseV1Model.CourseV1 item : t.items) {
                item.setLoggerId(t.getLoggerId());
                item.channelId = mView.getChannelId();
            }
        }

        mGoodCoursePager = t.pager;
        mGoodRecord = t.record;
        mGoodCourses = t;
    }

    /**
     * 请求第二页数据
     */
    public void requestChannelGoodClazzsMore() {

        // A null pager means no first page has loaded, so there is nothing to continue from.
        if (mGoodCoursePager == null) {
            return;
        }

        //刷新不要去加载更多
        if (mLastLoadDataCursor >= mGoodCoursePager.cursor) {
            MyLog.d("requestChannel", "请求更多被拦截");
            return;
        }
        MyLog.d("requestChannel", "请求更多");
        mLastLoadDataCursor = mGoodCoursePager.cursor;
        HttpParams params = new HttpParams();
        params.addV1("channelId", mView.getChannelId());
        params.addV1("cursor", mGoodCoursePager.cursor);
        params.addV1("dsp", "app");
        params.addV1("termina", "android");
        if (!TextUtils.isEmpty(mGoodRecord)) {
            params.addV1("record", mGoodRecord);
        }
        params.addV1("preferIds", preferTags);

        IRequest iRequest = Request.get(mView.getC(), BizBaseUrlConstant.getChannelGoodClazzs(), params, CourseV1Model.class, new ApiListener<CourseV1Model>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mView.finishLoadMore(false);
                mView.showMsg(errorMsg);
                // Lowering the guard by one, for example from 20 to 19, makes it smaller than the
                // unchanged pager cursor, so the next scroll can retry the same page.
                mLastLoadDataCursor--;
            }

            @Override
            public void onSuccess(CourseV1Model courseV1Model, String msg, String loggerId) {
                mView.finishLoadMore(true);
                // Items here take the callback's logger id, plus belong 2 and the A/B flowId when
                // the response carries an A/B object.
                if (courseV1Model != null && !courseV1Model.items.isEmpty()) {
                    for (CourseV1Model.CourseV1 item : courseV1Model.items) {
                        item.setLoggerId(loggerId);

                        CourseV1Model.ABTest abTest = courseV1Model.abTest;
                        if (abTest != null) {
                            item.belong = 2;
                            item.flowId = abTest.flowId;
                        }
                        item.channelId = mView.getChannelId();
                    }
                }
                // A null body leaves the pager and record unchanged while the view still receives
                // the null model. If the new pager itself is null, later load-more calls stop at
                // the null check above.
                if (null != courseV1Model) {
                    mGoodCoursePager = courseV1Model.pager;
                    mGoodRecord = courseV1Model.record;
                }
                mView.addGoodCourseData(courseV1Model);
            }
        });
        list.add(iRequest);
    }

    @Override
    public void requestChannelPublicClazzs() {
        HttpParams params = new HttpParams();
        params.addV1("channelId", mView.getChannelId());
        params.addV1("size", 3);
        params.addV1("dsp", "app");
        params.addV1("termina", "android");
        params.addV1("preferIds", preferTags);
        IRequest iRequest = Request.get(mView.getC(), BizBaseUrlConstant.getChannelPublicClazzs(), params, CourseV1Model.class, new ApiListener<CourseV1Model>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                mErrorInfo = msg;
                isCompletePublic = true;
                handleData();
            }

            @Override
            public void onSuccess(CourseV1Model courseV1Model, String msg, String loggerId) {
                // Marks the response's own A/B object; handleChannelPublicClazzs then sets belong
                // and flowId on each item.
                if (null != courseV1Model) {
                    CourseV1Model.ABTest abTest = courseV1Model.abTest;
                    if (abTest != null) {
                        abTest.belong = 2;
                    }
                }

                // Called even with a null body. In that case mPublicCourses becomes null while
                // publicPager and mPublicRecord keep their earlier values.
                handleChannelPublicClazzs(courseV1Model);

                isCompletePublic = true;
                handleData();
            }
        });
        list.add(iRequest);
    }

    /**
     * Accepts null. Each item is tagged with the response's logger id and the channel id, and,
     * when an A/B object exists, with belong 2 and its flowId, before the pager and record are
     * kept for paging.
     */
    private void handleChannelPublicClazzs(CourseV1Model channelPublicClazzs) {
        if (null != channelPublicClazzs && !channelPublicClazzs.items.isEmpty()) {
            for (CourseV1Model.CourseV1 courseV1 : channelPublicClazzs.items) {
                courseV1.setLoggerId(channelPublicClazzs.getLoggerId());
                CourseV1Model.ABTest abTest = channelPublicClazzs.abTest;
                if (abTest != null) {
                    courseV1.belong = 2;
                    courseV1.flowId = abTest.flowId;
                }
                courseV1.channelId = mView.getChannelId();
            }
        }
        if (null != channelPublicClazzs) {
            publicPager = channelPublicClazzs.pager;
            mPublicRecord = channelPublicClazzs.record;
        }
        mPublicCourses = channelPublicClazzs;
    }

    /**
     * Expects publicPager to have been set by an earlier public-course load, because its cursor is
     * read directly. It asks for three courses, the same size as the first request, and shows a
     * progress indicator that both callbacks dismiss.
     */
    public void requestPublicCourseMoreData() {
        mView.showOldProgress();
        HttpParams params = new HttpParams();
        params.addV1("channelId", mView.getChannelId());
        params.addV1("cursor", publicPager.cursor);
        params.addV1("size", 3);
        params.addV1("dsp", "app");
        params.addV1("termina", "android");
        // The record is omitted only when null; an empty string is still sent, unlike the
        // good-course path, which skips empty values.
        if (null != mPublicRecord) {
            params.addV1("record", mPublicRecord);
        }
        params.addV1("preferIds", preferTags);

        IRequest iRequest = Request.get(mView.getC(), BizBaseUrlConstant.getChannelPublicClazzs(), params, CourseV1Model.class, new ApiListener<CourseV1Model>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                mView.dismissOldProgress();
                mView.showMsg(msg);
            }

            @Override
            public void onSuccess(CourseV1Model courseV1Model, String msg, String loggerId) {

                mView.dismissOldProgress();
                if (null != courseV1Model && null != courseV1Model.items && !courseV1Model.items.isEmpty()) {
                    for (CourseV1Model.CourseV1 item : courseV1Model.items) {
                        item.setLoggerId(loggerId);
                        CourseV1Model.ABTest abTest = courseV1Model.abTest;
                        if (abTest != null) {
                            item.belong = 2;
                            item.flowId = abTest.flowId;
                        }
                        item.channelId = mView.getChannelId();
                    }
                }
                // As in the good-course load-more, a null body keeps the current pager and record
                // for the next request.
                if (null != courseV1Model) {
                    mPublicRecord = courseV1Model.record;
                    publicPager = courseV1Model.pager;
                }
                mView.addPublicData(courseV1Model);
            }
        });
        list.add(iRequest);
    }

}
