/*
 * Static map from a platform's display name to the drawable used as its share icon, preloaded for
 * the eight names the adapter handles. setPlatformResources adds or replaces an entry for later
 * lookups, and getPlatformResources returns null for a name that was never added.
 */
package com.solsavio.student.shareui;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义，分享第三方的图标设置
 */

public class ShareIconUtil {

    private static Map<String, Integer> map = new HashMap<>();

    static {
        map.put("微信好友", R.drawable.share_ic_weixin_n);
        map.put("朋友圈", R.drawable.share_ic_pengyouquan_n);
        map.put("QQ", R.drawable.share_ic_qq_n);
        map.put("QQ空间", R.drawable.share_ic_kongjian_n);
        map.put("新浪微博", R.drawable.share_ic_xinliang_n);
        map.put("短信", R.drawable.share_ic_duanxin_n);
        map.put("邮件", R.drawable.share_ic_youjian_n);
        map.put("复制链接", R.drawable.share_ic_lianjie_n);
    }

    public static Integer getPlatformResources(String key) {
        return map.get(key);
    }

    public static void setPlatformResources(String key, int resources) {
        map.put(key, resources);
    }

}
