/*
 * Reads and writes per-device flags and cached data in SharedPreferences: guide-shown flags,
 * learning targets, search history, banner caches and once-per-period prompts. getInstance must
 * run first, since it creates the shared spUtil that every instance method uses. Period checks
 * compare a stored millisecond timestamp or date string with the current time. Several keys
 * include the user ID so each user on the device gets a separate record. Several readers catch
 * parse failures and return an empty list, zero or null instead of throwing.
 */
package com.hk.brivonix.bizbase.common;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.hk.brivonix.bizbase.ui.courseVideo.model.CourseRecommendRecord;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.TimeUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BizBaseSpHolder {
    /**
     * Static and shared by all instances; the instance methods dereference it directly, so they
     * need getInstance to have run at least once.
     */
    protected static SharedPreferencesUtil spUtil;
    private static BizBaseSpHolder utilApp;

    /**
     * Creates the singleton and the preference wrapper on first call; later calls return the same
     * objects.
     */
    public static BizBaseSpHolder getInstance() {
        if (utilApp == null) {
            utilApp = new BizBaseSpHolder();
        }
        if (spUtil == null) {
            spUtil = SharedPreferencesUtil.cerateShare(BaseApplication.getInstance());
        }
        return utilApp;
    }

    private static final String CLICK_MDF_PWD_TAG = "bizbase_click_notice_pwd";

    public void saveClickedMdfPwdTime() {
        // The key includes the user ID, so each user's timestamp is separate; showNoticeMdfPwd
        // reads the same key.
        spUtil.saveLong(CLICK_MDF_PWD_TAG + UserHolderUtil.getUserHolder().getUserId(), System.currentTimeMillis());
    }

    public void saveLearningTargets(List<LearningTargetModel.Tag> tags) {
        spUtil.save(BizBaseConst.SpKey.LEARNING_TARGETS, JsonParse.parseString(tags));
    }

    @NonNull
    public ArrayList<LearningTargetModel.Tag> getLearningTargets() {
        // A missing value or one that fails to parse yields an empty list, so callers never
        // receive null.
        String cache = spUtil.read(BizBaseConst.SpKey.LEARNING_TARGETS);
        List<LearningTargetModel.Tag> data = null;
        if (cache != null) {
            try {
                data = JsonParse.parseJavaArray(cache, LearningTargetModel.Tag.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        return (ArrayList<LearningTargetModel.Tag>) data;
    }

    public boolean getSelectedLearningTargets() {
        return spUtil.readBoolean(BizBaseConst.SpKey.SELECTED_LEARNING_TARGETS, false);
    }

    public void saveSelectedLearningTargets() {
        spUtil.saveBoolean(BizBaseConst.SpKey.SELECTED_LEARNING_TARGETS, true);
    }

    public void saveUpScrollGuide() {
        spUtil.saveBoolean(BizBaseConst.SpKey.VIDEO_SCROLL_GUIDE, true);
    }

    public boolean getUpScrollGuide() {
        return spUtil.readBoolean(BizBaseConst.SpKey.VIDEO_SCROLL_GUIDE, false);
    }

    public void saveDoubleClickGuide() {
        spUtil.saveBoolean(BizBaseConst.SpKey.VIDEO_DOUBLE_CLICK, true);
    }

    public boolean getDoubleClickGuide() {
        return spUtil.readBoolean(BizBaseConst.SpKey.VIDEO_DOUBLE_CLICK, false);
    }

    public boolean canShowNPSDialog() {
        // Shows again once more than 2592000000 ms (30 × 86400000) have passed since saveNPSTime;
        // at exactly 30 days it is still false.
        long lastTime = spUtil.readLong("bizbase_nps_time");
        long diff = System.currentTimeMillis() - lastTime;
        //30天
        return diff > 2592000000L;
    }

    public void saveNPSTime() {
        spUtil.saveLong("bizbase_nps_time", System.currentTimeMillis());
    }

    public boolean showNoticeMdfPwd() {
        // Reads the per-user key that saveClickedMdfPwdTime writes; true once more than 86400000
        // ms (one day) have passed.
        long lastTime = spUtil.readLong(CLICK_MDF_PWD_TAG + UserHolderUtil.getUserHolder().getUserId());
        long diff = System.currentTimeMillis() - lastTime;
        //一天
        return diff > 86400000L;
    }

    public void addCourseRecommendCloseCount(String courseType) {
        // The count resets each day: getCourseRecommendCount returns 0 when the stored date isn't
        // today, so a record of yesterday with count 3 becomes today with count 1 after one call.
        String today = TimeUtils.format("yyyy-MM-dd", new Date());
        int count = getCourseRecommendCount(courseType);
        count++;
        CourseRecommendRecord record = new CourseRecommendRecord();
        record.date = today;
        record.count = count;
        spUtil.save(courseType + "video", JsonParse.parseString(record));
    }

    public int getCourseRecommendCount(String courseType) {
        String today = TimeUtils.format("yyyy-MM-dd", new Date());
        int count = 0;
        try {
            // The key is the course type plus "video"; a missing, unparsable or older record
            // leaves the count at 0.
            CourseRecommendRecord record = JsonParse.parseJavaObject(spUtil.read(courseType + "video"), CourseRecommendRecord.class);
            if (record != null) {
                if (today.equals(record.date)) {
                    count = record.count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("clazzNumberCount", courseType + "----" + count);
        return count;
    }

    //----------search----------//
    public void saveSearchHistory(String keyword) {
        // Keeps at most 10 keywords, oldest first. Any copies of keyword are removed so it moves
        // to the end. With 10 entries not containing it, the first is dropped and keyword
        // appended, leaving 10.
        if (spUtil.read("search_history") != null) {
            List<String> list = (List<String>) JsonParse.parseJavaObject((spUtil.read("search_history")), List.class);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(keyword)) {
                    list.remove(i);
                    // Step back so the element shifted into position i is checked too.
                    i--;
                }
            }
            //按时间先后存储，最多保留10条，超出时移除最早的一条
            if (list.size() >= 10) {
                list.remove(0);
                list.add(keyword);
            } else {
                list.add(keyword);
            }
            spUtil.save("search_history", JsonParse.toJson(list));
        } else {
            List<String> list = new ArrayList<>();
            list.add(keyword);
            String jsonString = JsonParse.toJson(list);
            spUtil.save("search_history", jsonString);
        }
    }

    public List<String> readSearchHistory(String tag) {
        List<String> list = null;
        // Null when nothing is stored under tag; otherwise the parsed list is reversed in place so
        // the newest keyword comes first, while storage keeps oldest first.
        if (spUtil.read(tag) != null) {
            list = (List<String>) JsonParse.parseJavaObject(spUtil.read(tag), List.class);
            Collections.reverse(list);
        }
        return list;
    }

    public void clearSearchHistory() {
        spUtil.clean("search_history");
    }

    public void saveSearchHotKeyword(List<String> list) {
        // A null or empty list is ignored, so the previously cached keywords stay.
        if (list != null && list.size() > 0) {
            String jsonString = JsonParse.toJson(list);
            spUtil.save("search_hot_keyword", jsonString);
        }
    }

    public List<String> readSearchHotKeyword() {
        List<String> list = null;
        String jsonString = spUtil.read("search_hot_keyword");
        if (jsonString != null) {
            list = (List<String>) JsonParse.parseJavaObject(jsonString, List.class);
        }
        return list;
    }

    ////////////////////////// -------------------处理启动页的广告逻辑------------------ //////////////////////////
    public static final String NEW_USER_GIFT_TAG = "com.bizbase.newUserGiftDialog";

    public boolean shouldShowNewUserGift() {
        // The stored flag is the date, with the user ID appended when it was saved while logged
        // in.
        String localString = spUtil.read(NEW_USER_GIFT_TAG);
        String today = TimeUtils.getDate();
        UserHolderUtil userHolderUtil = UserHolderUtil.getUserHolder();
        boolean login = userHolderUtil.checkLogin();
        //登录情况下
        if (login) {
            // Logged in, with today D and user 42: stored D or D42 hides the gift, while D7 from
            // another user still shows it.
            return !TextUtils.equals(today, localString)
                    && !TextUtils.equals(today + userHolderUtil.getUserId(), localString);
        }
        //非登录情况下
        return TextUtils.isEmpty(localString) || !localString.contains(today);
    }

    public void saveNewUserGiftFlag() {
        //存文件 两种情况
        String date = TimeUtils.getDate();
        UserHolderUtil userHolderUtil = UserHolderUtil.getUserHolder();
        //登录情况下
        date = userHolderUtil.checkLogin() ? (date + userHolderUtil.getUserId()) : date;
        //存储这个时间
        spUtil.save(NEW_USER_GIFT_TAG, date);
    }

    public boolean shouldShowStageBanner(String key, String spModel) {
        String localString = spUtil.read(key);
        //弹过当前页面
        return !TextUtils.equals(localString, TimeUtils.getDate() + spModel);
    }

    public boolean getGiftCourseCenterGuide() {
        return spUtil.readBoolean("index_gift_course_center_guide", false);
    }

    public void saveGiftCourseCenterGuide(boolean show) {
        spUtil.saveBoolean("index_gift_course_center_guide", show);
    }

    public void saveStageBanner(String key, String spModel) {
        spUtil.save(key, TimeUtils.getDate() + spModel);
    }

    public boolean isHaveChooseInterestUserRole() {
        String role = spUtil.read("choose_interest_user_role_v1");
        // Any stored value counts; only an absent key gives false.
        return role != null;
    }

    //----------offline_stage_spread_banner----------//

    public void saveStageSpreadBanner(List<BannerModel.Banner> banners) {
        // Serialization errors go to the crash reporter instead of being thrown, and nothing is
        // written then.
        try {
            String jsonString = JsonParse.parseString(banners);
            spUtil.save("start_spread_ad", jsonString);
        } catch (JSONException e) {
            CrashReport.postCatchedException(e);
        }
    }

    public List<BannerModel.Banner> getStageSpreadBanner() {
        String jsonString = spUtil.read("start_spread_ad");
        // Returns null for an empty or missing cache or when parsing fails.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                List<BannerModel.Banner> banners = JsonParse.parseJavaArray(jsonString, BannerModel.Banner.class);
                return banners;
            } catch (JSONException e) {
                CrashReport.postCatchedException(e);
            }
        }
        return null;
    }

    public void removeStageSpreadBanner() {
        spUtil.clean("start_spread_ad");
    }

    //分年级-课程选择框弹窗控制在半屏折叠和全屏展开模式
    public boolean getStageUpgradeGuide() {
        String tag = "stage_upgrade_guide";
        int year = TimeUtils.getYear(new Date());
        // The key carries the year, so a flag saved in an earlier year doesn't count now.
        tag = tag + year;
        boolean isShow = spUtil.readBoolean(tag, false);
        if (isShow) {//今年以内，出现一次之后不再出现
            return true;
        }
        year = TimeUtils.getYear(new Date());
        long time = TimeUtils.date2TimeStamp(year + "-08-20", "yyyy-MM-dd");//8月20日之后可以显示
        long time2 = TimeUtils.date2TimeStamp(year + "-09-11", "yyyy-MM-dd");
        long nowTime = TimeUtils.date2TimeStamp(TimeUtils.format("yyyy-MM-dd", new Date()), "yyyy-MM-dd");
        // True outside the window from August 20 up to, but not including, September 11 of this
        // year. Inside it, false until saveStageUpgradeGuide(true) runs this year. For example,
        // September 1 with no flag gives false and September 11 gives true.
        if (nowTime < time || nowTime >= time2) {
            return true;
        }
        return false;
    }

    public void saveStageUpgradeGuide(boolean isShow) {
        String tag = "stage_upgrade_guide";
        int year = TimeUtils.getYear(new Date());
        tag = tag + year;
        // Writes under this year's key, the same one getStageUpgradeGuide reads.
        spUtil.saveBoolean(tag, isShow);
    }
}
