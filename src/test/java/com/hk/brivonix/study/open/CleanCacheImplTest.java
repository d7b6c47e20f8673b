/*
 * Checks that the settings screen shows the cache size measured by the routed cache service. It
 * restarts ARouter against this test's application, writes a 3 MiB file into the cache directory,
 * builds the settings activity, drains the main looper and reads the cache row's subtitle. The
 * file is written before the activity is built so that the measured size includes it.
 */
package com.hk.brivonix.study.open;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.ui.setting.SettingActivity;
import com.hk.brivonix.study.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job: the settings page shows the size of the app's cache, which the study module's routed
 * ICleanCache service (/provider/cache/clean) measures.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanCacheImplTest {

    @Test
    public void settingsShowTheCacheSizeMeasuredByTheStudyModule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.openDebug();
        // Destroying and re-initialising makes the router serve this test's application rather
        // than one kept from an earlier init in the same JVM.
        ARouter.getInstance().destroy();
        ARouter.init(app);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.bin"))) {
            // 3 * 1024 * 1024 = 3,145,728 zero bytes, which is 3.00 when divided by 1024 twice,
            // hence the expected "3.00M".
            out.write(new byte[3 * 1024 * 1024]);
        }

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs work posted during setup, so the subtitle holds the measured size before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView subtitle = activity.findViewById(R.id.bizbase_activity_setting_view_mine_cleanCache)
                .findViewById(R.id.tv_setting_subtitle);
        assertEquals("3.00M", subtitle.getText().toString());
    }
}
