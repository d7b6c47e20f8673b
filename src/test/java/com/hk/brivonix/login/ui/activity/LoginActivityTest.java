/*
 * Builds LoginActivity on BaseApplication and checks that the first page in the navigation host is
 * OneKeyLoginFragment. With one-key login unavailable, that page shows its fallback group and
 * hides its success group. A tap on phone login before the privacy box is checked only reveals the
 * consent bubble.
 */
package com.hk.brivonix.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.hk.brivonix.login.R;
import com.hk.brivonix.login.ui.fragment.OneKeyLoginFragment;
import com.hk.zenvenix.common.applaction.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginActivityTest {

    @Test
    public void opensOnOneKeyPageAndFallsBackToPhoneLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        // Right after setup only the start page exists, so taking the first child fragment is
        // enough here.
        Fragment page = host.getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof OneKeyLoginFragment);

        // Without one-key login the page shows the phone-login choice instead of the SIM number.
        View view = page.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.one_key_login_fail_group).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.one_key_login_success_group).getVisibility());

        // Phone login waits for the privacy consent: a tap without it shows the bubble.
        view.findViewById(R.id.one_key_login_use_phone).performClick();
        // The bubble is the only visible effect checked; the test does not assert whether the page
        // stayed.
        assertEquals(View.VISIBLE, view.findViewById(R.id.one_key_login_privacy_bubble).getVisibility());
    }
}
