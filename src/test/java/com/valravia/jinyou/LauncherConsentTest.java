/*
 * Builds the launcher twice in one test. The first launcher shows the privacy dialog and starts
 * nothing until the user agrees, then opens the main screen and finishes. The second finds the
 * consent kept, shows no dialog and goes straight to the main screen.
 */
package com.valravia.jinyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.valravia.jinyou.ui.LauncherActivity;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: start the app and agree to the privacy policy; the main screen follows, and the next
 * start asks no more.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherConsentTest {

    @Test
    public void agreeingOpensMainAndIsRemembered() {
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing starts while the dialog is waiting for an answer.
        assertNull(shadowOf(first).getNextStartedActivity());

        dialog.findViewById(R.id.dialog_privacy_policy_agree).performClick();
        // The start after agreeing is posted, so the looper is idled before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Clears the last dialog, so the null check below sees only a dialog the second launcher
        // shows.
        ShadowDialog.reset();
        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
