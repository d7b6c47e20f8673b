/*
 * Opens LauncherActivity with a VIEW intent carrying a scheme link, as a tapped notification does,
 * and checks that the launcher starts MainActivity with the same link, unchanged, in the
 * WEB_INTENT extra.
 */
package com.valravia.jinyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.valravia.jinyou.common.StudentCacheHolder;
import com.valravia.jinyou.ui.LauncherActivity;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: a tapped push notification opens the launcher with its link, which hands the link on to
 * the main screen (then as a deep link). The policy was agreed to before.
 */
@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {

    @Test
    public void pushLinkOpensThroughTheLauncher() {
        // Saving a policy version first lets the launcher take the path that forwards the link,
        // instead of asking for the policy.
        StudentCacheHolder.getInstance().savePrivacyPolicy("4.30.0");
        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("bjhlstudent://o.c?a=learnCenter"));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, click).setup().get();
        // Read without idling the looper: the launcher has already started MainActivity during
        // setup.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bjhlstudent://o.c?a=learnCenter", next.getStringExtra("WEB_INTENT"));
    }
}
