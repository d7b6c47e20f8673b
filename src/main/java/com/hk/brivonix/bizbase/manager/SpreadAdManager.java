/*
 * Keeps a local file cache of spread banner images. download first makes sure the splash folder
 * exists and cancels downloads still running from the previous call. It then deletes the cached
 * files of banners saved in BizBaseSpHolder that are absent from the new list. Finally it starts a
 * SpreadDownload for each new banner whose file is not on disk yet. Any exception stops the run
 * and is swallowed.
 */
package com.hk.brivonix.bizbase.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.SpreadDownload;
import com.hk.zenvenix.common.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpreadAdManager {

    /**
     * Shared instance created by with; volatile so the double-checked creation publishes the fully
     * built object to other threads.
     */
    public volatile static SpreadAdManager spreadAdManager;
    private Context context;
    /**
     * Downloads started by the last download call, cancelled and cleared by cacelDownload.
     */
    private List<SpreadDownload> list;


    public SpreadAdManager(Context ctx) {
        // Only the application context is kept, so the shared instance holds no Activity.
        context = ctx.getApplicationContext();
        list = new ArrayList<>();
    }


    /**
     * --------------------下载----------------------
     *
     * @param list
     */
    private void startDownload(List<BannerModel.Banner> list) {
        for (BannerModel.Banner banner : list) {
            if (banner == null || TextUtils.isEmpty(banner.image)) {
                continue;
            }
            // Each image is cached in the splash folder under the MD5 of its URL plus .gif or
            // .jpg. clearDownload computes the same name, so both agree on which file belongs to
            // which banner.
            String filePath = context.getFilesDir() + "splash" + File.separator + Md5Util.getMD5Str(banner.image) + getImgSuffix(banner.image);
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            // The local path is set on the banner even when the file already exists, so callers
            // get the path of cached images too.
            banner.path = filePath;
            File bannerFile = new File(filePath);
            if (bannerFile.exists()) {
                continue;
            }
            SpreadDownload spreadDownload = new SpreadDownload(banner);
            this.list.add(spreadDownload);
            spreadDownload.start();
        }
    }

    private void cacelDownload() {
        if (list.isEmpty()) return;
        for (SpreadDownload download : list) {
            download.cancel();
        }
        list.clear();
    }

    private File initSplashFile() {
        File file = new File(context.getFilesDir() + "splash");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 清缓存（和本次ad对比，如果失效则删除）
     *
     * @param startBanners
     */
    private void clearDownload(List<BannerModel.Banner> startBanners) {
        List<BannerModel.Banner> banners = BizBaseSpHolder.getInstance().getStageSpreadBanner();
        if (banners == null) return;
        int bannerSize = startBanners.size();
        for (BannerModel.Banner spreadBanner : banners) {
            // Example with saved banners a and b and new banners a and c: a matches at index 0,
            // which stops the scan. b matches nothing, so at the last index its file is deleted.
            // An empty new list deletes nothing.
            for (int i = 0; i < bannerSize; i++) {
                if (TextUtils.isEmpty(startBanners.get(i).image) || TextUtils.isEmpty(spreadBanner.image)) {
                    continue;
                }
                if (spreadBanner.image.equals(startBanners.get(i).image)) {
                    break;
                }
                if (i == bannerSize - 1) {
                    File existBannerFile = new File(initSplashFile(), Md5Util.getMD5Str(spreadBanner.image) + getImgSuffix(spreadBanner.image));
                    if (existBannerFile.exists()) {
                        existBannerFile.delete();
                    }
                }
            }
        }
    }

    public void download(List<BannerModel.Banner> banners) {
        try {
            initSplashFile();
            cacelDownload();
            clearDownload(banners);
            startDownload(banners);
        } catch (Exception e) {

        }
    }


    private String getImgSuffix(@NonNull String url) {
        // Only a .gif ending, in any letter case, keeps the .gif suffix; every other URL is saved
        // as .jpg.
        if (url.toLowerCase().endsWith(".gif")) {
            return ".gif";
        } else {
            return ".jpg";
        }
    }

    /**
     * ----------------getInstance----------------------
     *
     * @param context
     * @return
     */
    public static SpreadAdManager with(Context context) {
        if (spreadAdManager == null) {
            synchronized (SpreadAdManager.class) {
                if (spreadAdManager == null) {
                    spreadAdManager = new SpreadAdManager(context);
                }
            }
        }
        return spreadAdManager;
    }


}
