/*
 * Supplies the public-course card list view behind the IPublicCourseService route, loading courses
 * three at a time. getPublicCourseView resets all paging state, picks a channel from
 * BizBaseConst.FIRST_CHANNEL_ID or else the first channel fetched from the server, and then loads
 * the first page. Later loadMore calls reuse the stored activity, channel, pager cursor and
 * record. The first successful page builds a PublicCourseCardList, later pages are appended to it,
 * and the same view goes to the listener each time. init should run first so the 16dp padding is
 * known, and release drops the activity.
 */
package com.hk.brivonix.bizbase.routerservice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.ui.index.customview.PublicCourseCardList;
import com.hk.brivonix.bizbase.ui.index.model.ChannelModel;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.list.Pager;
import com.hk.zenvenix.common.module.bizbase.IPublicCourseService;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.DpPx;

import java.util.List;

@Route(path = "/bizbase/publicCourse")
public class PublicCourseServiceImpl implements IPublicCourseService {

    /**
     * Holds the cursor and hasMore from the last response; null means the first page, so no cursor
     * is sent.
     */
    private Pager mPager;
    private String mChannelID;
    private int mDp16;
    private Activity mActivity;
    private PublicCourseCardList mPublicCourseCardList;
    /**
     * The record value from the previous response, sent back on the next request when it is not
     * empty.
     */
    private String mPublicRecord = "";
    /**
     * The cached comma-joined tag ids; empty means they are not built yet.
     */
    private String mPreferTags = "";
    private boolean mBottomGone;

    /**
     * Builds the value once from the stored learning targets and then caches it. For example, ids
     * 4 and 7 give "4,7," and are trimmed to "4,7". A null or empty list leaves it empty, so it is
     * rebuilt on the next call.
     */
    private String getPreferTags() {
        if (TextUtils.isEmpty(mPreferTags)) {
            List<LearningTargetModel.Tag> learningTargets = BizBaseSpHolder.getInstance().getLearningTargets();
            if (learningTargets != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < learningTargets.size(); i++) {
                    sb.append(learningTargets.get(i).id).append(",");
                }
                mPreferTags = sb.toString();
                if (!TextUtils.isEmpty(mPreferTags)) {
                    mPreferTags = mPreferTags.substring(0, mPreferTags.length() - 1);
                }
            }
        }
        return mPreferTags;
    }

    @Override
    public void bottomGone(boolean bottomGone) {
        this.mBottomGone = bottomGone;
    }

    public void getPublicCourse(Context context, ApiListener<View> listener) {
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(mChannelID)) {
            params.addV1("channelId", mChannelID);
        }
        if (mPager != null) {
            params.addV1("cursor", mPager.cursor);
        }
        if (!TextUtils.isEmpty(mPublicRecord)) {
            params.addV1("record", mPublicRecord);
        }
        params.addV1("size", 3);
        params.addV1("dsp", "app");
        params.addV1("termina", "android");
        params.addV1("preferIds", getPreferTags());
        Request.get(context, BizBaseUrlConstant.getChannelPublicClazzs(), params, CourseV1Model.class, new ApiListener<CourseV1Model>() {
            @Override
            public void onSuccess(CourseV1Model model, String msg, String loggerId) {
                // The pager and record are saved before the empty check, so even an empty page
                // moves the cursor forward.
                if (model != null) {
                    mPager = model.pager;
                    mPublicRecord = model.record;
                }
                // An empty page reaches the listener as a failure with code -1.
                if (model == null || model.items.isEmpty()) {
                    if (listener != null) {
                        listener.onFailed(-1, "获取课程失败");
                    }
                    return;
                }
                for (CourseV1Model.CourseV1 item : model.items) {
                    item.setLoggerId(loggerId);
                    // When the response has an abTest, each item gets belong 2 and its flowId, and
                    // each item also takes the current channel id.
                    CourseV1Model.ABTest abTest = model.abTest;
                    if (abTest != null) {
                        item.belong = 2;
                        item.flowId = abTest.flowId;
                    }
                    if (!TextUtils.isEmpty(mChannelID)) {
                        item.channelId = mChannelID;
                    }
                }
                // The first page creates the view. Its more-click loads again with a null
                // listener, so those pages are only appended to the view.
                if (mPublicCourseCardList == null) {
                    mPublicCourseCardList = new PublicCourseCardList(context);
                    mPublicCourseCardList.setText("公开课·直播");
                    mPublicCourseCardList.setPadding(mDp16, 0, mDp16, 0);
                    mPublicCourseCardList.initAdapter("", 5);
                    mPublicCourseCardList.bindData(model.items);
                    mPublicCourseCardList.setOnMoreClick(() -> getPublicCourse(context, null));
                    // The bottom is hidden only when bottomGone was asked for and this response
                    // says more pages exist.
                    if (mBottomGone && mPager.hasMore) {
                        mPublicCourseCardList.bottomGone();
                    } else {
                        mPublicCourseCardList.bottomVisible();
                    }
                } else {
                    mPublicCourseCardList.addData(model.items);
                }
                // 无论上拉下拉都要调用逻辑
                if (listener != null) {
                    listener.onSuccess(mPublicCourseCardList, "获取课程成功", model.getLoggerId());
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (listener != null) {
                    listener.onFailed(code, error);
                }
            }
        });
    }

    @Override
    public void getPublicCourseView(Activity activity, ApiListener<View> listener) {
        // Clears the paging state so that a fresh view and first page are built, while mBottomGone
        // and mDp16 are kept.
        mPager = null;
        mChannelID = "";
        mPreferTags = "";
        mPublicCourseCardList = null;
        mPublicRecord = "";
        mActivity = activity;
        if (!TextUtils.isEmpty(BizBaseConst.FIRST_CHANNEL_ID)) {
            mChannelID = BizBaseConst.FIRST_CHANNEL_ID;
            getPublicCourse(activity, listener);
        } else {
            HttpParams httpParams = new HttpParams();
            Request.get(activity, BizBaseUrlConstant.getStageChannelList(), httpParams, ChannelModel.class, new ApiListener<ChannelModel>() {
                @Override
                public void onSuccess(ChannelModel model, String msg, String loggerId) {
                    // A missing or empty channel list returns without calling the listener.
                    if (model == null || model.channels == null || model.channels.isEmpty()) return;
                    ChannelModel.Channel channel = model.channels.get(0);
                    if (channel != null) {
                        mChannelID = channel.channelId;
                        getPublicCourse(activity, listener);
                    } else {
                        listener.onFailed(-1, "暂无数据");
                    }
                }

                @Override
                public void onFailed(int code, String error) {
                    listener.onFailed(code, error);
                }
            });
        }
    }

    @Override
    public boolean hasMore() {
        // Before any page has loaded, it reports that there is no more.
        if (mPager == null) return false;
        return mPager.hasMore;
    }

    @Override
    public void init(Context context) {
        mDp16 = DpPx.dip2px(context, 16.0F);
    }

    @Override
    public void loadMore(ApiListener<View> listener) {
        // Uses the activity saved by getPublicCourseView, which is null after release.
        getPublicCourse(mActivity, listener);
    }

    @Override
    public void release() {
        // Only the activity is dropped; the card view and paging state stay until the next
        // getPublicCourseView.
        mActivity = null;
    }
}
