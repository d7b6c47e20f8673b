/*
 * Implements PlatformModel by returning its per-platform SharePlatformData fields as
 * PlatformContentModel. This lets the share plugin read the content for WeChat, Moments, QQ,
 * Qzone, Weibo, email, copy, SMS and reward through one object. Each getter returns its field
 * unchanged, which is null when no content was set for that platform.
 */
package com.hk.brivonix.practice.model;

import com.valravia.plugins.share.interfac.PlatformContentModel;
import com.valravia.plugins.share.interfac.PlatformModel;

import java.util.List;

public class ShareData implements PlatformModel {

    public int NumColumns;
    /**
     * Returned as-is by getPlatform; the getter's name is singular, but the value is the whole
     * list.
     */
    public List<String> platforms;
    public SharePlatformData weChat;
    public SharePlatformData weChatMoments;
    public SharePlatformData qq;
    public SharePlatformData qzone;
    public SharePlatformData weiBo;
    public SharePlatformData email;
    public SharePlatformData copy;
    public SharePlatformData sms;
    public SharePlatformData reward;

    @Override
    public PlatformContentModel getWeChatModel() {
        return weChat;
    }

    @Override
    public PlatformContentModel getWeChatMomentsModel() {
        return weChatMoments;
    }

    @Override
    public PlatformContentModel getQQModel() {
        return qq;
    }

    @Override
    public PlatformContentModel getQzoneModel() {
        return qzone;
    }

    @Override
    public PlatformContentModel getWeiboModel() {
        return weiBo;
    }

    @Override
    public PlatformContentModel getCopyModel() {
        return copy;
    }

    @Override
    public PlatformContentModel getSmsModel() {
        return sms;
    }

    @Override
    public PlatformContentModel getEmailModel() {
        return email;
    }

    @Override
    public int getNumColumns() {
        // Passes the capitalized NumColumns field through unchanged.
        return NumColumns;
    }

    @Override
    public List<String> getPlatform() {
        return platforms;
    }

    /**
     * Reward content travels through the same PlatformContentModel type as the share platforms.
     */
    @Override
    public PlatformContentModel getRewardModel() {
        return reward;
    }
}
