/*
 * Runs a business callback for a click and then reports a click event to the Hubble statistics
 * SDK. All constructors pass through to the five-argument one, so any argument left out stays
 * null. On each click the callback runs first, so its returned string can supply the logger id
 * before the event is built. The event goes to HubbleUtil.startTrace when the view's
 * R.id.button_trace tag is true, and to HubbleStatisticsSDK otherwise. No event is sent when the
 * event id is empty.
 */
package com.hk.zenvenix.common.interfaces.impl;

import android.text.TextUtils;
import android.view.View;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;

public class BaseClickListener implements View.OnClickListener{
    private String mEventId;
    private String mLoggerId;
    private String mIndex;
    private OnClickListener mOnClickListener;
    /**
     * This is the caller's own map, and onClick writes logger_id and index into it in place, so
     * those keys stay in it from one click to the next.
     */
    private HashMap<String, String> mCustomParam;

    /**
     * @param eventId 事件Id
     */
    public BaseClickListener(String eventId, OnClickListener onClickListener){
        this(eventId, null, null, onClickListener);
    }

    public BaseClickListener(String eventId, String loggerId, OnClickListener onClickListener){
        this(eventId, loggerId, null, onClickListener);
    }

    public BaseClickListener(String eventId, OnClickListener onClickListener, String index){
        this(eventId, null, index, onClickListener);
    }

    public BaseClickListener(String eventId, OnClickListener onClickListener, String index, HashMap<String, String> customParam){
        this(eventId, null, index, onClickListener, customParam);
    }


    public BaseClickListener(String eventId, String loggerId, String index, OnClickListener onClickListener){
        this(eventId, loggerId, index, onClickListener, null);
    }

    public BaseClickListener(String eventId, String loggerId, String index, OnClickListener onClickListener, HashMap<String, String> customParam){
        this.mIndex = index;
        this.mEventId = eventId;
        this.mLoggerId = loggerId;
        this.mOnClickListener = onClickListener;
        this.mCustomParam = customParam;

    }
    /**
     * @param onClickListener 业务回调{@link OnClickListener}
     */
    public BaseClickListener(OnClickListener onClickListener){
        this(null, null, null, onClickListener);
    }

    public void setIndex(String index){
        mIndex = index;
    }

    /**
     * A non-empty value set here makes onClick ignore the string the callback returns.
     */
    public void setLoggerId(String loggerId){
        mLoggerId = loggerId;
    }

    @Override
    public void onClick(View v) {
        if(mOnClickListener != null) {
            // The callback's return value is stored only while no logger id is held. For example,
            // if the first click returns "a", mLoggerId becomes "a" and later clicks keep "a"
            // whatever they return.
            if(TextUtils.isEmpty(mLoggerId)) {
                mLoggerId = mOnClickListener.onClick(v);
            } else {
                mOnClickListener.onClick(v);
            }
        }

        try {
            boolean trace = false;
            // When the tag is present it must be a Boolean; any other type throws
            // ClassCastException, which leads into the catch block below.
            if(v.getTag(R.id.button_trace) != null){
                trace = (boolean) v.getTag(R.id.button_trace);
            }
            if (!TextUtils.isEmpty(mEventId)) {
                if (mCustomParam != null) {
                    mCustomParam.put("logger_id", mLoggerId);
                    if (!TextUtils.isEmpty(mIndex)) {
                        mCustomParam.put("index", mIndex);
                    }
                    if(trace){
                        HubbleUtil.startTrace(v.getContext(), "2", mEventId, mCustomParam);
                    } else {
                        HubbleStatisticsSDK.onEvent(v.getContext(), "default_tag", "2", mEventId, "", mCustomParam);
                    }
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("logger_id", mLoggerId);
                    // An unset index is sent as an empty string rather than null.
                    param.put("index", TextUtils.isEmpty(mIndex) ? "" : mIndex);
                    if(trace){
                        HubbleUtil.startTrace(v.getContext(), "2", mEventId, param);
                    }else {
                        HubbleStatisticsSDK.onEventV2(v.getContext(), "2", mEventId, mLoggerId, TextUtils.isEmpty(mIndex) ? "" : mIndex);
                    }
                }
            }
        } catch (Exception e){
            // After any failure above, the event is sent again without tracing. Without a custom
            // map, the index argument is passed only when it is non-empty.
            if (!TextUtils.isEmpty(mEventId)) {
                if(mCustomParam != null) {
                    mCustomParam.put("logger_id", mLoggerId);
                    if (!TextUtils.isEmpty(mIndex)) {
                        mCustomParam.put("index", mIndex);
                    }
                    HubbleStatisticsSDK.onEvent(v.getContext(), "default_tag", "2", mEventId, "", mCustomParam);
                }
                else if(TextUtils.isEmpty(mIndex)) {
                    HubbleStatisticsSDK.onEventV2(v.getContext(), "2", mEventId, mLoggerId);
                } else {
                    HubbleStatisticsSDK.onEventV2(v.getContext(), "2", mEventId, mLoggerId, mIndex);
                }
            }
        }
    }
}
