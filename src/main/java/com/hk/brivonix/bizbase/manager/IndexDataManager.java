/*
 * Preloads the home-page data of one learning stage before the UI is ready and hands each result
 * over once a callback is attached. startPreload requests the stage navigation list. navAnalyze
 * then picks the current channel, and getData fires five requests for it. Every response, success
 * or failure, goes through handleChannelData. That method delivers at once when a
 * ChannelDataCallBack is set and otherwise caches the result in dataChannelMap;
 * setChannelDataCallBack replays the cache. destroy cancels pending requests and resets all shared
 * state, so a new startPreload is needed afterwards.
 */
package com.hk.brivonix.bizbase.manager;

import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.index.ChannelContract;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.ChannelData;
import com.hk.brivonix.bizbase.ui.index.model.ChannelModel;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学段数据预加载：回调设置之前的请求结果先缓存，设置回调后再分发
 */
public class IndexDataManager implements ChannelContract.Presenter {


    /**
     * Keys under which results are cached and delivered; the UI callback receives them as its key
     * argument.
     */
    public static final String DATA_CHANNELBANNER = "channelBanner";
    public static final String DATA_KING_AND_TEACHER = "kingKong";
    public static final String DATA_CHANNELGOODCLAZZS = "channelGoodClazzs";
    public static final String DATA_CHANNELPUBLICCLAZZS = "channelPublicClazzs";
    public static final String DATA_CHANNEL_VIDEO = "channelVideo";

    /**
     * Results that arrived before a callback was set. Each key maps to a HashMap holding the
     * model, or null, under "data" and the error message, or "" on success, under "info".
     */
    private Map<String, HashMap<String, Object>> dataChannelMap = new HashMap<>();
    private ChannelDataCallBack channelDataCallBack;
    private ChannelModel mChannelModel;//学段导航模型
    private IRequest navRequest;//学段请求句柄
    /**
     * Handles of every channel data request started by getData, kept so destroy can cancel them;
     * the list grows with each getData call until destroy clears it.
     */
    private List<IRequest> list = new ArrayList<>();//句柄list
    /**
     * Keys of the requests issued since the last startPreload; getAllData adds no entry.
     */
    private ArrayList<String> mTagLists = new ArrayList<>();//各网络请求Tag
    /**
     * Comma-joined learning target ids sent as preferIds, rebuilt by getPreferTags on each
     * getData.
     */
    private String preferTags = "";//偏好
    private static IndexDataManager inedxDataManager;
    /**
     * Channel whose data is requested. It is null until navAnalyze sets it and again after
     * destroy, and getData does nothing while it is null.
     */
    private ChannelModel.Channel channel;

    /**
     * Creates the shared instance on the first call, with a lock and a second null check so that
     * concurrent first calls create it once.
     */
    public static IndexDataManager getInstance() {
        if (inedxDataManager == null) {
            synchronized (IndexDataManager.class) {
                if (inedxDataManager == null)
                    inedxDataManager = new IndexDataManager();
            }
        }
        return inedxDataManager;
    }

