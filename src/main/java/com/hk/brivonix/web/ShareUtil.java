/*
 * Turns a loosely typed bridge payload into ShareData and then derives which share targets to
 * offer. convertShareData picks nested maps out by platform key and converts each into a
 * ShareItem. setUpPlatform then reads the filled fields to build the ordered label list and the
 * visible count, so it must run after conversion.
 */
package com.hk.brivonix.web;

import com.hk.brivonix.web.model.ShareData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareUtil {
    /**
     * Any cast failure, such as a platform entry that is not a map or a path that is not a string,
     * is caught, printed and returned as null, so callers must handle null. Only link, qq, qzone,
     * weixinFriend and weixinTimeline end up on the result.
     */
    public static ShareData convertShareData(Map<Object, Object> result) {
        try {
            Map qqMap = null;
            Map weixinTimelineMap = null;
            Map linkMap = null;
            Map qzoneMap = null;
            Map weixinFriendMap = null;
            Map sinaMap = null;
            Map mailMap = null;
            Map smsMap = null;
            String path = null;

            if (result.containsKey("qq")) {
                qqMap = (Map) result.get("qq");
            }

            if (result.containsKey("mail")) {
                mailMap = (Map) result.get("mail");
            }


            if (result.containsKey("sms")) {
                smsMap = (Map) result.get("sms");
            }


            if (result.containsKey("qzone")) {
                qzoneMap = (Map) result.get("qzone");
            }


            if (result.containsKey("weixinFriend")) {
                weixinFriendMap = (Map) result.get("weixinFriend");
            }
            if (result.containsKey("weixinTimeline")) {
                weixinTimelineMap = (Map) result.get("weixinTimeline");
            }

            if (result.containsKey("link")) {
                linkMap = (Map) result.get("link");
            }

            if (result.containsKey("weibo")) {
                sinaMap = (Map) result.get("weibo");
            }

            if (result.containsKey("path")) {
                path = (String) result.get("path");
            }

            ShareData shareData = new ShareData();
            shareData.setPath(path);
            if (linkMap != null) {
                shareData.link = convertShareItemModel(linkMap);
            }

            if (qqMap != null) {
                shareData.qq = convertShareItemModel(qqMap);
            }

            if (qzoneMap != null) {
                shareData.qzone = convertShareItemModel(qzoneMap);

            }

            if (weixinFriendMap != null) {
                shareData.weixinFriend = convertShareItemModel(weixinFriendMap);
            }
            if (weixinTimelineMap != null) {
                shareData.weixinTimeline = convertShareItemModel(weixinTimelineMap);
            }
            return shareData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Missing keys yield null fields; values that are present but not strings throw, which
     * convertShareData catches.
     */
    private static ShareData.ShareItem convertShareItemModel(Map<Object, Object> itemMap) {
        ShareData.ShareItem shareItem = new ShareData.ShareItem((String) itemMap.get("title"), (String) itemMap.get("content"), (String) itemMap.get("url"), (String) itemMap.get("coverUrl"));
        return shareItem;
    }

    /**
     * Labels are added in the order of the checks below (weixinFriend, weixinTimeline, qq, qzone,
     * link), one for each non-null item. number is capped at 4, so with all five present platform
     * holds 5 labels and number is 4. The method mutates and returns the same object, and data
     * must not be null.
     */
    public static ShareData setUpPlatform(ShareData data) {
        List<String> list = new ArrayList<>();
        if (data.weixinFriend != null) list.add("微信好友");
        if (data.weixinTimeline != null) list.add("朋友圈");
        if (data.qq != null) list.add("QQ");
        if (data.qzone != null) list.add("QQ空间");
        if (data.link != null) list.add("复制链接");
        data.platform = list;
        int number = Math.min(list.size(), 4);
        data.number = number;
        return data;
    }
}
