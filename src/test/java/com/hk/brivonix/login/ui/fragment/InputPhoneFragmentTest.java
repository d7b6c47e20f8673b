/*
 * Covers SMS-code login: the phone page's checks, the send-code request, the code page and
 * sign-in. Typing regroups the number with spaces. Ten digits keep Next disabled, and eleven
 * enable it. A +86 number not starting with 1 is refused on tap with an error, Next turns off, and
 * no send-code post is made. A valid number then posts sendSmsCode and opens InputCodeFragment,
 * where six digits sign in and close LoginActivity with user u10001 stored.
 */
package com.hk.brivonix.login.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hk.brivonix.login.R;
import com.hk.brivonix.login.ui.activity.LoginActivity;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.UserHolderUtil;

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
public class InputPhoneFragmentTest {

    @Rule
    public StandInServer server = new StandInServer();

    private static Fragment page(LoginActivity activity) {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only send-code POSTs, so an empty list proves the bad number never reached the
     * network.
     */
    private List<StandInServer.Received> sent() {
        return server.posts().stream().filter(r -> r.path.equals("/sapi/v1/basicExpLogic/sapiAuthAPI/sendSmsCode"))
                .collect(Collectors.toList());
    }

    @Test
    public void phoneNumberIsCheckedThenTheSmsCodeSignsIn() throws Exception {
        ((BaseApplication) RuntimeEnvironment.getApplication()).initAppResource();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No one-key login here: consent, then the phone-login button.
        View oneKey = page(activity).getView();
        ((CheckBox) oneKey.findViewById(R.id.one_key_login_privacy_checkbox)).setChecked(true);
        tap(oneKey.findViewById(R.id.one_key_login_use_phone));

        Fragment phonePage = page(activity);
        assertTrue(phonePage instanceof InputPhoneFragment);
        View view = phonePage.getView();
        EditText phone = view.findViewById(R.id.login_fragment_input_edit_phone);
        View next = view.findViewById(R.id.login_fragment_input_next);
        TextView wrong = view.findViewById(R.id.login_fragment_input_phone_wrong_number);

        // Ten digits, 1380013800, are shown as "138 0013 800": groups of three and four, then
        // whatever remains.
        phone.setText("1380013800");
        assertEquals("138 0013 800", phone.getText().toString());
        assertFalse(next.isEnabled());
        // Eleven digits enable the button; a +86 number must still start with 1.
        phone.setText("23800138000");
        assertTrue(next.isEnabled());
        tap(next);
        // The start digit is checked only on the tap, after length has already enabled the button.
        assertEquals(View.VISIBLE, wrong.getVisibility());
        assertEquals("手机号输入有误", wrong.getText().toString());
        assertFalse(next.isEnabled());
        assertTrue(sent().isEmpty());

        phone.setText("13800138000");
        // Replacing the text hides the error again before any tap.
        assertEquals(View.GONE, wrong.getVisibility());
        tap(next);
        // The code page opens only after the send-code answer arrives, so this polls up to about
        // six seconds.
        for (int i = 0; i < 300 && !(page(activity) instanceof InputCodeFragment); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String body = sent().get(0).body;
        assertTrue(body, body.contains("13800138000"));
        Fragment codePage = page(activity);
        assertTrue(codePage instanceof InputCodeFragment);
        TextView sentTo = codePage.getView().findViewById(R.id.login_fragment_input_phone_code_text_phone);
        // Here the number appears bare after the +86 code, unlike the spaced input field.
        assertEquals("短信验证码已发送至  +86  13800138000", sentTo.getText().toString());

        // Six digits sign in with the code (type 2); the signed-in user closes the login screen.
        View confirm = codePage.getView().findViewById(R.id.login_fragment_input_code_confirm);
        ((EditText) codePage.getView().findViewById(R.id.login_fragment_input_code_edit)).setText("12345");
        // Five digits leave confirm disabled; six are required.
        assertFalse(confirm.isEnabled());
        ((EditText) codePage.getView().findViewById(R.id.login_fragment_input_code_edit)).setText("654321");
        tap(confirm);
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // Reading the id from UserHolderUtil shows the sign-in answer was stored, not merely that
        // the screen closed.
        assertEquals("u10001", UserHolderUtil.getUserHolder().getUserId());
    }
}
