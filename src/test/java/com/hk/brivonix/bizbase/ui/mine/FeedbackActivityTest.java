/*
 * Builds FeedbackActivity and checks that the send button enables once content and a contact
 * number are filled in. It also checks that a five-digit number is refused with a toast while the
 * activity stays open.
 */
package com.hk.brivonix.bizbase.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.hk.brivonix.bizbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: feedback is sent only with content and a plausible phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void shortPhoneNumberIsRefusedBeforeSending() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With both fields empty the button is disabled. Text in both enables it without checking
        // the number, which is checked only on click.
        assertFalse(activity.findViewById(R.id.activity_feedback_btn_send).isEnabled());

        ((EditText) activity.findViewById(R.id.activity_feedback_edit_content)).setText("视频播放卡顿");
        ((EditText) activity.findViewById(R.id.activity_feedback_edit_contact)).setText("12345");
        assertTrue(activity.findViewById(R.id.activity_feedback_btn_send).isEnabled());

        activity.findViewById(R.id.activity_feedback_btn_send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
