package com.hk.zenvenix.offline.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.hk.zenvenix.offline.bean.OfflineBean;
import com.hk.zenvenix.offline.bean.OfflineEvent;
import com.hk.zenvenix.offline.download.DownLoader;
import com.hk.zenvenix.offline.helper.util.AppParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Job: the H5 offline packages that were fetched are stored in the offline database and are there
 * again when the cache is loaded at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheManagerTest {

    @Test
    public void storedPackagesAreReadBackAtTheNextStart() {
        OfflineManager.getInstance().init(RuntimeEnvironment.getApplication(), true);
        OfflineBean bean = new OfflineBean();
        bean.moduleId = "m1";
        bean.moduleName = "course";
        bean.md5 = "5d41402abc4b2a76b9719d911017c592";
        bean.url = "https://cdn.app.example/course.zip";
        bean.status = OfflineBean.OfflineBeanStatus.STATUS_OPEN;
        OfflineEvent event = new OfflineEvent();
        event.offlinebeans = Collections.singletonList(bean);
        OfflineCacheManager.getInstance().handleOfflineEvent(event);

        OfflineCacheManager.getInstance().init();

        assertTrue(OfflineCacheManager.getInstance().offlineContainsKey(bean.md5));
        assertEquals(1, TestDataManager.getInstance().getcacheList().size());
        assertEquals("course", TestDataManager.getInstance().getcacheList().get(0).moduleName);
    }

    @Test
    public void aResourceTheServerLacksIsReportedFailedAndNotSaved() throws Exception {
        OfflineManager.getInstance().init(RuntimeEnvironment.getApplication(), true);
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.js");
        CompletableFuture<String> result = new CompletableFuture<>();
        try (StandInServer server = StandInServer.start()) {
            new DownLoader().download("k", "https://api.example/offline/missing.js", target.getPath(),
                    new DownLoader.OnDownloadListener() {
                        public void onDownloadSuccess(String key, String path) { result.complete("saved"); }
                        public void onDownloading(String key, int i) { }
                        public void onDownloadFailed(String key, String msg) { result.complete("failed"); }
                    });
            assertEquals("failed", result.get(30, TimeUnit.SECONDS));
        }
        assertFalse(target.exists());
    }

    @Test
    public void requestsReportTheInstalledAppVersion() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName).versionName = "7.2.0";
        OfflineManager.getInstance().init(RuntimeEnvironment.getApplication(), true);
        assertEquals("7.2.0", AppParam.VERSION);
    }
}
