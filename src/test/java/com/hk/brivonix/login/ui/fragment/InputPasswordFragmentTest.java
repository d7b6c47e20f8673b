/*
 * Walks from the one-key page through phone login to the password page and signs in. After
 * consent, it types an eleven-digit number and taps the password-login link. The password page
 * receives that number, shown in 3-4-4 groups. A five-character password leaves login disabled and
 * six enable it; the click posts /sapi/auth/login. The test polls until LoginActivity finishes,
 * then checks the recorded body for type 1, the password and the number.
 */
package com.hk.brivonix.login.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.hk.brivonix.login.R;
import com.hk.brivonix.login.ui.activity.LoginActivity;
import com.hk.zenvenix.common.applaction.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InputPasswordFragmentTest {

    @Rule
    public StandInServer server = new StandInServer();

    private static Fragment page(LoginActivity activity) {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Advancing two seconds runs delayed work queued before the click; idling afterwards lets the
     * page change the click triggers complete before the next lookup.
     */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Filters the POSTs recorded by the StandInServer rule down to login requests; the first one
     * is the body checked at the end.
     */
    private List<StandInServer.Received> logins() {
        return server.posts().stream().filter(r -> r.path.equals("/sapi/auth/login")).collect(Collectors.toList());
    }

    @Test
    public void phoneAndPasswordSignIn() throws Exception {
        ((BaseApplication) RuntimeEnvironment.getApplication()).initAppResource();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View oneKey = page(activity).getView();
        ((CheckBox) oneKey.findViewById(R.id.one_key_login_privacy_checkbox)).setChecked(true);
        tap(oneKey.findViewById(R.id.one_key_login_use_phone));
        View phonePage = page(activity).getView();
        ((EditText) phonePage.findViewById(R.id.login_fragment_input_edit_phone)).setText("13800138000");
        tap(phonePage.findViewById(R.id.login_fragment_input_phone_go_pwd));

        // The number typed on the phone page comes along.
        assertTrue(page(activity) instanceof InputPasswordFragment);
        View view = page(activity).getView();
        // The spaces are display formatting only; the body check at the end expects the bare
        // eleven digits 13800138000.
        assertEquals("138 0013 8000", ((EditText) view.findViewById(R.id.login_fragment_input_edit_phone)).getText().toString());
        EditText password = view.findViewById(R.id.login_fragment_input_password_pwd);
        View login = view.findViewById(R.id.login_fragment_input_password_login);
        // abc12 has five characters and leaves login disabled; abc123 has six and enables it.
        password.setText("abc12");
        assertFalse(login.isEnabled());
        password.setText("abc123");
        assertTrue(login.isEnabled());
        tap(login);
        // The login answer arrives asynchronously, so this polls up to 300 rounds of 20 ms, about
        // six seconds, and stops as soon as the activity finishes.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        String body = logins().get(0).body;
        // Passing body as the message prints the whole request if any of the three parts is
        // missing.
        assertTrue(body, body.contains("\"type\":\"1\"") && body.contains("abc123") && body.contains("13800138000"));
    }
}
