/*
 * Fills in a ShareData's platform labels from its non-null channel fields, in a fixed order from
 * WeChat friend to copy link, and sets number to the label count capped at 4. The same object is
 * changed and then returned.
 */
package com.hk.brivonix.study.util;

import com.hk.brivonix.study.model.ShareData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享工具类
 */
public class ShareUtil {


    /**
     * 设置分享平台
     */
    public static ShareData setUpPlatform(ShareData shareData){
        List<String> platformList = new ArrayList<>();
        if (shareData.weixinFriend != null)
            platformList.add("微信好友");
        if (shareData.weixinTimeline != null)
            platformList.add("朋友圈");
        if (shareData.qq != null)
            platformList.add("QQ");
        if (shareData.qzone != null)
            platformList.add("QQ空间");
        if (shareData.link != null)
            platformList.add("复制链接");
        shareData.platform = platformList;
        // For example, with all five channels set the list holds 5 labels but number becomes 4;
        // with two set, number is 2.
        if (platformList.size() < 4){
            shareData.number = platformList.size();
        }else{
            shareData.number = 4;
        }
        return shareData;
    }


}