    /**
     * 将学习目标的id用逗号拼接为偏好参数
     */
    private void getPreferTags() {
        // For targets with ids "3" and "7", the loop builds "3,7," and the trailing comma is cut,
        // giving "3,7". An empty list gives "", and a null list keeps the previous value.
        List<LearningTargetModel.Tag> preferTagsList = BizBaseSpHolder.getInstance().getLearningTargets();
        if (preferTagsList != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < preferTagsList.size(); i++) {
                builder.append(preferTagsList.get(i).id);
                builder.append(",");
            }
            preferTags = builder.toString();
            if (!TextUtils.isEmpty(preferTags)) {
                preferTags = preferTags.substring(0, preferTags.length() - 1);
            }
        }
    }

    /**
     * 学段导航请求
     */
    private void requestOneNav() {
        HttpParams httpParams = new HttpParams();
        // A failed navigation request resets everything through destroy, so isUseNav reports false
        // afterwards.
        navRequest = Request.get(BaseApplication.getInstance().getApplicationContext(), BizBaseUrlConstant.getStageChannelList(), httpParams, ChannelModel.class, new ApiListener<ChannelModel>() {
            @Override
            public void onSuccess(ChannelModel model, String cacheKey, String loggerId) {
                navAnalyze(model);
            }

            @Override
            public void onFailed(int code, String msg) {
                destroy();
            }
        });
    }


    /**
     * 统一清空数据
     */
    @Override
    public void destroy() {
        // Cancels the navigation request and every channel data request, then drops the cached
        // results, the navigation model, the selected channel and the UI callback. Results
        // reported after this are cached again until a new callback is set.
        if (navRequest != null) {
            navRequest.cancel();
            navRequest = null;
        }
        if (list.size() > 0) {
            for (IRequest request : list) {
                if (request != null)
                    request.cancel();
            }
            list.clear();
        }
        dataChannelMap.clear();
        mChannelModel = null;
        if (navRequest != null) {
            navRequest.cancel();
            navRequest = null;
        }
        channel = null;
        channelDataCallBack = null;
    }

    /**
     * 学段导航数据
     */
    public ChannelModel getNavData() {
        return mChannelModel;
    }


    /**
     * 学段导航数据解析
     *
     * @param model
     */
    private void navAnalyze(ChannelModel model) {
        if (model != null) {
            mChannelModel = model;
            // FIRST_CHANNEL_ID always gets the first channel's id. With saved learning targets,
            // the channel whose id equals the first target id is chosen; without any, the first
            // channel is used. If targets exist but none matches, channel keeps its earlier value.
            if (mChannelModel.channels.size() > 0) {
                //赋一个初始值
                BizBaseConst.FIRST_CHANNEL_ID = mChannelModel.channels.get(0).channelId;
                List<LearningTargetModel.Tag> tags = BizBaseSpHolder.getInstance().getLearningTargets();
                if (tags.size() > 0) {
                    String firstTags = tags.get(0).id;
                    //根据tag定位当前学段
                    for (ChannelModel.Channel channelBean : mChannelModel.channels) {
                        if (channelBean.channelId.equals(firstTags)) {
                            channel = channelBean;
                            break;
                        }
                    }
                } else {
                    channel = mChannelModel.channels.get(0);
                }
                // Channel data requests start only after the navigation list arrives, because each
                // needs channel.channelId.
                getData(true);
            }
        }
    }

    /**
     * 学段数据请求
     */
    @Override
    public void getData(boolean isNavCache) {
        if (channel == null) {
            return;
        }
        // getPreferTags runs before the public and featured class requests because both send
        // preferIds; the banner request does not use it.
        requestChannelBannerList();
        getPreferTags();
        requestChannelPublicClazzs();
        requestChannelGoodClazzs();
        requestVideo();
        getAllData();
    }

    /**
     * 预加载时收到的数据
     *
     * @param key
     * @param data
     */
    public void handleChannelData(String key, Object data, String msg) {
        // With a callback set, the result goes straight to the UI. Otherwise it is cached, and a
        // later result for the same key replaces the earlier one.
        if (channelDataCallBack != null) {
            BJRemoteLog.w(IndexDataManager.class, channel.name + "---" + key + "收到预加载设置的数据", 2);
            channelDataCallBack.handleChannelDetailData(key, data, msg);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("data", data);
            map.put("info", msg);
            dataChannelMap.put(key, map);
        }
    }

    /**
     * 首次正式使用之前请求
     */
    public void startPreload() {
        // Clears the request tags before a new navigation request; the channel data requests
        // follow from its success.
        mTagLists.clear();
        requestOneNav();
    }

    /**
     * 当前是否可以使用学段数据
     */
    public boolean isUseNav() {
        // A missing navigation model also resets the manager through destroy before false is
        // returned.
        if (mChannelModel != null) {
            return true;
        } else {
            destroy();
            return false;
        }
    }

    /**
     * 学段Banner列表
     */
    @Override
    public void requestChannelBannerList() {
        mTagLists.add(DATA_CHANNELBANNER);
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("channelId", channel.channelId);
        httpParams.addV1("dsp", "app");
        IRequest iRequest = Request.get(BaseApplication.getInstance().getApplicationContext(), BizBaseUrlConstant.getChannelBannerList(), httpParams, BannerModel.class, new ApiListener<BannerModel>() {
            @Override
            public void onSuccess(BannerModel model, String cacheKey, String loggerId) {
                handleChannelData(DATA_CHANNELBANNER, model, "");
            }

            @Override
            public void onFailed(int code, String msg) {
                handleChannelData(DATA_CHANNELBANNER, null, msg);
            }
        });
        list.add(iRequest);
    }

    /**
     * 纯公开课
     */
    @Override
    public void requestChannelPublicClazzs() {
        mTagLists.add(DATA_CHANNELPUBLICCLAZZS);
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("channelId", channel.channelId);
        // Asks for three public classes.
        httpParams.addV1("size", 3);
        httpParams.addV1("dsp", "app");
        httpParams.addV1("termina", "android");
        httpParams.addV1("preferIds", preferTags);
        IRequest request = Request.get(BaseApplication.getInstance().getApplicationContext(), BizBaseUrlConstant.getChannelPublicClazzs(), httpParams, CourseV1Model.class, new ApiListener<CourseV1Model>() {
            @Override
            public void onSuccess(CourseV1Model model, String cacheKey, String loggerId) {
                // 设置 loggerId
                model.setLoggerId(loggerId);
                if (model != null && model.abTest != null) {
                    model.abTest.belong = 2;
                }
                handleChannelData(DATA_CHANNELPUBLICCLAZZS, model, "");

            }

            @Override
            public void onFailed(int code, String msg) {
                handleChannelData(DATA_CHANNELPUBLICCLAZZS, null, msg);
            }
        });
        list.add(request);
    }

    /**
     * 精品课
     */
    @Override
    public void requestChannelGoodClazzs() {
        mTagLists.add(DATA_CHANNELGOODCLAZZS);
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("channelId", channel.channelId);
        httpParams.addV1("dsp", "app");
        httpParams.addV1("termina", "android");
        httpParams.addV1("preferIds", preferTags);
        IRequest request = Request.get(BaseApplication.getInstance().getApplicationContext(), BizBaseUrlConstant.getChannelGoodClazzs(), httpParams, CourseV1Model.class, new ApiListener<CourseV1Model>() {
            @Override
            public void onSuccess(CourseV1Model model, String cacheKey, String loggerId) {
                model.setLoggerId(loggerId);
                handleChannelData(DATA_CHANNELGOODCLAZZS, model, "");
            }

            @Override
            public void onFailed(int code, String msg) {
                handleChannelData(DATA_CHANNELGOODCLAZZS, null, msg);
            }
        });
        list.add(request);
    }

    /**
     * 学段金刚位数据
     */
    @Override
    public void getAllData() {
        HttpParams httpParams = new HttpParams();
        // Unlike the other requests, this one sends the channel id as "channelID" through add
        // rather than addV1. Its result is delivered under DATA_KING_AND_TEACHER.
        httpParams.add("channelID", channel.channelId);
        IRequest request = Request.get(BaseApplication.getInstance(), BizBaseUrlConstant.getChannelData(), httpParams, ChannelData.class, new ApiListener<ChannelData>() {
            @Override
            public void onSuccess(ChannelData model, String cacheKey, String loggerId) {
                handleChannelData(DATA_KING_AND_TEACHER, model, "");
            }

            @Override
            public void onFailed(int code, String msg) {
                handleChannelData(DATA_KING_AND_TEACHER, null, msg);

            }
        });
        list.add(request);
    }

    /**
     * 同年级视频列表
     */
    @Override
    public void requestVideo() {
        mTagLists.add(DATA_CHANNEL_VIDEO);
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("channelId", channel.channelId);
        httpParams.addV1("videoDisplayLocation", 1);
        httpParams.addV1("random", 1);
        IRequest request = Request.get(BaseApplication.getInstance(), BizBaseUrlConstant.getVideoList(), httpParams, VideoModel.class, new ApiListener<VideoModel>() {
            @Override
            public void onSuccess(VideoModel model, String cacheKey, String loggerId) {
                handleChannelData(DATA_CHANNEL_VIDEO, model, "");
            }

            @Override
            public void onFailed(int code, String msg) {
                handleChannelData(DATA_CHANNEL_VIDEO, null, msg);

            }
        });
        list.add(request);
    }

    /**
     * 自定义回调接口
     */
    public interface ChannelDataCallBack {
        /**
         * Receives a result key, the model or null on failure, and the failure message or "" on
         * success.
         */
        void handleChannelDetailData(String key, Object data, String result);
    }

    /**
     * 收到UI的回调监听
     *
     * @param channelDataCallBack
     */
    public void setChannelDataCallBack(ChannelDataCallBack channelDataCallBack) {
        this.channelDataCallBack = channelDataCallBack;
        // Replays each cached result to the new callback. The cache is not cleared here, so
        // setting a callback again replays the same entries until destroy. Cached info passes
        // through String.valueOf, so a null message arrives as the text "null".
        if (dataChannelMap != null && dataChannelMap.size() > 0) {
            for (String key : dataChannelMap.keySet()) {
                //进行数据绑定
                HashMap<String, Object> map = dataChannelMap.get(key);
                BJRemoteLog.w(IndexDataManager.class, channel.name + "---" + key + "加载预加载成功的数据", 2);
                if (map != null) {
                    this.channelDataCallBack.handleChannelDetailData(key, map.get("data"), String.valueOf(map.get("info")));
                } else {
                    this.channelDataCallBack.handleChannelDetailData(key, null, "");
                }

            }
        }
    }

    /**
     * Currently selected channel, or null before navAnalyze picks one or after destroy.
     */
    public ChannelModel.Channel getChannel() {
        return channel;
    }

}
