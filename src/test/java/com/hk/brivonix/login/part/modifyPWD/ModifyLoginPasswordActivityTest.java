/*
 * Drives the change-login-password screen, started from the intent that the MODIFY_PWD route
 * produces. It waits for the masked phone number to load. It then checks that a five-digit code,
 * and a password made only of digits, are each refused with a toast before anything is posted.
 * Finally, a six-digit code with a letters-and-digits password is posted to /sapi/auth/setPassword
 * and the success toast appears. The StandInServer rule records every POST, and sent() keeps only
 * the set-password ones, so an empty list proves the checks run before the request.
 */
package com.hk.brivonix.login.part.modifyPWD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.hk.brivonix.login.R;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonRoutePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyLoginPasswordActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Polls up to 800 times at 20 ms, about 16 seconds, draining the main looper each round so
     * callbacks posted after background work can run. On timeout it returns quietly and the
     * following assertion reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<StandInServer.Received> sent() {
        return server.posts().stream().filter(r -> r.path.equals("/sapi/auth/setPassword")).collect(Collectors.toList());
    }

    @Test
    public void theNewPasswordIsCheckedBeforeItIsSent() throws Exception {
        // Settings open the page by its route.
        BJRouter.navigation(CommonRoutePath.MODIFY_PWD);
        // The route starts the screen from the application context, so the intent is taken from
        // the application's shadow rather than from an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ModifyLoginPasswordActivity activity = Robolectric.buildActivity(ModifyLoginPasswordActivity.class, intent).setup().get();
        TextView phone = activity.findViewById(R.id.activity_modify_login_password_phone);
        // The number is filled in after start-up, so the label stays empty until the looper has
        // run that callback.
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("138 **** 0000", phone.getText().toString());

        EditText code = activity.findViewById(R.id.activity_modify_login_password_edit_virifyCode);
        EditText password = activity.findViewById(R.id.activity_modify_login_password_edit_password);
        TextView confirm = activity.findViewById(R.id.activity_modify_login_password_btn_confirm);
        code.setText("12345");
        password.setText("abc12345");
        confirm.performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        code.setText("123456");
        // Eight characters, but only digits.
        password.setText("12345678");
        // Confirm is already enabled, so the refusal below comes from the check run on click, not
        // from a disabled button.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals("密码格式错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent().isEmpty());

        password.setText("abc12345");
        confirm.performClick();
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Index 0 is the only set-password post, because both earlier clicks were refused before
        // sending.
        String body = sent().get(0).body;
        assertTrue(body, body.contains("abc12345") && body.contains("123456"));
    }
}
