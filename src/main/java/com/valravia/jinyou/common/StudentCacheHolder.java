/*
 * Singleton facade over a SharedPreferencesUtil that is built from BaseApplication on the first
 * getInstance; banners are read from BizBaseSpHolder rather than from this store.
 */
package com.valravia.jinyou.common;

import android.content.Context;

import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

import java.util.List;

/**
 * Preferences of the student app: privacy consent per policy version, the next time the rating
 * prompt may show, and the cached splash banners.
 */
public class StudentCacheHolder {
    private static final String PRIVACY_POLICY = "privacy_policy_";
    private static final String COMMENT_NEXT_TIME = "comment_app_next_time";

    private static StudentCacheHolder instance;
    /**
     * Static and created once, so every caller must go through getInstance before any read or
     * write, or share is still null.
     */
    private static SharedPreferencesUtil share;

    public static synchronized StudentCacheHolder getInstance() {
        if (instance == null) {
            instance = new StudentCacheHolder();
        }
        if (share == null) {
            share = SharedPreferencesUtil.cerateShare(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * True once the user has agreed to the policy of this version.
     */
    public boolean getPrivacyPolicy(String version) {
        // For version 4.30.0 the key is privacy_policy_4.30.0, so each new policy version starts
        // without consent.
        return share.readBoolean(PRIVACY_POLICY + version, false);
    }

    public void savePrivacyPolicy(String version) {
        share.saveBoolean(PRIVACY_POLICY + version, true);
    }

    /**
     * The splash banners that the home page cached (HomeAdManager), or null.
     */
    public List<BannerModel.Banner> getStageSpreadBanner() {
        return BizBaseSpHolder.getInstance().getStageSpreadBanner();
    }

    /**
     * The context argument is not used; MainPresenter compares the stored time with the current
     * time.
     */
    public void saveCommentNextTime(Context context, long time) {
        share.saveLong(COMMENT_NEXT_TIME, time);
    }

    /**
     * 0 when never saved.
     */
    public long getCommentNextTime(Context context) {
        return share.readLong(COMMENT_NEXT_TIME);
    }
}
